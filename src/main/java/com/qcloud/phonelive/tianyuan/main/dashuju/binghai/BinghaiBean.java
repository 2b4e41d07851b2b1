/*
 * Holds a reply page: a code and a list of crops. Each crop has id, title, pic, create_time, num
 * and zan_status, all behind getters with no setters. num is a String even though it is a count,
 * so a caller must parse it before any arithmetic.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

import java.util.List;

/**
 * A page of crops with their diseases (illness, my_zans); num = how many diseases.
 */
public class BinghaiBean {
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
        private String title;
        private String pic;
        private String create_time;
        private String num;
        private int zan_status;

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

        public String getNum() {
            return num;
        }

        public int getZan_status() {
            return zan_status;
        }
    }
}
