/*
 * Click listener that drops any click arriving less than delay milliseconds after the previous
 * click and passes the rest to singleClick.
 */
package com.qcloud.phonelive.ui.other;

import android.view.View;

public abstract class OnClickEvent implements View.OnClickListener{

    public abstract void singleClick(View v);
    private long delay;
    /**
     * Static, so this timestamp is shared by every OnClickEvent; a click on one button can block a
     * click on another.
     */
    private static long lastTime;

    public OnClickEvent(long delay){
        this.delay = delay;
    }

    @Override
    public void onClick(View v) {
        if (onMoreClick(v)) {
            return;
        }
        singleClick(v);
    }

    public boolean onMoreClick(View v) {
        boolean flag = false;
        if (System.currentTimeMillis() - lastTime < delay) { // 在过滤时长内有事件响应
            flag = true;
        }
        // The time is updated even for dropped clicks, so rapid tapping keeps extending the block.
        lastTime = System.currentTimeMillis();
        return flag;
    }

}
