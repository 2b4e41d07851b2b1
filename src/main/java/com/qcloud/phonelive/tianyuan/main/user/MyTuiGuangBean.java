/*
 * Gson maps the referred-users list onto this class; each item's public fields match the JSON
 * keys.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import java.util.List;

/**
 * The users I referred (my_extends).
 */
public class MyTuiGuangBean {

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
        public String userid;
        /**
         * identity and identity_grade are Strings here, while Guanzhu_Bean holds identity as an
         * int, so compare them as text.
         */
        public String identity;
        public String avatar;
        public String nickname;
        public String province;
        public String city;
        public String identity_grade;

    }
}
