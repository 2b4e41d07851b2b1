/*
 * Wraps a comment-list response: a status code, a message and a post's comments as
 * CommentDetailBean entries, each of which carries its own list of replies; getData returns the
 * stored list itself, null until set.
 */
package com.qcloud.phonelive.tianyuan.main.zhenduan.bean;

import java.util.List;

/** The comments of a post, each with its replies. */
public class CommentBean {

    private int code;
    private String message;
    private List<CommentDetailBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CommentDetailBean> getData() {
        return data;
    }

    public void setData(List<CommentDetailBean> data) {
        this.data = data;
    }
}
