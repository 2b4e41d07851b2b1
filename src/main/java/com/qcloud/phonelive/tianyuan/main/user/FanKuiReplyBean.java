/*
 * Gson maps the single-feedback reply onto this class; data holds the user's text and the reply
 * side by side.
 */
package com.qcloud.phonelive.tianyuan.main.user;

/**
 * One feedback with its reply (opinion_info).
 */
public class FanKuiReplyBean {

    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        public String content;
        public String time;
        public String state;
        /**
         * reply and reply_time stay null when the JSON omits them, so check them before showing.
         */
        public String reply;
        public String reply_time;

    }
}
