/*
 * Holds supply, demand, second-hand and labour posts; each entry extends YeWuBean.DataBean, so it
 * also carries like_status and the diagnosis post fields.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import com.qcloud.phonelive.tianyuan.main.yewu.YeWuBean;

import java.util.List;

/**
 * 供需/二手与劳务帖子列表：cat 159 供应、162 需求、160 二手、161 劳务；newText 为供需内容或定价，劳务另有姓名、电话、擅长领域和招聘/应聘。
 */
public class GongXuBean {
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

    public static class DataBean extends YeWuBean.DataBean {
        /**
         * Public and read directly; only labour posts fill these three, so they stay null for the
         * other categories.
         */
        public String name;
        public String mobile;
        public String adept;
        /**
         * Category kept as a string, so tests against the ids above must use equals, for example
         * "161".equals(getCat()).
         */
        private String cat;
        /**
         * One field serves two meanings, content or price, chosen by category.
         */
        private String newText;
        private String category;

        public String getCat() {
            return cat;
        }

        public void setCat(String cat) {
            this.cat = cat;
        }

        public String getNewText() {
            return newText;
        }

        public void setNewText(String newText) {
            this.newText = newText;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }
    }
}
