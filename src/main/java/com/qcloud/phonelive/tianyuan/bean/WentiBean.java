/*
 * Holds a question-list reply: a status code, a message and a list of questions. Each question
 * carries its own id and text, its author's id, nickname, avatar, identity and area, zero or more
 * picture paths, its category name, and several counters and times. All are plain fields filled by
 * setters or a deserializer, with no checks or conversions.
 */
package com.qcloud.phonelive.tianyuan.bean;

import java.util.List;

/** Questions of the forum with their author. */
public class WentiBean {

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
        /**
         * id is the question's own number and users_id its author's. They are separate values and
         * shouldn't be swapped when opening a question or a profile.
         */
        private int id;
        private int users_id;
        private String nickname;
        private String avatar;
        /**
         * identity is numeric while identity_grade is text. The two are stored side by side, and
         * nothing here links or checks them.
         */
        private int identity;
        private String identity_grade;
        private String area;
        private String content;
        /**
         * One string per picture. The list stays null when never set and may also be empty, so a
         * caller showing pictures should check both.
         */
        private List<String> pic;
        private String cat_name;
        /**
         * times, comment_num, top_status and create_time are ints, so any that is never set reads
         * as 0.
         */
        private int times;
        private int comment_num;
        private int top_status;
        private int create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUsers_id() {
            return users_id;
        }

        public void setUsers_id(int users_id) {
            this.users_id = users_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public String getIdentity_grade() {
            return identity_grade;
        }

        public void setIdentity_grade(String identity_grade) {
            this.identity_grade = identity_grade;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it show in this
         * bean.
         */
        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public String getCat_name() {
            return cat_name;
        }

        public void setCat_name(String cat_name) {
            this.cat_name = cat_name;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public int getTop_status() {
            return top_status;
        }

        public void setTop_status(int top_status) {
            this.top_status = top_status;
        }

        public int getCreate_time() {
            return create_time;
        }

        public void setCreate_time(int create_time) {
            this.create_time = create_time;
        }
    }
}
