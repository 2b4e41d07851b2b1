/*
 * Holds one answer of notices, read only through getters: code is the status, message the
 * accompanying text, and data the notices.
 */
package com.qcloud.phonelive.tianyuan.main.message;

import java.util.List;

/**
 * 通知列表（get_msgs）：status 为 1 表示未读；datas 为关联内容的 id，msg_type 为其类型（video 为短视频）。
 */
public class Tongzhi_Bean {
    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Several getters keep the field's lower-case spelling, such as getcontent and getmsg_type, so
     * callers must use those exact names.
     */
    public static class DataBean {
        private String id;
        private String title;
        private String content;
        private int status;
        /**
         * create_time is a long number here, while the other beans keep it as text.
         */
        private long create_time;
        private String datas;
        private String msg_type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getcontent() {
            return content;
        }

        public int getstatus() {
            return status;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getdatas() {
            return datas;
        }

        public String getmsg_type() {
            return msg_type;
        }
    }
}
