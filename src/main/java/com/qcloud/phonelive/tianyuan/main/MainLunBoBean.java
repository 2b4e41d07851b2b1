/*
 * Holds one server reply for home-page banners: a code and message, the list of DataBean banners,
 * each with a url and module, and an OtherBean whose type tells which section the list belongs to.
 * All reads go through getters or the nested beans' public fields.
 */
package com.qcloud.phonelive.tianyuan.main;

import java.util.List;

/** Banners of one home-page section; other.type names the section. */
public class MainLunBoBean {

    private int code;
    private String message;
    private List<DataBean> data;
    private OtherBean other;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public OtherBean getOther() {
        return other;
    }

    public static class DataBean {
        public String url;
        public String module;
    }

    public static class OtherBean {
        public String type;
    }
}
