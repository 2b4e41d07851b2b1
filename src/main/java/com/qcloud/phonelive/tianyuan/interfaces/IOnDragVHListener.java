package com.qcloud.phonelive.tianyuan.interfaces;

/**
 * A view holder that shows when it is picked up and put down by a drag.
 */
public interface IOnDragVHListener {
    void onItemSelected();

    void onItemFinish();
}
