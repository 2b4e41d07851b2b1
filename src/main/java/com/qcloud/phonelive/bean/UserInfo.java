package com.qcloud.phonelive.bean;

/** A user as a short video's author (ActiveBean.getUserinfo()): id, name and avatar. */
public interface UserInfo {
    String getId();

    String getUser_nicename();

    String getAvatar();
}
