package com.qcloud.phonelive.bean;

/**
 * A live-room gift.
 */
public class GiftBean {
    private int id;

    public int getId() {
        return id;
    }
}
