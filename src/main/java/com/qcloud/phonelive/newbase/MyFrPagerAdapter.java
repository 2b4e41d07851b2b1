/*
 * Serves fragments to a ViewPager from two parallel lists held by reference: page i shows
 * fragments[i] with the title titles[i].
 */
package com.qcloud.phonelive.newbase;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages for a PagerSlidingTabStrip: one page per title, the fragment at the title's index.
 */
public class MyFrPagerAdapter extends FragmentPagerAdapter {
    private final ArrayList<String> titles;
    private final ArrayList<Fragment> fragments;

    public MyFrPagerAdapter(FragmentManager fm, ArrayList<String> titles, ArrayList<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows titles alone. fragments needs at least as many entries, or
        // getItem throws IndexOutOfBoundsException at the extra positions.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
