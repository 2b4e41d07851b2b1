package com.qcloud.phonelive.bean;

/** One private chat message (PhoneLivePrivateChat.getUnreadRecord lists them). */
public class PrivateMessage {
}
