/*
 * Holds one page of experts: a status code, a message and entries with consults count, avatar,
 * nickname, id and expert_tab behind getters and setters, plus job, company and adept as public
 * fields with no accessors.
 */
package com.qcloud.phonelive.tianyuan.main.zhuanjia;

import java.util.List;

/**
 * Answer of get_experts: one page of experts.
 */
public class ZhuanJIaBean {
    private int code;
    private String message;
    /**
     * getData returns the stored list itself, not a copy, and stays null until set.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * consults_num is a String, so a count must be parsed before any arithmetic.
         */
        private String consults_num;
        private String avatar;
        private String nickname;
        private String id;
        private String expert_tab;
        /**
         * job, company and adept are public and have no getters or setters, so code reads and
         * writes them by field name and renaming one breaks those uses.
         */
        public String job;
        public String company;
        public String adept;

        public String getConsults_num() {
            return consults_num;
        }

        public void setConsults_num(String consults_num) {
            this.consults_num = consults_num;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getExpert_tab() {
            return expert_tab;
        }

        public void setExpert_tab(String expert_tab) {
            this.expert_tab = expert_tab;
        }
    }
}
