/*
 * Has the same shape as TitleImgBean: ret, then DataBean with code, msg and a list of InfoBean id,
 * name and thumb entries. It has only getters, so the shown code can only read an instance.
 */
package com.qcloud.phonelive.bean;

import java.util.List;

/**
 * A category's subcategories (Category.GetSubCategory), in the phonelive envelope.
 */
public class TypeListBane {
    private int ret;
    private DataBean data;

    public int getRet() {
        return ret;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int code;
        private String msg;
        private List<InfoBean> info;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        /**
         * Null until a response fills it, since no setter exists here; a response without info
         * leaves it null.
         */
        public List<InfoBean> getInfo() {
            return info;
        }

        public static class InfoBean {
            private String id;
            private String name;
            private String thumb;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getThumb() {
                return thumb;
            }
        }
    }
}
