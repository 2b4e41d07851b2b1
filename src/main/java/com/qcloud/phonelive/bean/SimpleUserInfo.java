package com.qcloud.phonelive.bean;

import java.io.Serializable;

/** A user as a live room lists it (its audience, its host). */
public class SimpleUserInfo implements Serializable {
    public String id;
    public String user_nicename;
    public String avatar;
    public String signature;
    public String city;
}
