/*
 * Holds a category reply: a status code, a message and a list of categories, each with a numeric
 * id and a display name.
 */
package com.qcloud.phonelive.tianyuan.bean;

import java.util.List;

/** Categories of a module (the tab strips). */
public class CatBean {

    private int code;
    private String message;
    /**
     * CatTabsActivity loops over this list directly, so a reply must carry it for the tabs to be
     * built.
     */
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
         * Gson fills these by field name, so cat_name must keep the reply's spelling.
         * CatTabsActivity turns the id into a text page flag and shows cat_name as the tab text.
         */
        private int id;
        private String cat_name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }
    }
}
