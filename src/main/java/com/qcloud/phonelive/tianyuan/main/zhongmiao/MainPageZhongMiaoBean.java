/*
 * Holds a product-list response: code, message and entries whose public String fields (img, name,
 * price, treat, explain, phone, url) are read and written directly; the outer class has getters
 * but no setters.
 */
package com.qcloud.phonelive.tianyuan.main.zhongmiao;

import java.util.List;

/** Products of the home page's seedlings/products section. */
public class MainPageZhongMiaoBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String img;
        public String name;
        public String price;
        public String treat;
        public String explain;
        public String phone;
        public String url;
    }
}
