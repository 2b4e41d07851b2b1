package com.qcloud.phonelive.tianyuan.main.zhenduan.bean;

import java.util.List;

/** A comment on a post with its author and its replies; the author and text are those of a reply. */
public class CommentDetailBean extends ReplyDetailBean {

    private List<ReplyDetailBean> comments;

    /** A comment just posted by the signed-in user, shown before the list reloads. */
    public CommentDetailBean(String nickname, String content, int identity, String identity_grade, int create_time, String avatar, String area) {
        super(nickname, content, identity, identity_grade, create_time, avatar, area);
    }

    public List<ReplyDetailBean> getComments() {
        return comments;
    }

    public void setComments(List<ReplyDetailBean> comments) {
        this.comments = comments;
    }
}
