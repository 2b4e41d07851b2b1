/*
 * Shows the user's own posts in two swipeable tabs: a row of tab labels above a ViewPager that
 * holds one TyMyfabuFragment per tab. initView measures the screen and then builds three things
 * from the same channel list: the channel data, the tab TextViews and the fragments, so tab index,
 * view id and page index all match. Tab taps and page swipes stay in sync. A tap sets the pager's
 * current item. A page change calls selectTab, which restyles every label and scrolls the chosen
 * one toward the centre. columnSelectIndex holds the selected index that is shared between the
 * initial tab build and selectTab.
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
 * 功能描述:我发布的
 */
public class TyMyfabuActivity extends BaseActivity {

    private TYActivityTitle back;

    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Holds the tab TextViews in tab order. A child's index here is also its page index and its
     * view id, and the click listener and selectTab rely on that.
     */
    private LinearLayout mRadioGroup_content;
    public ImageView shade_left;
    public ImageView shade_right;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;

    // 当前选中的栏目
    private int columnSelectIndex = 0;

    /**
     * Half the screen width, so the two tabs exactly fill one screen row.
     */
    private int mItemWidth = 0;
    private int mScreenWidth = 0;

    // 栏目列表
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * One fragment per channel, in the same order as userChannelList, so page i shows channel i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * 页卡切换监听
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // The pager is already on this page. The useful work is selectTab, which recolours the
            // labels and scrolls the tab strip to match a swipe.
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_fabu;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {

        mScreenWidth = Utils.getWindowsWidth(this);
        // For example, a 1080 px wide screen gives 540 px per tab.
        mItemWidth = mScreenWidth / 2;// 一个Item宽度为屏幕的1/2

        back = $(R.id.fabu_back);



        mColumnHorizontalScrollView = $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = $(R.id.mRadioGroup_content);
        rl_column = $(R.id.rl_column);
        shade_left = $(R.id.shade_left);

        shade_right = $(R.id.shade_right);
        mViewPager = $(R.id.mViewPager);
        // Runs only after every view above is looked up, because the tab and fragment builders use
        // mRadioGroup_content, the scroll view, the shades and mViewPager.
        setChangelView();



    }

    @Override
    public void initData() {
        // The title bar's return action simply closes the screen.
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 当栏目项发生变化时候调用
     */
    private void setChangelView() {
        // The channel list must be filled first, because both the tab builder and the fragment
        // builder take their count from userChannelList.size().
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化Column栏目数据
     */
    private void initColumnData() {
        // Builds exactly two channels, and each one's id and order id equal its index (0 and 1).
        for (int i = 0; i < 2; i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setId(i);
            switch (i){
                case 0:
                    channelItem.setName("\u95ee\u9898\u89e3\u7b54");
                    break;
                case 1:
                    channelItem.setName("\u62c9\u5471\u95f2\u804a");
                    break;

            }
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            userChannelList.add(channelItem);
        }
    }

    /**
     * 初始化头部Tab
     */
    private void initTabColumn() {
        // Clears old labels so a rebuild does not stack a second set of tabs.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView columnTextView = new TextView(this);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(1, 1, 1, 1);
            // The view id equals the index, which lets the click listener look the channel up
            // again with v.getId().
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Only the tab at columnSelectIndex (0 at first build) starts selected and uses the
            // green text colour.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
                columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_green));

            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the tapped view's position by identity, selects it, and deselects
                    // every other label.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {

                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
                            localView.setSelected(true);
                            // Moving the pager fires onPageSelected, and selectTab then applies
                            // the text colours, which this loop does not change.
                            mViewPager.setCurrentItem(i);
                        }
                    }


                    // Shows the tapped channel's name briefly. The name is found through the view
                    // id set to the index.
                    Toast.makeText(TyMyfabuActivity.this, userChannelList.get(v.getId()).getName(), Toast.LENGTH_SHORT).show();
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * 加载栏目
     */
    private void initFragment() {
        // Emptied first so a rebuild does not leave stale fragments behind the new adapter.
        fragments.clear();// 清空
        TyMyfabuFragment f=null;
        String userid= AppContext.getInstance().getLoginUid();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {

            f = new TyMyfabuFragment();
            Bundle data = new Bundle();
            // Channel 0 asks the list for module "12" and channel 1 for module "13". Both pass the
            // logged-in uid, so each page lists this user's own posts for that module.
            switch (i) {
                case 0:
                    data.putString("module", "12"); //问题解答
                    data.putString("userid",userid);
                    break;
                case 1:
                    data.putString("module", "13"); //拉呱闲聊
                    data.putString("userid",userid);
                    break;

            }
            f.setArguments(data);
            fragments.add(f);
        }
        // The listener is added only after the adapter is set, so swipes between the pages built
        // here keep the tabs in sync.
        NewsFragmentPagerAdapter m = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(m);
        mViewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // 将选中的Tab滚动到屏幕中间
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            // For example, tab 1 with left 540, width 540 and a 1080 screen gives 540 + 270 - 540
            // = 270. Tab 0 gives 0 + 270 - 540 = -270.
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        // Exactly one label, the one at tab_postion, ends up green and selected. All the others
        // get the day colour and are deselected.
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
            if (j == tab_postion) {
                checkView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_green));
                checkView.setSelected(true);
            } else {
                checkView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
                checkView.setSelected(false);
            }
        }
    }



    @Override
    public void widgetClick(View v) {
    }



    @Override
    public void doBusiness(Context mContext) {

    }
}
