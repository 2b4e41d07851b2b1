/*
 * Builds a vertical layout in code: a title with the year and month from DateUtil, a row of seven
 * equal-width weekday labels, then a seven-column InnerGridView fed by DayAdapter. Callers mark
 * days through setStatus, which only updates the signed array, and must then call refreshDate so
 * the grid redraws.
 */
package com.qcloud.phonelive.tianyuan.main.user.SignDate;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * 签到日历: the current month, a week a row from Sunday, signed days marked "已签".
 */
public class SignDate extends LinearLayout {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};

    /**
     * Indexed by day of month, 1 to 31; index 0 is never used.
     */
    private final boolean[] signed = new boolean[32];
    private final InnerGridView grid;
    private final DayAdapter adapter = new DayAdapter();
    private OnSignedSuccess onSignedSuccess;

    public SignDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 16, 0, 16);
        title.setText(DateUtil.getCurrentYearAndMonth());
        addView(title);
        LinearLayout week = new LinearLayout(context);
        for (String w : WEEK) {
            TextView t = new TextView(context);
            t.setGravity(Gravity.CENTER);
            t.setText(w);
            // Width 0 with weight 1 splits the row evenly, so the seven labels line up with the
            // grid columns.
            week.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week);
        grid = new InnerGridView(context);
        grid.setNumColumns(7);
        grid.setAdapter(adapter);
        addView(grid);
    }

    public void setOnSignedSuccess(OnSignedSuccess onSignedSuccess) {
        this.onSignedSuccess = onSignedSuccess;
    }

    /** Marks a day of this month; marking today calls OnSignedSuccess. */
    public void setStatus(int day, boolean isSigned) {
        // Days outside 1 to the month's last day are ignored, which also keeps the array index in
        // range.
        if (day < 1 || day > DateUtil.getCurrentMonthLastDay()) {
            return;
        }
        // True only for a change from unsigned to signed on today's date, so repeated calls for
        // today fire the callback once.
        boolean newlyToday = isSigned && !signed[day] && day == Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        signed[day] = isSigned;
        if (newlyToday && onSignedSuccess != null) {
            onSignedSuccess.OnSignedSuccess();
        }
    }

    public void refreshDate() {
        adapter.notifyDataSetChanged();
    }

    private class DayAdapter extends BaseAdapter {
        /** Blank cells before day 1, so day 1 falls under its weekday. */
        private int offset() {
            return DateUtil.getFirstDayOfMonth() - 1;
        }

        @Override
        public int getCount() {
            // Blank cells plus the days; for example, an offset of 3 and 30 days give 33 cells,
            // with the last row partly filled.
            return offset() + DateUtil.getCurrentMonthLastDay();
        }

        @Override
        public Object getItem(int position) {
            // Position minus offset plus one: with an offset of 3, position 3 is day 1, and
            // positions 0 to 2 give values below 1.
            return position - offset() + 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            cell.setGravity(Gravity.CENTER);
            cell.setPadding(0, 12, 0, 12);
            int day = position - offset() + 1;
            if (day < 1) {
                // Blank cells clear both text and colour, so a recycled cell that once showed a
                // day now shows nothing.
                cell.setText("");
                cell.setBackgroundColor(Color.TRANSPARENT);
            } else {
                cell.setText(signed[day] ? day + "\n已签" : String.valueOf(day));
                cell.setBackgroundColor(signed[day] ? Color.parseColor("#8BC34A") : Color.TRANSPARENT);
            }
            return cell;
        }
    }
}
