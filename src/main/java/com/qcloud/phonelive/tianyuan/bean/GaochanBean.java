/*
 * Holds an article-list reply: a status code, a message and a list of articles. Each article keeps
 * an id, a title, a picture path, a read count and a creation time, all as plain fields behind
 * getters and setters.
 */
package com.qcloud.phonelive.tianyuan.bean;

import java.util.List;

/** Articles (title, picture, reads, time). */
public class GaochanBean {

    private int code;
    private String message;
    /**
     * Null until setData fills it, so callers must check before iterating.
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
        private int id;
        private String title;
        private String pic;
        /**
         * read_num and create_time are ints, so when no value is set they read as 0, which can't
         * be told apart from a real zero.
         */
        private int read_num;
        /**
         * create_time is held as a raw number with no conversion here. Any formatting happens
         * where it is shown.
         */
        private int create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public int getRead_num() {
            return read_num;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }
    }
}
