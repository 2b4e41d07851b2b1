// Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh), not served on Maven Central: only the members this app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A row with a progress icon, the title and the last update time. */
public class ClassicsHeader extends LinearLayout implements RefreshHeader {

    private final ImageView progressView;
    private final TextView lastUpdateText;
    private DateFormat timeFormat = new SimpleDateFormat("上次更新 MM-dd HH:mm", Locale.CHINA);
    private Date lastUpdateTime;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);

        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.GRAY);
        dot.setSize(2 * pad, 2 * pad);
        progressView = new ImageView(context);
        // A still gray dot stands here, where the real ClassicsHeader shows a spinning progress
        // drawable while refreshing.
        progressView.setImageDrawable(dot);
        addView(progressView);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        TextView title = new TextView(context);
        // The title stays fixed in this stub; the real header changes it as the pull, release and
        // refresh states pass.
        title.setText("正在刷新...");
        texts.addView(title);
        lastUpdateText = new TextView(context);
        texts.addView(lastUpdateText);
        addView(texts);
    }

    public ClassicsHeader setLastUpdateTime(Date time) {
        lastUpdateTime = time;
        showLastUpdateTime();
        return this;
    }

    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        showLastUpdateTime();
        return this;
    }

    public ImageView getProgressView() {
        return progressView;
    }

    private void showLastUpdateTime() {
        lastUpdateText.setText(lastUpdateTime == null ? "" : timeFormat.format(lastUpdateTime));
    }
}
