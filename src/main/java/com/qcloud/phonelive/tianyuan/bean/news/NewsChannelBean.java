package com.qcloud.phonelive.tianyuan.bean.news;

/**
 * One row of the local channel table: a category of questions the user can show as a tab.
 */
public class NewsChannelBean {
    private String channelId;
    private String channelName;

    public NewsChannelBean(String channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelName() {
        return channelName;
    }
}
