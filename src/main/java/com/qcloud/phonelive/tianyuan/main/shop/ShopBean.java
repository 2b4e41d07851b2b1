/*
 * Plain data holder for a goods reply: a status code, a message, and a flat list of goods entries
 * whose fields are all kept as strings.
 */
package com.qcloud.phonelive.tianyuan.main.shop;

import java.util.List;

public class ShopBean {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String goodsId;
        public String name;
        public String price;
        public String img;
        public String intro;
        public String inventory;
        public String distance;
    }
}
