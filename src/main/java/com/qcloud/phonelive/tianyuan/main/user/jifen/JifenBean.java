/*
 * Holds the goods of one points-shop category: a status envelope around a list of items with
 * title, picture and an integer price. The currency marker is a string type field read directly by
 * callers.
 */
package com.qcloud.phonelive.tianyuan.main.user.jifen;

import java.util.List;

/**
 * Goods of one points-shop category (integral_shops); type "2" is paid in expert points.
 */
public class JifenBean {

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
        /**
         * Public and a String, so it must be tested with equals("2"), not ==, for the
         * expert-points case.
         */
        public String type;
        private int id;
        private String title;
        private String pic;
        /**
         * Price as a whole number of points; whether it is paid in ordinary or expert points
         * depends on type.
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
