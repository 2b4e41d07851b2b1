package com.qcloud.phonelive.bean;

import java.io.Serializable;

/** A live room of the phonelive API's lists: its host, place, viewers, cover and title. */
public class LiveJson implements Serializable {
    public String uid;
    public String stream;
    public String pull;

    public String user_nicename;
    public String city;
    public String avatar_thumb;
    public String nums;
    public String thumb;
    public String title;
}
