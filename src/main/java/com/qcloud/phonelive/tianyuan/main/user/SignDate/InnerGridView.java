/*
 * A GridView that measures itself at the full height of all its rows, so it can sit inside a
 * scrolling parent.
 */
package com.qcloud.phonelive.tianyuan.main.user.SignDate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 高度按内容完全展开的GridView，可嵌套在滚动视图中
 */
public class InnerGridView extends GridView {

	public InnerGridView(Context context) {
		super(context);
	}

	public InnerGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public InnerGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge size lets the grid report every row's height. Shifting right by
		// three keeps the value within the size bits a MeasureSpec holds.
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 3, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
