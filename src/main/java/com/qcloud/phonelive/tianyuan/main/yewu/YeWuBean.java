/*
 * Holds the business-post list: a status envelope around posts that reuse the diagnosis post
 * fields and add the current user's like state.
 */
package com.qcloud.phonelive.tianyuan.main.yewu;

import com.qcloud.phonelive.tianyuan.main.zhenduan.ZhenduanBean;

import java.util.List;

/**
 * 业务中心帖子列表（art_business_business）：帖子加上当前用户是否已收藏。
 */
public class YeWuBean {
    private int code;
    private String message;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Inherits every field of ZhenduanBean.DataBean, so a change there changes this shape too, and
     * GongXuBean in turn.
     */
    public static class DataBean extends ZhenduanBean.DataBean {
        /**
         * The like state as an int, 0 when the key is missing.
         */
        private int like_status;

        public int getLike_status() {
            return like_status;
        }

        public void setLike_status(int like_status) {
            this.like_status = like_status;
        }
    }
}
