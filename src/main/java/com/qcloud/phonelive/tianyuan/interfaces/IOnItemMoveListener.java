package com.qcloud.phonelive.tianyuan.interfaces;

/**
 * An adapter whose items can be dragged to another position.
 */
public interface IOnItemMoveListener {
    void onItemMove(int fromPosition, int toPosition);
}
