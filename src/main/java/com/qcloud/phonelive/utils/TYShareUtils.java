package com.qcloud.phonelive.utils;

import android.content.Context;

import com.siberiadante.toastutils.ToastUtil;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/** Shares a web page to a ShareSDK platform (Wechat.NAME, WechatMoments.NAME) and tells the user how it went. */
public class TYShareUtils {

    private static final PlatformActionListener RESULT = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            ToastUtil.showSingletonShort("分享成功");
        }

        @Override
        public void onError(Platform platform, int action, Throwable t) {
            ToastUtil.showSingletonShort("分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            ToastUtil.showSingletonShort("取消分享");
        }
    };

    /** The page at url, titled with text. */
    public static void showShare(String platformName, Context context, String text, String url) {
        showShare2(platformName, context, text, text, url, null);
    }

    /** The page at url with its title, text and picture. */
    public static void showShare2(String platformName, Context context, String title, String text, String url, String imageUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        sp.setImageUrl(imageUrl);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(RESULT);
        platform.share(sp);
    }
}
