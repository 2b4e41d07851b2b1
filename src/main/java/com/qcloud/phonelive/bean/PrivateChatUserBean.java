package com.qcloud.phonelive.bean;

/** The other side of a private chat: its user id and whether it follows the sender, sent as the message attribute "isfollow". */
public class PrivateChatUserBean {
    public String id;
    public int isattention2;
}
