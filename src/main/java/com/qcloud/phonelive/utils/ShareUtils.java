package com.qcloud.phonelive.utils;

import android.app.Activity;

import com.qcloud.phonelive.bean.UserBean;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/** Shares asked for by the web pages and the points shop: index 1 is WeChat Moments, any other WeChat. */
public class ShareUtils {

    private static String platform(int index) {
        return index == 1 ? WechatMoments.NAME : Wechat.NAME;
    }

    /** The shop, shared by the signed-in user: the share page that brings new users in under the user's id. */
    public static void shareBuy(Activity activity, int index, UserBean user, String title, String text) {
        TYShareUtils.showShare2(platform(index), activity, title, text, "http://admin.appsite.example/share.html?uid=" + user.id, null);
    }

    /** A training-class page at link. */
    public static void sharePX(Activity activity, int index, String title, String content, String imageUrl, String link) {
        TYShareUtils.showShare2(platform(index), activity, title, content, link, imageUrl);
    }
}
