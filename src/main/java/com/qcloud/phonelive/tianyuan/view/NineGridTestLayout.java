/*
 * setUrlList rebuilds one ImageView child per url and fixes the grid's column and row counts.
 * onMeasure and onLayout then give every child the same square cell and place the cells row by
 * row. Both passes share the column count, cellSize and gap(), so a change to one pass must keep
 * the other in step. setItemPosition has to come before setUrlList, because the transition names
 * are built from it.
 */
package com.qcloud.phonelive.tianyuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to 9 pictures of a post: one alone fills two thirds of the width, four stand 2 x 2, others 3 a
 * row. A tap reports the item position, the picture's index, its url and the whole url list.
 */
public class NineGridTestLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;

    /**
     * Children in url order: index i here matches urlList index i and grid slot i.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private ArrayList<String> urlList = new ArrayList<>();
    private OnItemPictureClickListener listener;
    private int itemPosition;
    /**
     * Default gap of 3 dp, which gap() turns into pixels.
     */
    private float spacing = 3;
    /**
     * Set only in setUrlList. onLayout divides by it only inside its child loop, and that loop is
     * empty whenever this is 0.
     */
    private int columns;
    private int rows;

    public NineGridTestLayout(Context context) {
        super(context);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(OnItemPictureClickListener listener) {
        this.listener = listener;
    }

    /** The list item's position, handed back with each tap. */
    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    /** The gap between pictures in dp. */
    public void setSpacing(float spacing) {
        this.spacing = spacing;
        requestLayout();
    }

    public void setUrlList(List<String> urls) {
        urlList = new ArrayList<>();
        if (urls != null) {
            // Copies at most the first nine urls; a null list gives an empty grid.
            urlList.addAll(urls.subList(0, Math.min(urls.size(), MAX_COUNT)));
        }
        // The old children are dropped first, so a repeated call replaces the grid instead of
        // appending to it.
        removeAllViews();
        imageViews.clear();
        for (int i = 0; i < urlList.size(); i++) {
            final int index = i;
            final ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Unique per list item and picture, so a shared-element transition can match the
            // tapped view. For example, the third picture of item 4 is named "picture_4_2".
            imageView.setTransitionName("picture_" + itemPosition + "_" + i);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // itemPosition is read when the tap happens, not when the listener was
                        // built. The tapped view is passed along with the index and the url.
                        listener.onItemPictureClick(itemPosition, index, urlList.get(index), urlList, imageView);
                    }
                }
            });
            GlideApp.with(getContext()).load(urlList.get(i)).error(R.mipmap.erro).into(imageView);
            imageViews.add(imageView);
            addView(imageView);
        }
        int count = urlList.size();
        // Four pictures use 2 columns; any other count uses up to 3. For example, 1 picture gives
        // 1 column, and 5 pictures give 3 columns.
        columns = count == 4 ? 2 : Math.min(count, 3);
        // Ceiling division, so 5 pictures in 3 columns take 2 rows. Zero columns means no urls,
        // which gives zero rows.
        rows = columns == 0 ? 0 : (count + columns - 1) / columns;
        requestLayout();
    }

    private int gap() {
        // Converts dp to pixels and truncates the result; 3 dp at density 2.0 gives 6 px.
        return (int) (spacing * getResources().getDisplayMetrics().density);
    }

    private int cellSize(int width) {
        if (urlList.size() == 1) {
            // A lone picture takes two thirds of the width, so 720 px gives 480.
            return width * 2 / 3;
        }
        // Every other count uses a third of the width less two gaps, even with 2 or 4 pictures, so
        // those grids stop short of the right edge. With 720 px and 6 px gaps, a cell is (720 -
        // 12) / 3 = 236.
        return (width - 2 * gap()) / 3;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the given width as it is, whatever the spec mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        for (ImageView imageView : imageViews) {
            imageView.measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // The height covers only the rows. Five pictures give 2 rows of 236 plus one 6 px gap, so
        // 478.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < imageViews.size(); i++) {
            // Slot i sits at column i % columns and row i / columns. With 2 columns, the fourth
            // picture (i = 3) lands at column 1, row 1.
            int left = (i % columns) * (cell + gap());
            int top = (i / columns) * (cell + gap());
            imageViews.get(i).layout(left, top, left + cell, top + cell);
        }
    }
}
