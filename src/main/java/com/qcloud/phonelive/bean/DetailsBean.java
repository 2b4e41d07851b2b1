/*
 * Holds one parsed detail response: a status code, a message and a nested DataBean with the good's
 * picture, name, keyword, price and description, all read through getters and never set by this
 * class.
 */
package com.qcloud.phonelive.bean;

/**
 * One good's detail (lives_good); its price comes in fen.
 */
public class DetailsBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String good_pic;
        private String good_name;
        private String keyword;
        /**
         * Kept as a double here, while ShopBean.DataBean carries its good_price as a String.
         */
        private double good_price;
        private String good_description;

        public String getGood_pic() {
            return good_pic;
        }

        public String getGood_name() {
            return good_name;
        }

        public String getKeyword() {
            return keyword;
        }

        public double getGood_price() {
            return good_price;
        }

        public String getGood_description() {
            return good_description;
        }
    }
}
