/*
 * Holds a page of technicians with the reply code. Each entry has id, name, avatar and tech, read
 * through getters; that is a subset of the fields MessBean holds for a single technician.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pinqing;

import java.util.List;

/**
 * A page of technicians (technicians).
 */
public class PinqingBean {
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
        private String name;
        private String avatar;
        private String tech;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTech() {
            return tech;
        }
    }
}
