/*
 * Holds one answer of farm-supply shop comments as getter and setter pairs for the status code,
 * the message and the list.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import java.util.List;

/**
 * 农资店评论列表 (comment_record)
 */
public class NongzidianPingLunBean {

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

    /**
     * One comment as public String fields; identity is text here, unlike the int in PinglunBean,
     * and the place comes as separate province and city fields.
     */
    public static class DataBean {
        public String identity;
        public String avatar;
        public String nickname;
        public String content;
        public String province;
        public String city;
        public String identity_grade;
        public String time;
    }
}
