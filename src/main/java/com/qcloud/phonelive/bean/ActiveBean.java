package com.qcloud.phonelive.bean;

import java.io.Serializable;

/**
 * A short video (phonelive Video.getVideo / getRecommendVideo) with its author.
 */
public class ActiveBean implements Serializable {
    private String id;
    private String title;
    private String thumb;
    private String comments;
    private UserinfoBean userinfo;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getThumb() {
        return thumb;
    }

    public String getComments() {
        return comments;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean implements Serializable {
        private String avatar;
        private String user_nicename;
        private String city;

        public String getAvatar() {
            return avatar;
        }

        public String getUser_nicename() {
            return user_nicename;
        }

        public String getCity() {
            return city;
        }
    }
}
