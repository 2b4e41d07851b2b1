/*
 * Holds the video list: a status envelope around entries with id, title, cover picture, type, link
 * and a numeric creation time.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import java.util.List;

/**
 * 视频列表（videos）：type 为 3 时打开网页 URL，否则进入视频详情。
 */
public class YuleBean {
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
         * Id kept as a string, unlike the int ids of the other lists.
         */
        private String id;
        private String title;
        private String pic;
        /**
         * Type is a string, so the web-link case must be tested with "3".equals(...), not by
         * number.
         */
        private String type;
        /**
         * Upper-case field name, so it binds only to a response key spelled URL.
         */
        private String URL;
        /**
         * Creation time as a long number, unlike the string times elsewhere; its unit is not set
         * here.
         */
        private long create_time;

        public String getId() {
            return id;
        }

        public void setId(String id) {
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }
}
