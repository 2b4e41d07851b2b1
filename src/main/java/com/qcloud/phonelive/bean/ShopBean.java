package com.qcloud.phonelive.bean;

import java.util.List;

/**
 * A seller's live-room goods (lives_goods): code, message and the goods of the page.
 */
public class ShopBean {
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
     * One good. is_hide "1" hides it from the live room, is_show "2" keeps it private, type "2" puts
     * it up for auction at auction_good_price.
     */
    public static class DataBean {
        private int id;
        private String good_pic;
        private String good_name;
        private String keyword;
        private String good_price;
        private String specs;
        private String type;
        private String auction_good_price;
        public String is_hide;
        public String is_show;
        public String inventory;

        public int getId() {
            return id;
        }

        public String getGood_pic() {
            return good_pic;
        }

        public String getGood_name() {
            return good_name;
        }

        public String getKeyword() {
            return keyword;
        }

        public String getGood_price() {
            return good_price;
        }

        public String getspecs() {
            return specs;
        }

        public String gettype() {
            return type;
        }

        public String getauction_good_price() {
            return auction_good_price;
        }
    }
}
