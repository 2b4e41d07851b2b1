// Stand-in for SuperTextView (com.allen.library), not served on Maven Central: only the members this app calls.
package com.allen.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row: left icon, a left column (top, middle, bottom texts), a center top text and a right
 * column (top, middle, bottom). Texts stay hidden until set. In a layout, android:text gives the
 * left string and android:src the left icon.
 */
public class SuperTextView extends LinearLayout {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    private final ImageView leftIcon;
    private final TextView leftTop;
    private final TextView left;
    private final TextView leftBottom;
    private final TextView centerTop;
    private final TextView rightTop;
    private final TextView right;
    private final TextView rightBottom;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftIcon = new ImageView(context);
        addView(leftIcon);
        LinearLayout leftColumn = column(Gravity.START);
        leftTop = text(leftColumn);
        left = text(leftColumn);
        leftBottom = text(leftColumn);
        LinearLayout centerColumn = column(Gravity.CENTER_HORIZONTAL);
        centerTop = text(centerColumn);
        LinearLayout rightColumn = column(Gravity.END);
        rightTop = text(rightColumn);
        right = text(rightColumn);
        rightBottom = text(rightColumn);
        // Only android:text and android:src are read from the layout; this stub ignores the
        // library's own attributes, such as sLeftTextString or sLeftIconRes, so a row set up only
        // through them shows no text or icon here.
        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue(ANDROID, "text", 0);
            CharSequence text = textRes != 0 ? context.getText(textRes) : attrs.getAttributeValue(ANDROID, "text");
            if (text != null) {
                setLeftString(text);
            }
            int src = attrs.getAttributeResourceValue(ANDROID, "src", 0);
            if (src != 0) {
                leftIcon.setImageResource(src);
            }
        }
    }

    private LinearLayout column(int gravity) {
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(gravity | Gravity.CENTER_VERTICAL);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        column.setPadding(pad, 0, pad, 0);
        addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    private TextView text(LinearLayout column) {
        TextView textView = new TextView(getContext());
        textView.setVisibility(GONE);
        column.addView(textView);
        return textView;
    }

    private SuperTextView show(TextView textView, CharSequence text) {
        textView.setText(text);
        textView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
        return this;
    }

    public SuperTextView setLeftString(CharSequence string) {
        return show(left, string);
    }

    public SuperTextView setLeftTopString(CharSequence string) {
        return show(leftTop, string);
    }

    public SuperTextView setLeftBottomString(CharSequence string) {
        return show(leftBottom, string);
    }

    public SuperTextView setCenterTopString(CharSequence string) {
        return show(centerTop, string);
    }

    public SuperTextView setRightString(CharSequence string) {
        return show(right, string);
    }

    public SuperTextView setRightTopString(CharSequence string) {
        return show(rightTop, string);
    }

    public SuperTextView setRightBottomString(CharSequence string) {
        return show(rightBottom, string);
    }

    public SuperTextView setLeftTopTextColor(int color) {
        leftTop.setTextColor(color);
        return this;
    }

    public TextView getLeftTopTextView() {
        return leftTop;
    }

    public ImageView getLeftIconIV() {
        return leftIcon;
    }
}
