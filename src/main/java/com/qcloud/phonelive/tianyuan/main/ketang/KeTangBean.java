/*
 * Holds one answer listing classroom videos as getter and setter pairs: code is the status,
 * message the accompanying text, and data the list of entries.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import java.util.List;

/**
 * 课堂视频列表 (get_classroom_videos, get_recommend_videos)
 */
public class KeTangBean {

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
     * One list entry with only id, title, author, cover picture and price; it has no video field
     * and no pay status, which KangTangDetailBean carries for a single video.
     */
    public static class DataBean {
        /**
         * A numeric id, the same type KangTangDetailBean uses for its own id.
         */
        private int id;
        private String title;
        private String author;
        private String pic;
        /**
         * 价格(钻石)，0 为免费
         */
        private int price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
