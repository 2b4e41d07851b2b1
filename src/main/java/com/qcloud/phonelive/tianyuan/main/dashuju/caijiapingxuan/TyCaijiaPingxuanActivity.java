/*
 * Builds a two-tab screen whose tab strip and ViewPager stay in step. The fixed label array
 * becomes ChannelItem entries, each entry becomes a half-screen-wide TextView in a horizontal
 * scroll strip, and index 0 and 1 each get a fragment (TyCaiJiaFreagment, then
 * TyPingxuanFragment). Clicking a tab moves the pager, and a page change calls selectTab, which
 * centres the chosen tab, recolours every tab and records the index in the static status field.
 * initView must look up every view before calling setChangelView, because both the tab and the
 * fragment setup use them.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.caijiapingxuan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.CatBean;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.database.dao.NewsChannelDao;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

public class TyCaijiaPingxuanActivity extends BaseActivity {
    /**
     * Tab labels in display order; a label's array index becomes its tab id and its page index,
     * and initFragment only creates pages for indexes 0 and 1.
     */
    private String[] guoshu = {"价格行情", "评选活动"};
    private String[] categoryName;
    private String[] categoryId;
    private TYActivityTitle back;
    private LinearLayout mRadioGroup_content;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private RelativeLayout rl_column;
    /**
     * 当前选中的栏目索引
     */
    private int columnSelectIndex = 0;

    public ImageView shade_left;
    public ImageView shade_right;
    private int mItemWidth = 0;
    private ViewPager mViewPager;
    private int mScreenWidth = 0;
    /**
     * Static, so one value is shared by all instances of this activity; it is written only in
     * selectTab and holds the last chosen tab index.
     */
    public static int status;

    /**
     * Filled by fuzhi, which appends without clearing, so running initColumnData a second time
     * would double the entries and the tabs.
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private NewsChannelDao dao = new NewsChannelDao();
    private Gson gson = new Gson();
    private CatBean catbean;

    /**
     * 初始化控件
     */
    @Override
    public void initView(View view) {
        back = ($(R.id.fabu_back));
        back.setTitle("菜价·评选");
        mScreenWidth = Utils.getWindowsWidth(this);
        // Each tab is half the screen wide, so the two tabs fill the strip exactly; a 1080 px wide
        // screen gives 540 px per tab.
        mItemWidth = mScreenWidth / 2;
        mColumnHorizontalScrollView = ($(R.id.mColumnHorizontalScrollView));
        mRadioGroup_content = ($(R.id.mRadioGroup_content));
        rl_column = ($(R.id.rl_column));
        shade_left = ($(R.id.shade_left));
        shade_right = ($(R.id.shade_right));
        mViewPager = ($(R.id.mViewPager));
        // Runs last because tab and fragment setup read the strip, the shades and the pager
        // assigned above.
        setChangelView();
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_fabu;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    /**
     * 初始化栏目和Fragment
     */
    private void setChangelView() {
        // Order matters: initTabColumn and initFragment both size themselves from userChannelList,
        // which initColumnData fills first.
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 获取Column栏目 数据
     */
    private void initColumnData() {
        fuzhi(guoshu);
    }

    /**
     * Appends one unselected ChannelItem per label, with id and order both equal to its array
     * index; the label at index 1 gets id 1 and order 1.
     */
    private void fuzhi(String[] names) {
        for (int i = 0; i < names.length; i++) {
            ChannelItem item = new ChannelItem();
            item.setName(names[i]);
            item.setId(i);
            item.setOrderId(i);
            item.setSelected(0);
            userChannelList.add(item);
        }
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clears existing tab views first so that a repeated call does not stack a second set of
        // tabs.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        // Hands the strip its screen width, its tab container, both edge shades and the column
        // layout before any tab is added.
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(this);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(1, 1, 1, 1);
            // The view id equals the tab index.
            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());
            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // At setup only the tab at columnSelectIndex (0 by default) starts selected and green;
            // all others keep the day colour.
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
                localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_green));

            }
            // The click handler walks every tab, selects only the clicked one and moves the pager
            // to its index; if the page changes, the pager listener then recolours the strip
            // through selectTab.
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Cleared first so that a repeat call does not append a second set of pages after the
        // first.
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            // Any index above 1 matches no case and adds no fragment.
            switch (i) {
                case 0:
                    TyCaiJiaFreagment caiJiaFreagment = new TyCaiJiaFreagment();
                    fragments.add(caiJiaFreagment);
                    break;
                case 1:
                    TyPingxuanFragment pingxuanFragment = new TyPingxuanFragment();
                    fragments.add(pingxuanFragment);
                    break;
            }
        }
        // Fragments are added in tab order, so page i belongs to tab i.
        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Fires both for swipes and for setCurrentItem calls made by tab clicks, so selectTab
        // keeps the strip in step with the pager either way.
        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // The chosen index becomes the starting selection if initTabColumn rebuilds the strip.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Offset that centres the chosen tab on screen: on a 1080 px screen, the second tab at
            // left 540 with width 540 gives 540 + 270 - 540 = 270.
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            // Every tab is recoloured and reselected, so only the chosen index ends up green and
            // selected.
            TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
                checkView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_green));

            } else {
                ischeck = false;
                checkView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            }
            checkView.setSelected(ischeck);
        }
        status = tab_postion;
    }

    @Override
    public void initData() {
        // The title bar's return action closes the activity.
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
