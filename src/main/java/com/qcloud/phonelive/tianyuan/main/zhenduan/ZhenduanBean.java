/*
 * Holds a post-list response: a status code, a message and a list of entries, each with a post's
 * id, text, picture paths, comment count, creation time and top_status, together with its author's
 * id, nickname, avatar, identity, grade and area. Only plain getters and setters are shown, and
 * none of them checks or converts a value.
 */
package com.qcloud.phonelive.tianyuan.main.zhenduan;

import java.util.List;

/**
 * 帖子列表（forums）：每条帖子及其作者。
 */
public class ZhenduanBean {
    private int code;
    private String message;
    /**
     * getData returns the stored list itself, not a copy, so changes made by a caller show in this
     * bean; it stays null until set.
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
         * top_status and identity are ints and read 0 when never set.
         */
        private int top_status;
        /**
         * users_id and id are Strings here, while ZhenMessBean.DataBean and ReplyDetailBean keep
         * them as ints, so an id taken from this list must be parsed before it is set on those
         * beans.
         */
        private String users_id;
        private String id;
        private int identity;
        private String identity_grade;
        private String avatar;
        private String nickname;
        private String content;
        private String area;
        /**
         * comment_num is a plain int count and reads 0 when never set.
         */
        private int comment_num;
        /**
         * create_time is a long here but an int in ZhenMessBean and ReplyDetailBean; a value above
         * 2,147,483,647 fits here but not there.
         */
        private long create_time;
        /**
         * pic holds the post's picture paths as strings; null when no list was set.
         */
        private List<String> pic;

        public int getTop_status() {
            return top_status;
        }

        public void setTop_status(int top_status) {
            this.top_status = top_status;
        }

        public String getUsers_id() {
            return users_id;
        }

        public void setUsers_id(String users_id) {
            this.users_id = users_id;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public int getComment_num() {
            return comment_num;
        }

        public void setComment_num(int comment_num) {
            this.comment_num = comment_num;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public List<String> getPic() {
            return pic;
        }

        /**
         * setPic stores the given list without copying, so later changes to that list show through
         * getPic.
         */
        public void setPic(List<String> pic) {
            this.pic = pic;
        }
    }
}
