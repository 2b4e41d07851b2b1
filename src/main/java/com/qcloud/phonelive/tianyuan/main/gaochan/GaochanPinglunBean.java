package com.qcloud.phonelive.tianyuan.main.gaochan;

import java.util.List;

/**
 * A page of comments (on a price quote, an article, a video) or of users' tips on a disease: the author's avatar,
 * nickname, area, identity (1 农友, 2 农技达人, 3 农资店, 4 专家) and its grade, and the text.
 */
public class GaochanPinglunBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int users_id;
        private String avatar;
        private String nickname;
        private String area;
        private int identity;
        private String identity_grade;
        private String content;
        private String create_time;

        public int getId() {
            return id;
        }

        public int getUsers_id() {
            return users_id;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getArea() {
            return area;
        }

        public int getIdentity() {
            return identity;
        }

        public String getIdentity_grade() {
            return identity_grade;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
