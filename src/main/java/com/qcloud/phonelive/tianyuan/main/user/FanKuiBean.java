/*
 * Gson maps the feedback list reply onto this class; each item uses public fields named after the
 * JSON keys.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import java.util.List;

/**
 * My feedback (my_opinions); state "2" means answered.
 */
public class FanKuiBean {

    private int code;
    private String message;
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
        public String opinionId;
        public String content;
        public String time;
        /**
         * A String, not an int, so compare it with equals against "2".
         */
        public String state;

    }
}
