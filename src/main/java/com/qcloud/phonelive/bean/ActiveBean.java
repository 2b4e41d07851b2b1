/*
 * Holds one short video and its author as read from the server, with setters only for the like
 * state, like count and step state that the player changes. It and its nested UserinfoBean are
 * both Serializable because VideoAdapter passes a list of them in an Intent extra.
 */
package com.qcloud.phonelive.bean;

import java.io.Serializable;

/**
 * A short video (phonelive Video.getVideo / getRecommendVideo) with its author.
 */
public class ActiveBean implements Serializable {
    private String id;
    private String uid;
    private String title;
    private String href;
    private String islike;
    private String isattent;
    /**
     * An int, unlike islike and isattent, which are strings.
     */
    private int isstep;
    private String likes;
    private String thumb;
    private String comments;
    private UserinfoBean userinfo;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getHref() {
        return href;
    }

    public String getIslike() {
        return islike;
    }

    public void setIslike(String islike) {
        this.islike = islike;
    }

    public String getIsattent() {
        return isattent;
    }

    public int getIsstep() {
        return isstep;
    }

    public void setIsstep(int isstep) {
        this.isstep = isstep;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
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

    /**
     * Must stay Serializable: it is a field of ActiveBean, and serializing an ActiveBean whose
     * userinfo is not Serializable throws NotSerializableException.
     */
    public static class UserinfoBean implements Serializable, UserInfo {
        private String id;
        private String avatar;
        private String user_nicename;
        private String city;

        public String getId() {
            return id;
        }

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
