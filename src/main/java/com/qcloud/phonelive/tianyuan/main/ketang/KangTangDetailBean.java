/*
 * Holds the answer for one classroom video as getter and setter pairs: code is the status, message
 * the accompanying text, and data a single video, not a list.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

/**
 * 课堂视频详情 (get_classroom_video)
 */
public class KangTangDetailBean {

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
     * The video's details; unlike the entries of KeTangBean, it also carries the video field, the
     * pay and favourite flags and a creation time.
     */
    public static class DataBean {
        private int id;
        private String title;
        private String author;
        private String pic;
        private String video;
        /**
         * Kept as an int, so a fractional price cannot be represented.
         */
        private int price;
        /**
         * 1 已购买
         */
        private int pay_status;
        /**
         * 1 已收藏
         */
        private int zans_status;
        private String create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getPay_status() {
            return pay_status;
        }

        public void setPay_status(int pay_status) {
            this.pay_status = pay_status;
        }

        /**
         * zans_status has a getter but no setter, unlike every other field here, so code outside
         * this class cannot change it.
         */
        public int getZans_status() {
            return zans_status;
        }

        /**
         * create_time stays text as received; nothing here parses it.
         */
        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
