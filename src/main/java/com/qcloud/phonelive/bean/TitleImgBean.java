/*
 * Models a category response in two layers: ret at the top, then DataBean with its own code, msg
 * and an info list of InfoBean entries holding id, name and thumb as strings. Unlike the sibling
 * beans, every level has setters as well as getters, so code can build or change an instance after
 * parsing.
 */
package com.qcloud.phonelive.bean;

import java.util.List;

/**
 * 直播分类图 (Category.GetCategory): data.info[] {id, name, thumb}
 */
public class TitleImgBean {

    /**
     * Outer status, held apart from the inner data.code, so the two can differ.
     */
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int code;
        private String msg;
        private List<InfoBean> info;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        public void setInfo(List<InfoBean> info) {
            this.info = info;
        }

        /**
         * All three fields are strings, id included, so ids compare with equals rather than as
         * numbers.
         */
        public static class InfoBean {
            private String id;
            private String name;
            private String thumb;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }
        }
    }
}
