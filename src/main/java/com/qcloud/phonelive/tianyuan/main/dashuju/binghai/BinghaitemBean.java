/*
 * Holds a reply page: a code and a list of diseases. Each disease has id, title, pic and
 * create_time, behind getters only. It has the same shape as BinghaiBean's entries minus num and
 * zan_status.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

import java.util.List;

/**
 * A page of the diseases of one crop (illness_one).
 */
public class BinghaitemBean {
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
