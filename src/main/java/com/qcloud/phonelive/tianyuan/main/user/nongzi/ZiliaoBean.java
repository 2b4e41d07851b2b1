/*
 * Holds the shop profile response: a status envelope around one DataBean with the shop's picture,
 * name, description, phone, business, area and coordinates. It is read-only, with getters and no
 * setters.
 */
package com.qcloud.phonelive.tianyuan.main.user.nongzi;

/**
 * The logged-in user's shop profile.
 */
public class ZiliaoBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Getters mix casing (getshop_name, getlat), so call them exactly as written.
     */
    public static class DataBean {
        private String shop_pic;
        private String shop_name;
        private String shop_description;
        private String shop_phone;
        private String business;
        private String shop_area;
        /**
         * Latitude and longitude arrive as strings and must be parsed before use as numbers; a
         * null or empty value would make that parse fail.
         */
        private String lat;
        private String lng;

        public String getShop_pic() {
            return shop_pic;
        }

        public String getshop_name() {
            return shop_name;
        }

        public String getShop_description() {
            return shop_description;
        }

        public String getShop_phone() {
            return shop_phone;
        }

        public String getBusiness() {
            return business;
        }

        public String getshop_area() {
            return shop_area;
        }

        public String getlat() {
            return lat;
        }

        public String getlng() {
            return lng;
        }
    }
}
