package com.qcloud.phonelive.newbase;

import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pages for a tab strip; the screens that name this type page through MyFrPagerAdapter.
 */
public class ViewPagerAdapter extends MyFrPagerAdapter {
    public ViewPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<android.support.v4.app.Fragment> fragments) {
        super(fm, titles, fragments);
    }
}
