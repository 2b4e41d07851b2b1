// Stand-in for the Tencent LiteAV push SDK (com.tencent.rtmp), not served on Maven Central: only the members this app calls.
package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/** A pusher that sends nothing: it keeps the address it pushes to and the music it plays under the picture. */
public class TXLivePusher {
    private String pushUrl;
    private String bgm;

    public TXLivePusher(Context context) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public int startPusher(String url) {
        pushUrl = url;
        return 0;
    }

    public void stopPusher() {
        pushUrl = null;
    }

    public boolean isPushing() {
        return pushUrl != null;
    }

    public boolean playBGM(String path) {
        bgm = path;
        return true;
    }

    public boolean stopBGM() {
        bgm = null;
        return true;
    }

    /** The music playing now, or null. */
    public String getBGM() {
        return bgm;
    }
}
