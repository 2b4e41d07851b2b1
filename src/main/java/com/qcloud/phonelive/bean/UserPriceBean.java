/*
 * Holds a status code, a message and a list of DataBean offers. Each offer carries its own id, the
 * bidder's id, nickname and avatar, a total, the offered price and a status, all as strings behind
 * getters.
 */
package com.qcloud.phonelive.bean;

import java.util.List;

/**
 * The offers made on an auctioned good (auction_offer_list).
 */
public class UserPriceBean {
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
     * One offer: who, how many, at what price; status "1" waits for the seller, "2" is accepted.
     */
    public static class DataBean {
        /**
         * The offer's own id, separate from user_id, which names the bidder.
         */
        private String id;
        private String user_id;
        private String user_nickname;
        private String user_avatar;
        private String total;
        /**
         * Kept as text like the other amounts, so a caller must parse it before comparing offers
         * as numbers.
         */
        private String auction_offer;
        private String status;

        public String getId() {
            return id;
        }

        public String getuser_id() {
            return user_id;
        }

        public String getuser_nickname() {
            return user_nickname;
        }

        public String getuser_avatar() {
            return user_avatar;
        }

        public String gettotal() {
            return total;
        }

        public String getauction_offer() {
            return auction_offer;
        }

        public String getstatus() {
            return status;
        }
    }
}
