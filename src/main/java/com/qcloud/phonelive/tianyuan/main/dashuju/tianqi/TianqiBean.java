/*
 * Holds one answer of price quotes, read only through getters: code is the answer's status and
 * data the list of quotes.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.tianqi;

import java.util.List;

/**
 * A page of price quotes (goods_prices): picture, time and title of each.
 */
public class TianqiBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One quote; beside the fields the class comment names it has a numeric id, and its creation
     * time is kept as a String, not parsed.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String pic;
        private String create_time;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
