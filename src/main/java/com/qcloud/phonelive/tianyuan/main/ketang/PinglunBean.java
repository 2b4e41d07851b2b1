/*
 * Holds one answer listing classroom comments as getter and setter pairs: code is the status,
 * message the accompanying text, and data the comments.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import java.util.List;

/**
 * 课堂评论列表 (get_classroom_comments)
 */
public class PinglunBean {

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
     * One comment: who wrote it (avatar, nickname, area, identity and its grade) and the text.
     * Unlike the entries of GaochanPinglunBean, it has no id, no user id and no creation time.
     */
    public static class DataBean {
        private String avatar;
        private String nickname;
        /**
         * The area is one String, whereas the farm-supply shop comments split it into province and
         * city.
         */
        private String area;
        private String content;
        /**
         * 1 农友 2 农技达人 3 农资店 4 专家
         */
        private int identity;
        /**
         * The grade is kept as text, while identity is an int.
         */
        private String identity_grade;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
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
    }
}
