/*
 * Holds a reply page: a code and a list of entries. Each entry has id, title, supervision, on_duty
 * and zan_status. Only zan_status has a setter, so it is the one field that can be changed in
 * place after the page is built; every other field is read through getters only.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.bianmin;

import java.util.List;

/**
 * A page of public-service phone numbers (help_phone, my_zans); zan_status 1 = kept as favourite.
 */
public class BianminBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String title;
        private String supervision;
        private String on_duty;
        private int zan_status;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getSupervision() {
            return supervision;
        }

        public String getOn_duty() {
            return on_duty;
        }

        public int getZan_status() {
            return zan_status;
        }

        public void setZan_status(int zan_status) {
            this.zan_status = zan_status;
        }
    }
}
