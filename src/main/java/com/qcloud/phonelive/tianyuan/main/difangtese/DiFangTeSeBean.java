/*
 * Holds one answer of local features, with getter and setter pairs for the status code, the
 * message and the list.
 */
package com.qcloud.phonelive.tianyuan.main.difangtese;

import java.util.List;

/**
 * Answer of eature_record: one page of local features; a feature with a path is a link.
 */
public class DiFangTeSeBean {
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
     * One feature, read and written through public String fields with no accessors; featureId is
     * kept as text rather than as a number.
     */
    public static class DataBean {
        public String img;
        public String title;
        public String time;
        public String path;
        public String featureId;
    }
}
