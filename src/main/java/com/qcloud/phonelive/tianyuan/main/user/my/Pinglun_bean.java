/*
 * Holds the consult response: a status envelope around the answers to one question, each with the
 * answerer's identity, grade, avatar, nickname, text and time. Unlike JieBean and TiwenBean,
 * entries carry no id and no pictures, so an answer cannot be addressed on its own.
 */
package com.qcloud.phonelive.tianyuan.main.user.my;

import java.util.List;

/**
 * The answers to one question (consult).
 */
public class Pinglun_bean {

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
     * One answer; its fields are flat, with the answerer's profile inline beside the answer text.
     */
    public static class DataBean {
        /**
         * Answerer's identity code as an int; 0 when the key is absent.
         */
        private int identity;
        private String avatar;
        private String nickname;
        /**
         * Grade as free text, independent of the numeric identity above.
         */
        private String identity_grade;
        private String content;
        /**
         * Time string shown as sent; nothing here sorts or parses it.
         */
        private String create_time;

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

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

        public String getIdentity_grade() {
            return identity_grade;
        }

        public void setIdentity_grade(String identity_grade) {
            this.identity_grade = identity_grade;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
