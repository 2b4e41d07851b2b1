/*
 * Shows a tab screen with a single page, an article list from TyGuoshuFragment titled 农技文章; the
 * title bar's return button closes the screen.
 */
package com.qcloud.phonelive.tianyuan.main.jishu;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.fragment.TyGuoshuFragment;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 农技学习 (the home page's technique and article "more"): the articles of the user's area.
 */
public class TyNongJiXueXiActivity extends BaseActivity {

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_tabs;
    }

    @Override
    public void initView(View view) {
        TYActivityTitle back = $(R.id.tabs_title);
        back.setTitle("农技学习");
        back.setReturnListener(this);
    }

    @Override
    public void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        Bundle args = new Bundle();
        // Both arguments go to TyGuoshuFragment as given; this screen does not read them again.
        args.putString("flag", "163");
        args.putInt("sign", 0);
        TyGuoshuFragment articles = new TyGuoshuFragment();
        articles.setArguments(args);
        fragments.add(articles);
        ViewPager pager = $(R.id.tabs_pager);
        pager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        TabLayout tabs = $(R.id.tabs_tab);
        // setupWithViewPager makes one tab per page, so with a single fragment only index 0 exists
        // for getTabAt.
        tabs.setupWithViewPager(pager);
        tabs.getTabAt(0).setText("农技文章");
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        // Only the return listener is registered on this screen, so every click that reaches here
        // closes it.
        finish();
    }
}
