/*
 * Holds one answer of shop goods: code and data have getters, message is stored with none, and
 * each item's fields are public Strings, goodsId included.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import java.util.List;

/**
 * A page of the goods a farm-supply shop shows to everyone.
 */
public class NongzidianProductBean {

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
        public String img;
        public String good_name;
        public String treat;
        public String description;
        public String goodsId;
        public String url;
    }
}
