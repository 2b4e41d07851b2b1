/*
 * Holds one answer of dynamic messages as getter and setter pairs: code is the status, message the
 * accompanying text, and data the posts.
 */
package com.qcloud.phonelive.tianyuan.main.message;

import com.qcloud.phonelive.tianyuan.main.zhenduan.ZhenduanBean;

import java.util.List;

/**
 * 动态消息（get_msgs type=dynamic）对应的提问帖子。
 */
public class Message_Bean {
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
     * Each entry keeps every field of ZhenduanBean.DataBean and adds the category name and times,
     * an int, each with a getter and a setter.
     */
    public static class DataBean extends ZhenduanBean.DataBean {
        private String cat_name;
        private int times;

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }
}
