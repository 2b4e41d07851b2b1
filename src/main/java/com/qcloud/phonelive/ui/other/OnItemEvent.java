/*
 * Item click listener for AdapterView that ignores clicks coming within delay milliseconds of the
 * previous one and forwards the others with their position to singleClick.
 */
package com.qcloud.phonelive.ui.other;

import android.view.View;
import android.widget.AdapterView;

public abstract class OnItemEvent implements AdapterView.OnItemClickListener{
    private long delay;

    /**
     * Static, so this is shared by all OnItemEvent instances, separately from OnClickEvent's
     * timestamp.
     */
    private static long lastTime;

    public OnItemEvent(long delay){
        this.delay = delay;
    }

    public abstract void singleClick(View v,int postion);
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (onMoreClick(view)) {
            return;
        }
        singleClick(view,position);

    }

    public boolean onMoreClick(View v) {
        boolean flag = false;
        // With delay 500, a previous click at 1000 ms and this one at 1300 ms, the gap of 300 is
        // below 500, so the click is dropped.
        if (System.currentTimeMillis() - lastTime < delay) { // 在过滤时长内有事件响应
            flag = true;
        }
        lastTime = System.currentTimeMillis();
        return flag;
    }
}
