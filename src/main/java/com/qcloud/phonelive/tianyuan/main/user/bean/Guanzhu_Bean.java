/*
 * Gson maps the follow or fan list reply onto this class, one DataBean per person, with getters
 * and setters around private fields named after the JSON keys.
 */
package com.qcloud.phonelive.tianyuan.main.user.bean;

import java.util.List;

/**
 * My follows or my fans (myzansstar / myfansstar).
 */
public class Guanzhu_Bean {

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
        // Null when the reply has no data key, so check it before iterating.
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * An int here, so a missing key becomes 0, not null.
         */
        private int id;
        private String nickname;
        private String avatar;
        /**
         * identity is an int here, while MyTuiGuangBean keeps it as a String, so the two cannot be
         * compared without conversion.
         */
        private int identity;
        private String identity_grade;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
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
    }
}
