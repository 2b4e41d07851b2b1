// Stand-in for ShareSDK (cn.sharesdk), not served on Maven Central: only the members this app calls.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

/** A sign-in / share platform. Sign-in and sharing through WeChat/QQ/Weibo are not available here, so showUser and share report an error. */
public class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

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
        notAvailable(ACTION_USER_INFOR, " sign-in is not available");
    }

    /** Answers on the main thread, to the listener set by then, that sharing is not available. */
    public void share(ShareParams params) {
        notAvailable(ACTION_SHARE, " sharing is not available");
    }

    private void notAvailable(final int action, final String what) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(Platform.this, action, new Throwable(name + what));
                }
            }
        });
    }

    /** What to share: type, title, text, link and picture. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;
        private String imageUrl;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
