// Stand-in for the Tencent LiteAV player SDK (com.tencent.rtmp), not served on Maven Central: only the members this app calls.
package com.tencent.rtmp;

/** Buffering settings; the stand-in player plays nothing, so they are only accepted. */
public class TXLivePlayConfig {

    public void setAutoAdjustCacheTime(boolean auto) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }

    public void setCacheTime(float seconds) {
    }
}
