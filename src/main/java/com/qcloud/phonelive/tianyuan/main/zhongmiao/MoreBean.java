/*
 * Holds one page of goods: a status code, a message and entries with a picture path, a title and
 * an id, all Strings. TyZhongziFragment parses a shop_info answer into it with Gson, takes code
 * 200 as success and copies the entries into its grid.
 */
package com.qcloud.phonelive.tianyuan.main.zhongmiao;

import java.util.List;

/**
 * Answer of shop_cat_info and shop_info: one page of goods.
 */
public class MoreBean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * pic is a relative path; TyZhongziFragment prefixes the shop host and turns backslashes
         * into slashes before loading it.
         */
        private String pic;
        private String title;
        private String id;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
