/*
 * Holds one technician reply that has only data: name, avatar, tech, work, phone and description,
 * all Strings behind getters. Because description is HTML, showing it as formatted text needs an
 * HTML renderer such as Html.fromHtml or a WebView.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pinqing;

/**
 * One technician (technicians_one); description is HTML.
 */
public class MessBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String avatar;
        private String tech;
        private String work;
        private String phone;
        private String description;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTech() {
            return tech;
        }

        public String getWork() {
            return work;
        }

        public String getPhone() {
            return phone;
        }

        public String getDescription() {
            return description;
        }
    }
}
