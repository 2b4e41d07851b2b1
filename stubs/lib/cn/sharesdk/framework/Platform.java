// Stand-in for ShareSDK (cn.sharesdk), not served on Maven Central: only the members this app calls.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/** A sign-in platform. Sign-in through WeChat/QQ/Weibo is not available here, so showUser reports an error. */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public PlatformDb getDb() {
        return db;
    }

    /** Answers on the main thread, to the listener set by then, that sign-in is not available. */
    public void showUser(String account) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, ACTION_USER_INFOR, new Throwable(name + " sign-in is not available"));
                }
            }
        });
    }
}
