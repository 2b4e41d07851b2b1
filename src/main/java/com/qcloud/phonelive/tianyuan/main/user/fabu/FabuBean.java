/*
 * Holds a list of posts with id, text, pictures, comment count and time; both of the lists named
 * above share this one shape, so a change to it affects both screens.
 */
package com.qcloud.phonelive.tianyuan.main.user.fabu;

import java.util.List;

/**
 * My posts (my_articles) or the posts I commented on (get_comment_list).
 */
public class FabuBean {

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

    /**
     * One post; id is an int, so a response that sends it as a non-numeric string would not parse
     * into this field.
     */
    public static class DataBean {
        private int id;
        private String content;
        /**
         * Picture paths of the post; null when the key is absent, so callers must check it before
         * asking for the size.
         */
        private List<String> pic;
        /**
         * Count shown as sent; nothing here keeps it in step with the comments themselves.
         */
        private int comment_num;
        private String create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
