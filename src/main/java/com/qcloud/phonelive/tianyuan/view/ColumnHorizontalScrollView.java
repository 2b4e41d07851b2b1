package com.qcloud.phonelive.tianyuan.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * The tab strip's scroller: the left / right shades show while more tabs lie beyond that edge, and
 * both stay hidden while all tabs fit on the screen.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

    private View ll_content;
    private ImageView leftImage;
    private ImageView rightImage;
    private int mScreenWidth;

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The strip's content, the screen width and the two shades (the column layout holds them). */
    public void setParam(Activity activity, int mScreenWidth, LinearLayout content, ImageView leftImage,
                         ImageView rightImage, RelativeLayout rl_column) {
        this.ll_content = content;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.mScreenWidth = mScreenWidth;
        updateShades(getScrollX());
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateShades(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateShades(getScrollX());
    }

    private void updateShades(int scrollX) {
        if (ll_content == null || leftImage == null || rightImage == null) {
            return;
        }
        int width = getWidth() > 0 ? getWidth() : mScreenWidth;
        boolean fits = ll_content.getWidth() <= width;
        leftImage.setVisibility(!fits && scrollX > 0 ? View.VISIBLE : View.GONE);
        rightImage.setVisibility(!fits && scrollX + width < ll_content.getWidth() ? View.VISIBLE : View.GONE);
    }
}
