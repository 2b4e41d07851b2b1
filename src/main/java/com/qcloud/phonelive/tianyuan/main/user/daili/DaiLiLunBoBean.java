package com.qcloud.phonelive.tianyuan.main.user.daili;

import java.util.List;

/**
 * An agent's (up to three) banners, each a picture path and its text.
 */
public class DaiLiLunBoBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private String intro;

        public String geturl() {
            return url;
        }

        public String getintro() {
            return intro;
        }
    }
}
