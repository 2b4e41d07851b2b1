/*
 * Gson maps the profile reply onto this class: code and message, then one DataBean with the
 * person's name, description, avatar, counts, grades, identity and follow state.
 */
package com.qcloud.phonelive.tianyuan.main.user.bean;

/**
 * Another user's profile (people_info); zans_status 1 when the viewer follows them.
 */
public class HeuserBean {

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
        // Null when the reply lacks data, so callers should check it along with getCode.
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String nickname;
        private String description;
        /**
         * star_num, fans_num and referral_num are ints, so missing keys read as 0 and show as zero
         * counts.
         */
        private int star_num;
        private int fans_num;
        private String avatar;
        /**
         * user_grade and identity_grade are Strings and stay null when absent.
         */
        private String user_grade;
        private int referral_num;
        /**
         * An int, matching Guanzhu_Bean and unlike the String in MyTuiGuangBean.
         */
        private int identity;
        private String identity_grade;
        /**
         * Any value other than 1, including the 0 from a missing key, means not followed.
         */
        private int zans_status;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getStar_num() {
            return star_num;
        }

        public void setStar_num(int star_num) {
            this.star_num = star_num;
        }

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUser_grade() {
            return user_grade;
        }

        public void setUser_grade(String user_grade) {
            this.user_grade = user_grade;
        }

        public int getReferral_num() {
            return referral_num;
        }

        public void setReferral_num(int referral_num) {
            this.referral_num = referral_num;
        }

        public int getIdentity() {
            return identity;
        }

        public void setIdentity(int identity) {
            this.identity = identity;
        }

        public String getIdentity_grade() {
            return identity_grade;
        }

        public void setIdentity_grade(String identity_grade) {
            this.identity_grade = identity_grade;
        }

        public int getZans_status() {
            return zans_status;
        }

        public void setZans_status(int zans_status) {
            // Setting this changes only the local copy; no request is sent.
            this.zans_status = zans_status;
        }
    }
}
