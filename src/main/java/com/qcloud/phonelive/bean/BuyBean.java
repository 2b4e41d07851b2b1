/*
 * Mirrors the admin API answer {"code","message","data"} that ApiUtils.newchecksuccess passes on,
 * with data as a list of orders. It offers only getters, so its private fields can be filled only
 * by reflection, as Gson does.
 */
package com.qcloud.phonelive.bean;

import java.util.List;

/**
 * A page of live-shop orders, the buyer's (my_lives_order) or the seller's (lives_order).
 */
public class BuyBean {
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
     * One order. status: 0 unpaid, 1 paid, 2 shipped, 3 received, 4 return asked, 5 return taken
     * back, 6 refunded.
     */
    public static class DataBean {
        private int id;
        private int status;
        private String good_pic;
        private String good_name;
        /**
         * Price and num arrive as strings, so any arithmetic on them needs parsing first.
         */
        private String good_price;
        private String num;
        private String shipments_tracking_number;
        private String agree_tracking_number;
        private String phone;
        private String address;
        /**
         * Public and without a getter, unlike the other fields, so callers read it directly.
         */
        public String time;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getGood_pic() {
            return good_pic;
        }

        public String getGood_name() {
            return good_name;
        }

        public String getGood_price() {
            return good_price;
        }

        public String getNum() {
            return num;
        }

        public String getShipments_tracking_number() {
            return shipments_tracking_number;
        }

        public String getAgree_tracking_number() {
            return agree_tracking_number;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }
    }
}
