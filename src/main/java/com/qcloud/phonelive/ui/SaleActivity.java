/*
 * Shows the sold-goods screen as a horizontal strip of four tabs over a ViewPager, with one
 * SaleFragment per tab. The labels in guoshu become ChannelItem entries, then one TextView per
 * entry, then one fragment per entry, so all three lists share the same index. Tab i is given
 * type[i] as its "type" argument. Tapping a tab moves the pager, and swiping the pager calls
 * selectTab, which highlights the matching tab and scrolls the strip to centre it.
 */
package com.qcloud.phonelive.ui;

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

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.fragment.SaleFragment;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

public class SaleActivity extends BaseActivity {

    private TYActivityTitle back;
    /**
     * Tab labels in display order; the length of this array sets how many tabs and fragments are
     * built.
     */
    private String[] guoshu = {"已付款", "已发货", "退货中", "已完成"};
    /**
     * Type codes sent to each fragment by tab index, so the third tab gets "4" and the fourth gets
     * "3"; it must have at least as many entries as guoshu or initFragment goes out of bounds.
     */
    private String[] type = {"1","2","4","3"};

    private ColumnHorizontalScrollView mColumnHorizontalScrollView;

    private LinearLayout mRadioGroup_content;

    private ViewPager mViewPager;
    private RelativeLayout rl_column;

    public ImageView shade_left;


    public ImageView shade_right;
    // 当前选中的栏目
    private int columnSelectIndex = 0;

    // 每个栏目项的宽度
    private int mItemWidth = 0;

    private int mScreenWidth = 0;

    /**
     * 栏目分类列表
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();

    /**
     * One fragment per tab, in the same order as userChannelList, handed to the pager adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    public void initParms(Bundle parms) {

        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_fabu;
    }

    @Override
    public void initView(View view) {

        back = (TYActivityTitle) $(R.id.fabu_back);
        back.setTitle("卖出商品");
        mScreenWidth = Utils.getWindowsWidth(this);
        // Four tabs fill the screen exactly, e.g. a 1080 px wide screen gives 270 px per tab.
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) $(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) $(R.id.rl_column);
        shade_left = (ImageView) $(R.id.shade_left);
        shade_right = (ImageView) $(R.id.shade_right);
        mViewPager = (ViewPager) $(R.id.mViewPager);
        // Builds the tabs and pages only after every view above is found, since each step uses
        // them.
        setChangelView();
    }

    @Override
    public void initData() {

        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finish();
            }
        });
    }

    /**
     * 初始化栏目及页面
     */
    private void setChangelView() {
        // The order matters: tabs and fragments are both sized from userChannelList, so it must be
        // filled first.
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
     * Turns each label into a ChannelItem whose id and order are its array index, starting
     * unselected; the list is not cleared here, so each call adds another set.
     */
    private void fuzhi(String[] from) {
        for (int i = 0; i < from.length; i++) {
            ChannelItem item = new ChannelItem();
            item.setName(from[i]);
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
        // Clears the strip before adding views so that child index i lines up with channel i,
        // which the click handler and selectTab rely on.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        // Gives the scroll view the screen width, the strip and the edge shade views it works
        // with.
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(this);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(1, 1, 1, 1);
            // Uses the channel index as the view id.
            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());
            localTextView
                    .setTextColor(getResources().getColorStateList(
                            R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the tapped view by identity among the children, highlights only that
                    // one and moves the pager to its index; the page change then reaches
                    // selectTab.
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
            // Inserts each tab at position i with a fixed width of one quarter of the screen.
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Empties the list first so the adapter gets exactly one fragment per channel.
        fragments.clear();// 清空
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            SaleFragment fragment = new SaleFragment();
            Bundle data = new Bundle();
            // Passes the type code with the same index as the tab, so the fragment at position i
            // matches tab i.
            data.putString("type",type[i]);
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        // Links swipes back to the tab strip through pageListener.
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

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // Keeps the highlighted tab and the strip's scroll position in step with the page the
            // user swiped to.
            selectTab(position);
        }
    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Scrolls so the tab's centre lines up with the screen centre, e.g. a 270 px tab at
            // left 540 on a 1080 px screen gives 540 + 135 - 540 = 135; a negative value leaves
            // the strip at its start.
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

}
