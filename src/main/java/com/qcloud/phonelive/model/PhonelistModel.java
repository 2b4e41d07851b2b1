package com.qcloud.phonelive.model;

/** The phone contacts who use the app: name in the contacts, nickname, avatar, user id. */
public class PhonelistModel {
    public static class ListBean {
        private String id;
        private String name;
        private String user_nicename;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUser_nicename() {
            return user_nicename;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
