package com.qcloud.phonelive.tianyuan.main.zhenduan.bean;

import java.util.List;

/** A comment on a post with its author and its replies. */
public class CommentDetailBean {

    private int id;
    private int users_id;
    private String nickname;
    private String avatar;
    private int identity;
    private String identity_grade;
    private String area;
    private String content;
    private int create_time;
    private List<ReplyDetailBean> comments;

    /** A comment just posted by the signed-in user, shown before the list reloads. */
    public CommentDetailBean(String nickname, String content, int identity, String identity_grade, int create_time, String avatar, String area) {
        this.nickname = nickname;
        this.content = content;
        this.identity = identity;
        this.identity_grade = identity_grade;
        this.create_time = create_time;
        this.avatar = avatar;
        this.area = area;
    }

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

    public int getCreate_time() {
        return create_time;
    }

    public void setCreate_time(int create_time) {
        this.create_time = create_time;
    }

    public List<ReplyDetailBean> getComments() {
        return comments;
    }

    public void setComments(List<ReplyDetailBean> comments) {
        this.comments = comments;
    }
}
