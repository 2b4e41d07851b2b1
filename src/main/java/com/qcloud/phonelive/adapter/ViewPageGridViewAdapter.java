/*
 * Pages a fixed list of prebuilt views, such as gift grids. instantiateItem attaches the view at a
 * position and returns it as the page key, and destroyItem detaches it again.
 */
package com.qcloud.phonelive.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewPageGridViewAdapter extends PagerAdapter {

    /**
     * This initial list is replaced by the constructor argument.
     */
    private List<View> mGiftListView = new ArrayList<View>();

    public ViewPageGridViewAdapter(List<View> mGiftListView) {
        this.mGiftListView = mGiftListView;
    }

    @Override
    public int getCount() {
        return mGiftListView.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A view can have only one parent, so one still attached elsewhere is detached first;
        // adding it otherwise throws IllegalStateException.
        if (mGiftListView.get(position).getParent() != null) {
            ((ViewGroup) mGiftListView.get(position).getParent()).removeView(mGiftListView.get(position));
        }
        container.addView(mGiftListView.get(position));
        return mGiftListView.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself, so identity is the match test.
        return arg0 == arg1;
    }

}
