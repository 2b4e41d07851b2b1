/*
 * When headers exist, the given adapter is wrapped in HeaderAdapter, which puts headers.size() ×
 * columns cells in front of the items and shifts each item position by that count. The first cell
 * of each header's row holds the header inside a FrameLayout stretched to the grid's inner width.
 * The other cells of that row are blank views as tall as the header. The wrapped adapter's change
 * events are forwarded to the grid.
 */
package com.qcloud.phonelive.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items. Each header takes one whole row, that is as many
 * positions as there are columns, so with 2 columns and one header the first item is position 2.
 */
public class HeaderGridView extends GridView {
    private final List<View> headers = new ArrayList<>();
    /** Set from the layout's numColumns while GridView's constructor runs, so it has no initializer. */
    private int columns;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Call before setAdapter. */
    public void addHeaderView(View v) {
        headers.add(v);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Whether to wrap is decided only from the header list at this call; with no headers,
        // positions map straight to the items.
        super.setAdapter(headers.isEmpty() ? adapter : new HeaderAdapter(adapter));
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        columns = numColumns;
    }

    private int columns() {
        // A zero count, or the -1 of auto_fit, becomes 1, so every header takes at least one cell
        // and the division and modulo in getView never divide by zero.
        return Math.max(1, columns);
    }

    private class HeaderAdapter extends BaseAdapter {
        private final ListAdapter items;

        HeaderAdapter(ListAdapter items) {
            this.items = items;
            // Forwards the wrapped adapter's change events so the grid refreshes when the items
            // change.
            items.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        private int headerCells() {
            // With 3 columns and 2 headers this is 6 cells: positions 0–2 belong to header 0, 3–5
            // to header 1, and item 0 is at position 6.
            return headers.size() * columns();
        }

        @Override
        public int getCount() {
            return headerCells() + items.getCount();
        }

        @Override
        public Object getItem(int position) {
            return position < headerCells() ? null : items.getItem(position - headerCells());
        }

        @Override
        public long getItemId(int position) {
            return position < headerCells() ? -1 : items.getItemId(position - headerCells());
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerCells() && items.isEnabled(position - headerCells());
        }

        @Override
        public int getItemViewType(int position) {
            // IGNORE_ITEM_VIEW_TYPE keeps header cells out of view recycling, so getViewTypeCount
            // needs no extra type for them.
            return position < headerCells() ? IGNORE_ITEM_VIEW_TYPE : items.getItemViewType(position - headerCells());
        }

        @Override
        public int getViewTypeCount() {
            return items.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerCells()) {
                return items.getView(position - headerCells(), convertView, parent);
            }
            // Position 4 with 3 columns gives header 1 at column 1, which is not 0, so it gets a
            // blank spacer.
            final View header = headers.get(position / columns());
            if (position % columns() != 0) {
                // the rest of the header's row: empty, as high as the header
                return new View(getContext()) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // Uses the header's last measured height, which is 0 until the header has
                        // been measured.
                        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                    }
                };
            }
            // A view can have only one parent, so the header is detached from a row built by an
            // earlier call before it goes into the new one.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            FrameLayout row = new FrameLayout(getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Forces the row to the grid's width minus its padding, so the header spans
                    // every column instead of one column's width.
                    int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                            - HeaderGridView.this.getPaddingRight();
                    super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
                }
            };
            row.addView(header);
            return row;
        }
    }
}
