/*
 * Holds the user_info response as a plain data holder: an envelope of status code and message
 * wraps one DataBean with the profile, and nothing here computes or checks any value. Field names
 * mirror the response keys, and a mapper that binds by field name, as Gson does in this package's
 * screens, would leave a renamed field at its default.
 */
package com.qcloud.phonelive.tianyuan.main.user.bean;

/**
 * The logged-in user as user_info answers it: profile, counts, identity (1 农友, 2 农技达人, 3 农资店, 4 专家), points, sign-in, shop and agent state.
 */
public class User_Bean {

    /**
     * Status of the response, kept apart from data, so nothing here ties the two together; a
     * caller that reads getData() without a null check depends on the server always sending data.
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
     * Profile payload; a key missing from the response leaves an int field at 0 and a String field
     * at null, so an identity of 0 matches none of the four listed values.
     */
    public static class DataBean {
        private String nickname;
        private String description;
        private int fans_num;
        private int star_num;
        private String avatar;
        private String user_grade;
        /**
         * Count kept as an int like fans_num and star_num, while user_grade and identity_grade are
         * free text shown as sent.
         */
        private int referral_num;
        /**
         * Compared as a number; the grade text for that identity arrives separately in
         * identity_grade.
         */
        private int identity;
        private String identity_grade;
        /**
         * Sign-in state as an int code; its values are whatever the server sends and are not
         * checked here.
         */
        private int sign_status;
        private int is_shop;
        private String agent_type;
        private String area;
        /**
         * The two point totals are public with no getters or setters, so callers read the fields
         * directly; both are strings, so any arithmetic on them needs parsing first.
         */
        public String all_integral;
        public String integral;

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

        public int getFans_num() {
            return fans_num;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }

        public int getStar_num() {
            return star_num;
        }

        public void setStar_num(int star_num) {
            this.star_num = star_num;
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

        public int getSign_status() {
            return sign_status;
        }

        public void setSign_status(int sign_status) {
            this.sign_status = sign_status;
        }

        public int getIs_shop() {
            return is_shop;
        }

        public void setIs_shop(int is_shop) {
            this.is_shop = is_shop;
        }

        public String getAgent_type() {
            return agent_type;
        }

        public void setAgent_type(String agent_type) {
            this.agent_type = agent_type;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }
}
