/*
 * Holds questions put to experts, each with id, the asker's avatar and nickname, text, pictures
 * and time. Both listed endpoints share this shape, which has no identity or grade fields, unlike
 * JieBean.
 */
package com.qcloud.phonelive.tianyuan.main.user.my;

import java.util.List;

/**
 * Questions put to experts (all_consults, my_consults), with the asker.
 */
public class TiwenBean {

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
     * One question; the asker is described only by avatar and nickname.
     */
    public static class DataBean {
        /**
         * Question id as an int, the value by which a question can be referred to elsewhere.
         */
        private int id;
        private String avatar;
        private String nickname;
        private String content;
        /**
         * Picture paths; null when the response carries none.
         */
        private List<String> pic;
        private String create_time;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<String> getPic() {
            return pic;
        }

        public void setPic(List<String> pic) {
            this.pic = pic;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
