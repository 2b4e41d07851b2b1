package com.qcloud.phonelive.bean;

import java.io.Serializable;

/**
 * A user as the phonelive API answers it (login, user info).
 */
public class UserBean implements Serializable {
    public String id;
    public String user_login;
    public String user_nicename;
    public String avatar;
    public String avatar_thumb;
    public String sex;
    public String signature;
    public String coin;
    public String level;
    public String city;
    public String token;
    public String bandPhoneStatus;
}
