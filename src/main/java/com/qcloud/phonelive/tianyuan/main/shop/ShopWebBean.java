/*
 * Same goods reply as a flat list, except the entries sit one level deeper, under data.list. Both
 * nested classes are inner, not static, so each instance is tied to an outer ShopWebBean instance.
 */
package com.qcloud.phonelive.tianyuan.main.shop;

import java.util.List;

public class ShopWebBean {

    public int code;
    public String message;
    public datalist data;

    public class datalist {

        public List<DataBean> list;
    }

    public class DataBean {

        public String goodsId;
        public String name;
        public String price;
        public String img;
        public String intro;
        public String inventory;
        public String distance;
    }
}
