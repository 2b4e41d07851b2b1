/*
 * Gson model of the sign-records reply: a status code, a message and a list of signed dates held
 * as strings.
 */
package com.qcloud.phonelive.tianyuan.main.user.SignDate;

import java.util.List;

//签到数据实体类

public class SignDateBean {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean {

        public String date;
    }
}
