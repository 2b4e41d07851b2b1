/*
 * Holds the answer for one technique video as plain fields with getter and setter pairs: code is
 * the status, message the accompanying text, and data a single video object, not a list.
 */
package com.qcloud.phonelive.tianyuan.main.jishu;

/**
 * Answer of video: one technique video with this user's favourite and like status.
 */
public class Jishubean {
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
     * One video's fields; create_time is kept as text, not parsed into a time.
     */
    public static class DataBean {
        private String video;
        private String pic;
        private String title;
        private String description;
        private String create_time;
        /**
         * The status flags are ints while the counts below are Strings, so a count must be parsed
         * before any arithmetic: adding one to a read_num of "12" needs Integer.parseInt first.
         */
        private int zans_status;
        private int like_status;
        private String zans_num;
        private String read_num;

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public int getZans_status() {
            return zans_status;
        }

        public void setZans_status(int zans_status) {
            this.zans_status = zans_status;
        }

        public int getLike_status() {
            return like_status;
        }

        public void setLike_status(int like_status) {
            this.like_status = like_status;
        }

        /**
         * The count is held as text; an empty or non-numeric value makes Integer.parseInt throw
         * NumberFormatException.
         */
        public String getZans_num() {
            return zans_num;
        }

        public void setZans_num(String zans_num) {
            this.zans_num = zans_num;
        }

        public String getRead_num() {
            return read_num;
        }

        public void setRead_num(String read_num) {
            this.read_num = read_num;
        }
    }
}
