/*
 * Holds the response for one page of an agent's products: a status envelope around a list of
 * product entries that are read without any checks or changes.
 */
package com.qcloud.phonelive.tianyuan.main.user.daili;

import java.util.List;

/**
 * A page of an agent's products.
 */
public class DaiLiProductBean {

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

    /**
     * Most fields are public and read directly; treat and url have no getter, and the getters use
     * lower-case names such as getimg.
     */
    public static class DataBean {
        public String img;
        public String name;
        public String treat;
        public String explain;
        public String goodsId;
        public String url;
        /**
         * The price is a string and is the only private field, so it is read only through
         * getprice().
         */
        private String price;

        public String getimg() {
            return img;
        }

        public String getprice() {
            return price;
        }

        public String getname() {
            return name;
        }

        public String getexplain() {
            return explain;
        }

        public String getgoodsId() {
            return goodsId;
        }
    }
}
