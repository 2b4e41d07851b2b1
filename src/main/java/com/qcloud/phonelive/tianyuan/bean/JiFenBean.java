/*
 * Holds the points reply: a status code, a message and a single data object, not a list, whose
 * integral is the point count.
 */
package com.qcloud.phonelive.tianyuan.bean;

/**
 * The user's points, as integral_num answers them: data.integral.
 */
public class JiFenBean {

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

    public static class DataBean {
        /**
         * An int, so when no value is set it reads as 0, which can't be told apart from zero
         * points.
         */
        private int integral;

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }
    }
}
