/*
 * Holds a status code and a list of records, each with public addtime and explain strings that
 * callers read directly rather than through getters.
 */
package com.qcloud.phonelive.bean;

import java.util.List;

/**
 * The wallet's records (money_detail): when and what.
 */
public class UserMoneyListBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String addtime;
        public String explain;
    }
}
