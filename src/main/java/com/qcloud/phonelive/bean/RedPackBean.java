package com.qcloud.phonelive.bean;

/** A red packet as User.releaseRedbag answers it: its id and the times it opens and ends (ms). */
public class RedPackBean {
    public String redbagId;
    public String start_time;
    public String end_time;
}
