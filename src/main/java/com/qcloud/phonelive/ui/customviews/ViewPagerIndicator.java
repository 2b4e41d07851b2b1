/*
 * Builds a horizontal row of centred titles, one TextView per string, each with zero width and
 * weight 1, so the titles share the width by weight. The weight sum is set from visibleChildCount,
 * and changeSize decides whether the first title is larger.
 */
package com.qcloud.phonelive.ui.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab titles over a dialog's pager: one text per title, visibleChildCount of them sharing the
 * width; with changeSize the selected title is drawn larger.
 */
public class ViewPagerIndicator extends LinearLayout {
    private int visibleChildCount = 4;
    private boolean changeSize = true;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTitles(String[] titles) {
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView title = new TextView(getContext());
            title.setText(titles[i]);
            title.setGravity(Gravity.CENTER);
            // Only index 0 is drawn at 16sp, the rest at 14sp; setChangeSize applies the same rule
            // to children that already exist.
            title.setTextSize(changeSize && i == 0 ? 16 : 14);
            addView(title, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // With weight sum 4, each weight-1 title takes a quarter of the width, so 3 titles leave a
        // quarter empty and 6 overflow.
        setWeightSum(visibleChildCount);
    }

    public void setVisibleChildCount(int count) {
        visibleChildCount = count;
        setWeightSum(count);
    }

    public void setChangeSize(boolean changeSize) {
        this.changeSize = changeSize;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(changeSize && i == 0 ? 16 : 14);
        }
    }
}
