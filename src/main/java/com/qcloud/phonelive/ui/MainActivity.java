/*
 * Hosts two fragments in a ViewPager and mirrors the selected page onto two tab labels. Taps on
 * the tabs move the pager, and page changes recolor the tabs. mTabs must follow the same order as
 * the fragments given to the adapter, because tab index and page index are compared directly. One
 * onClick also handles the back and start-live buttons, and sends a user who is not logged in to
 * the login chooser.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.base.ToolBarBaseActivity;
import com.qcloud.phonelive.fragment.BeautFragment;
import com.qcloud.phonelive.fragment.ShopFragment;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.utils.UIHelper;

import java.util.ArrayList;

/**
 * The live platform ("进入直播通道" on the home page): the lives in two tabs, 美女 (BeautFragment)
 * and 商城 (ShopFragment), and the button that starts one's own live.
 */
public class MainActivity extends ToolBarBaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager mPager;
    private TextView[] mTabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_main;
    }

    @Override
    protected boolean hasActionBar() {
        return false;
    }

    @Override
    public void initView() {
        mPager = (ViewPager) findViewById(R.id.live_pager);
        // Index 0 is the meinv tab and index 1 the shop tab, matching the order of the fragments
        // below.
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_meinv), (TextView) findViewById(R.id.tab_shop)};
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new BeautFragment());
        fragments.add(new ShopFragment());
        mPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // The activity itself receives page changes; the two scroll callbacks are left empty.
        mPager.addOnPageChangeListener(this);
        for (TextView tab : mTabs) {
            // All click targets share onClick, which tells them apart by view id.
            tab.setOnClickListener(this);
        }
        findViewById(R.id.iv_live_back).setOnClickListener(this);
        findViewById(R.id.iv_start_live).setOnClickListener(this);
        // Called directly because the listener does not fire for the starting page, so this colors
        // the first tab at start.
        onPageSelected(0);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_meinv:
                mPager.setCurrentItem(0);
                break;
            case R.id.tab_shop:
                mPager.setCurrentItem(1);
                break;
            case R.id.iv_start_live:
                // Starting a live needs a login. Without one, the login chooser opens and no live
                // screen starts.
                if (!AppContext.getInstance().isLogin()) {
                    UIHelper.showLoginSelectActivity(this);
                    return;
                }
                startActivity(new Intent(this, StartLiveActivity.class));
                break;
            case R.id.iv_live_back:
                finish();
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mTabs.length; i++) {
            // The selected tab gets the global color and every other tab black; position 1 colors
            // the shop tab.
            mTabs[i].setTextColor(getResources().getColor(i == position ? R.color.global : R.color.black));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
