/*
 * Holds one answer listing the specialties of a kind, read only through getters: code is the
 * answer's status and data the entries, each with a numeric id, a title and a picture address.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.techan;

import java.util.List;

/**
 * A page of specialties of one kind (good_specialty).
 */
public class XiangqingBean {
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

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }
    }
}
