/*
 * Holds the reply to the own-good detail request: a code, a message and one good under data. Gson
 * fills the fields by their names, so each field name must match its JSON key exactly.
 * TyShangpinActivity treats code 200 as success and then copies the name, description and treat
 * into its form.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

/**
 * 店铺自己的商品详情 (own_good)
 */
public class ProductBean {

    /**
     * Status of the reply; TyShangpinActivity fills its form only when this is 200.
     */
    private int code;
    private String message;
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The good itself. A key missing from the JSON leaves its String field null and is_hot at 0,
     * so a missing is_hot reads as not hot.
     */
    public static class DataBean {
        private String pic;
        private String good_name;
        private String description;
        /**
         * 防治对象
         */
        private String treat;
        private String create_time;
        /**
         * 1 热卖，其他 精选
         */
        private int is_hot;

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getGood_name() {
            return good_name;
        }

        public void setGood_name(String good_name) {
            this.good_name = good_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTreat() {
            return treat;
        }

        public void setTreat(String treat) {
            this.treat = treat;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }
    }
}
