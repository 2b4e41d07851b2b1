/*
 * Builds a four-page tab screen: three list pages of local features for kinds 1 to 3, then one
 * page of provinces, with the tab titles taken from TABS in the same order. The title bar's return
 * and more buttons both lead to widgetClick. That method either closes the screen or opens
 * publishing, or the login choice when no user is logged in.
 */
package com.qcloud.phonelive.tianyuan.main.difangtese;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.utils.UIHelper;

import java.util.ArrayList;

/**
 * 地方特色: the local features of the user's province, one tab per kind (the classify values 1-3 that
 * TyDiFangFaBuActivity publishes), then 各省, the provinces' categories; 发布 publishes a new feature.
 */
public class TyDiFangTeSeActivity extends BaseActivity {
    /**
     * Tab titles by position; they must stay in the order of the pages built in initData, and
     * there must be no more titles than pages, because getTabAt returns null past the last tab.
     */
    private static final String[] TABS = {"链接", "特产", "风光", "各省"};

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
        back.setTitle("地方特色");
        back.setMoreText("发布");
        back.setReturnListener(this);
        back.setMoreListener(this);
    }

    @Override
    public void initData() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Kinds run 1, 2, 3 and reach each fragment as the String argument "cat", so the first
        // page gets "1".
        for (int kind = 1; kind <= 3; kind++) {
            Bundle args = new Bundle();
            args.putString("cat", String.valueOf(kind));
            TyDiFangLocalFragment fragment = new TyDiFangLocalFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        fragments.add(new TyDiFangProvinceFragment());
        ViewPager pager = $(R.id.tabs_pager);
        pager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        TabLayout tabs = $(R.id.tabs_tab);
        tabs.setupWithViewPager(pager);
        for (int i = 0; i < TABS.length; i++) {
            tabs.getTabAt(i).setText(TABS[i]);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        // Any click other than the more button, which here means the return button, closes the
        // screen.
        if (v.getId() != R.id.ty_menu_more) {
            finish();
        } else if (AppContext.getInstance().isLogin()) {
            startActivity(TyDiFangFaBuActivity.class);
        } else {
            UIHelper.showLoginSelectActivity(this);
        }
    }
}
