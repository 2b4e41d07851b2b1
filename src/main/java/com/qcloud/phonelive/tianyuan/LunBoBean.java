/*
 * Holds a banner reply: a status code, a message and a list of entries, each pairing a picture url
 * with a module text. These are plain fields read and written through getters and setters.
 */
package com.qcloud.phonelive.tianyuan;

import java.util.List;

/** Banners of a module: picture path and the module a tap opens. */
public class LunBoBean {

    private int code;
    private String message;
    /**
     * Stays null until setData fills it, so callers must check before iterating.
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
         * Both values are kept as text exactly as given, with no parsing or checking here.
         */
        private String url;
        private String module;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }
    }
}
