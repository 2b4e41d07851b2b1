package com.qcloud.phonelive.tianyuan.interfaces;

import android.widget.ImageView;

import java.util.List;

/** A tap on picture picturePosition of the list item at position; imageView is the tapped view. */
public interface OnItemPictureClickListener {
    void onItemPictureClick(int position, int picturePosition, String picture, List<String> urlList, ImageView imageView);
}
