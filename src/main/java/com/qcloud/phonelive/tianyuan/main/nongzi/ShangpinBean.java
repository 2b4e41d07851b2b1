/*
 * Maps a list reply of goods through Gson, which sets the private fields by reflection, so the
 * class needs getters only.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import java.util.List;

/**
 * A page of a shop's own goods: status 0 shown / 2 off the shelf, is_hot 1 hot.
 */
public class ShangpinBean {

    private int code;
    private String message;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String pic;
        private String good_name;
        /**
         * Defaults to 0 when the key is absent, which reads as shown.
         */
        private int status;
        private int is_hot;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getGood_name() {
            return good_name;
        }

        /**
         * Lower-case getstatus returns the status field; callers must use this spelling.
         */
        public int getstatus() {
            return status;
        }

        public int getIs_hot() {
            return is_hot;
        }
    }
}
