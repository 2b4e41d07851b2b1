/*
 * Holds one answer listing specialty kinds, read only through getters: code is the answer's status
 * and data the kinds, each with a numeric id, a name and a picture address.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.techan;

import java.util.List;

/**
 * A page of vegetable specialty kinds (goods_specialty).
 */
public class TechanBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String cat_name;
        private String pic;

        public int getId() {
            return id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getPic() {
            return pic;
        }
    }
}
