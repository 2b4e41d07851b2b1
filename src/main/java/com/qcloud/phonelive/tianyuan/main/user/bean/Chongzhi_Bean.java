package com.qcloud.phonelive.tianyuan.main.user.bean;

/**
 * Recharge records; the recharge screen declares a list of them but shows none.
 */
public class Chongzhi_Bean {

    public static class DataBean {
    }
}
