package com.qcloud.phonelive.bean;

/**
 * The wallet (money): total, the part that can't be withdrawn, the fee rate and the withdrawal
 * notice.
 */
public class YueBean {
    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private float total_money;
        private float money;
        public float rate;
        public String cash_txt;

        public float getTotal_money() {
            return total_money;
        }

        public float getMoney() {
            return money;
        }
    }
}
