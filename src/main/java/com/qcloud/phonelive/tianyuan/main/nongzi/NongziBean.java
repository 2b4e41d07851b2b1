/*
 * Holds one answer of farm-supply shops as getter and setter pairs, with status and contents in
 * place of the code and data that the other beans use.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import java.util.List;

/**
 * 农资店列表 (shops)，status 为 0 时成功
 */
public class NongziBean {

    private int status;
    private List<ContentsBean> contents;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ContentsBean> getContents() {
        return contents;
    }

    public void setContents(List<ContentsBean> contents) {
        this.contents = contents;
    }

    /**
     * One shop: a numeric shop_id, a title, its business, an address, a distance and a nested
     * image.
     */
    public static class ContentsBean {
        private int shop_id;
        private String title;
        private String business;
        private String address;
        /**
         * 距离(米)
         */
        private int distance;
        /**
         * The picture comes as a nested object, not a String, so reading it needs
         * getImage().getBig(), and a null image throws at that call.
         */
        private ImageBean image;
        /**
         * star is a public String with no getter or setter; callers read and write it directly.
         */
        public String star;

        public int getShop_id() {
            return shop_id;
        }

        public void setShop_id(int shop_id) {
            this.shop_id = shop_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getDistance() {
            return distance;
        }

        public void setDistance(int distance) {
            this.distance = distance;
        }

        public ImageBean getImage() {
            return image;
        }

        public void setImage(ImageBean image) {
            this.image = image;
        }
    }

    /**
     * Declared beside ContentsBean rather than inside it, so its name is NongziBean.ImageBean.
     */
    public static class ImageBean {
        private String big;

        public String getBig() {
            return big;
        }

        public void setBig(String big) {
            this.big = big;
        }
    }
}
