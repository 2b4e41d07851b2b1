/*
 * Holds a status code and a list of DataBean entries. Each entry pairs votes with money, a status,
 * and add and update time strings, all strings behind lower-case getters.
 */
package com.qcloud.phonelive.bean;

import java.util.List;

/**
 * The cash-outs of 田园币 (user.getCashlist): coins given, money paid, status "1" paid, "2"
 * refused, else pending.
 */
public class UserRecordBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Kept as a string beside money, so both need parsing before any arithmetic.
         */
        private String votes;
        private String money;
        private String status;
        private String uptime;
        private String addtime;

        public String getvotes() {
            return votes;
        }

        public String getmoney() {
            return money;
        }

        public String getstatus() {
            return status;
        }

        public String getuptime() {
            return uptime;
        }

        public String getaddtime() {
            return addtime;
        }
    }
}
