/*
 * Holds the expert_answers response: a status envelope wrapping a list of answered posts, each
 * carrying its own author in a nested UserBean. Nothing here validates or transforms data, and
 * fields fill by name from the response keys.
 */
package com.qcloud.phonelive.tianyuan.main.user.bean;

import java.util.List;

/**
 * Diagnosis posts an expert answered (expert_answers), each with its author.
 */
public class jiedabean {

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
     * One answered post; pic is a list of picture paths, and a post sent without that key leaves
     * it null rather than empty.
     */
    public static class DataBean {
        /**
         * Public with no accessors, so callers read the comment count as a field.
         */
        public int comment_count;
        private String content;
        private List<String> pic;
        /**
         * Two separate time strings, times and create_time, both passed through as sent with no
         * parsing.
         */
        private String times;
        private String create_time;
        private String articles_id;
        /**
         * Author of the post; it stays null if the response omits the user object, so callers must
         * check it before reading nickname or avatar.
         */
        private UserBean user;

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

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getArticles_id() {
            return articles_id;
        }

        public void setArticles_id(String articles_id) {
            this.articles_id = articles_id;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }
    }

    /**
     * Getters only and no setters, so code cannot fill it; only a reflection-based parser sets its
     * fields.
     */
    public static class UserBean {
        private String avatar;
        private String nickname;
        private String area;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getArea() {
            return area;
        }
    }
}
