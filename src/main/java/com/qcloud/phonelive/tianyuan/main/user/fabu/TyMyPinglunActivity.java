/*
 * Shows the user's comments under two equal-width text tabs, with a ViewPager holding one
 * TyMyPinglunFragment per tab, and keeps tabs and pages in sync in both directions. setChangelView
 * runs three steps in a fixed order: initColumnData fills userChannelList, then initTabColumn and
 * initFragment each build one tab view or one fragment per list entry. Both loops use
 * userChannelList.size(), so the list must be filled first. Tapping a tab moves the pager, and a
 * page change calls selectTab, which recolours the tabs and scrolls the strip. columnSelectIndex
 * holds the current tab between these calls.
 */
package com.qcloud.phonelive.tianyuan.main.user.fabu;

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
import android.widget.Toast;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

/**
 * 我的评论
 */
public class TyMyPinglunActivity extends BaseActivity {
    // 自定义HorizontalScrollView
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Holds the tab TextViews. A child's index here equals its tab index and its pager page.
     */
    private LinearLayout mRadioGroup_content;
    public ImageView shade_left;
    public ImageView shade_right;
    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;
    /**
     * 每个栏目项的宽度
     */
    private int mItemWidth = 0;
    /**
     * Entries get ids 0 and 1, and those ids double as view ids and list indexes in the tab click
     * handler.
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    /**
     * Pages handed to the pager adapter, in the same order as userChannelList.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ViewPager mViewPager;
    private RelativeLayout rl_column;
    //屏幕宽度
    private int mScreenWidth = 0;
    private TYActivityTitle back;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        mScreenWidth = Utils.getWindowsWidth(this);
        // Two tabs split the screen evenly, e.g. a 1080 px screen gives each tab 540 px, so the
        // pair fills the width.
        mItemWidth = mScreenWidth / 2;// 一个Item宽度为屏幕的1/2
        back = (TYActivityTitle) $(R.id.fabu_back);
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView)$(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) $(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) $(R.id.rl_column);
        shade_left = (ImageView) $(R.id.shade_left);
        shade_right =(ImageView) $(R.id.shade_right);
        mViewPager = (ViewPager)$( R.id.mViewPager);
        // Runs after every view above is found, because the tab and pager setup writes into those
        // views.
        setChangelView();
    }

    @Override
    public void initData() {
        // The title bar's return button just closes this screen.
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     *  初始化Column栏目项
     * */
    private void setChangelView() {
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     *  获取Column栏目 数据
     * */
    private void initColumnData() {
        // Builds exactly two fixed columns, named in the switch below.
        for(int i=0;i<2;i++){
            ChannelItem channelItem = new ChannelItem();
            channelItem.setId(i);
            switch (i){
                case 0:
                    channelItem.setName("问题解答");
                    break;
                case 1:
                    channelItem.setName("拉呱闲聊");
                    break;
            }
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            userChannelList.add(channelItem);
        }


    }
    /**
     * 初始化栏目项视图
     * */
    private void initTabColumn() {
        // Clearing first keeps a repeated call from adding a second set of tabs.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(this);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(1,1,1,1);
            // The view id equals the list index, which lets the click handler read the tab's name
            // with userChannelList.get(v.getId()).
            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());
            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Tab 0 starts selected and coloured, matching the pager's first page.
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
                localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_green));
            }
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks only the tapped child as selected and moves the pager to its index.
                    // The pager's page listener then runs selectTab, which sets the text colours.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else{
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                    // Shows the tapped tab's name as a short toast.
                    Toast.makeText(TyMyPinglunActivity.this, userChannelList.get(v.getId()).getName(), Toast.LENGTH_SHORT).show();
                }
            });
            mRadioGroup_content.addView(localTextView, i ,params);
        }
    }
    /**
     * 初始化Fragment
     * */
    private void initFragment() {
        // Clearing keeps a repeated call from adding duplicate pages.
        fragments.clear();//清空
        // The logged-in user id is read once and passed to both fragments as "userid".
        String uid = AppContext.getInstance().getLoginUid();
        int count = userChannelList.size();
        for(int i = 0; i< count; i++){
            TyMyPinglunFragment mFrag = new TyMyPinglunFragment();
            Bundle data = new Bundle();
            switch (i){
                case 0:
                    // The "module" value is what makes the two fragments request different comment
                    // lists.
                    data.putString("module","12");
                    data.putString("userid",uid);
                    break;
                case 1:
                    data.putString("module","13");
                    data.putString("userid",uid);
                    break;
            }
            mFrag.setArguments(data);
            fragments.add(mFrag);
        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        // Attached after the adapter is set, so swipes between the pages keep the tab strip in
        // step.
        mViewPager.addOnPageChangeListener(pageListener);
    }
    /**
     * ViewPager切换监听方法
     * */
    public ViewPager.OnPageChangeListener pageListener= new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            // position也是当前选中的页面
            mViewPager.setCurrentItem(position);
            // 将页卡的title随着页卡滑动而改变
            selectTab(position);
        }
    };
    /**
     * 选择的Column里面的Tab
     * */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount();  i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Scrolls so the chosen tab is centred. For example, tab 1 with left 540, width 540
            // and a 1080 px screen gives 540 + 270 - 540 = 270.
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount();  j++) {
            // Only the tab at tab_postion gets the green colour and the selected state; every
            // other tab is reset to the default colour.
            TextView checkView = (TextView)mRadioGroup_content.getChildAt(j);
            boolean  ischeck;
            if (j == tab_postion) {
                ischeck = true;
                checkView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_green));
            } else {
                ischeck = false;
                checkView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            }
            checkView.setSelected(ischeck);
        }
    }
    @Override
    public int bindLayout() {
        // Layout holding the title bar, the tab strip and the pager.
        return R.layout.ty_activity_fabu;
    }
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }
}
