/*
 * Builds a two-tab screen: a horizontal strip of titles above a ViewPager whose pages are list
 * fragments, one per tab, each told by a "flag" argument whether to show nearby or all items.
 * initView measures the screen, finds the views and calls setChangelView, which fills the channel
 * list, builds one TextView per channel in the strip, then builds the fragments and the adapter.
 * Tapping a title moves the pager to that page. A page change runs selectTab, which scrolls the
 * strip and marks the matching title selected. The strip and the pager are kept in step through
 * columnSelectIndex and each title's selected state.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

public class TyNongziFragment extends BaseFragment {

    
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;
    public ImageView shade_left;
    public ImageView shade_right;
    private TYActivityTitle back;
    /**
     * title and xiabiao are parallel arrays: index 0 is the nearby tab, sent with flag "nearby",
     * and index 1 is the full list, sent with flag "all"; the loops below read indices 0 and 1
     * directly, so adding a tab means extending both arrays and both loop bounds.
     */
    private String title[]={"附近（10公里以内）","全部"};
    private String xiabiao[]={"nearby","all"};
    /**
     * 栏目分类列表
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * Width in pixels of each title, set to half the screen so the two titles fill the strip.
     */
    private int mItemWidth = 0;

    /**
     * 装fragment的集合
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected int setLayout() {
        return R.layout.ty_fragment_gaochan_new;
    }

    @Override
    protected void initData() {

    }

    /**
     * 初始化view
     */
    @Override
    protected void initView() {
        /** 初始化屏幕宽度 */
        mScreenWidth = Utils.getWindowsWidth(getActivity());
        // For example, a 1080-pixel-wide screen gives 540-pixel titles.
        mItemWidth = mScreenWidth / 2;// 一个Item宽度为屏幕的1/2
        mColumnHorizontalScrollView = find(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = find(R.id.mRadioGroup_content);
        rl_column = find(R.id.rl_column);
        shade_left = find(R.id.shade_left);
        shade_right = find(R.id.shade_right);
        mViewPager = find(R.id.mViewPager);
        back=find(R.id.gaochan_title);

        // Must run after all the find calls above, because the tab and fragment builders use these
        // views.
        setChangelView();
    }

    /**
     * Order matters: initTabColumn reads userChannelList, so initColumnData must fill it first.
     */
    private void setChangelView() {
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化头部标题
     */
    private void initColumnData() {
        // Clearing first keeps a repeated call from doubling the channels.
        userChannelList.clear();
        for (int i = 0; i < 2; i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setId(i);
            channelItem.setName(title[i]);
            channelItem.setOrderId(i);
            // The visible selection is kept by the TextViews' selected state and
            // columnSelectIndex, not by this value.
            channelItem.setSelected(0);
            userChannelList.add(channelItem);
        }
    }
    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Removes earlier titles so that a rebuild does not append duplicates.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        // Hands the strip its content row, shade images and container, along with the screen
        // width.
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth,
                mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(mItemWidth, LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView columnTextView = new TextView(getActivity());
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(1, 1, 1, 1);
            // The view id equals the tab index, and the child order in mRadioGroup_content matches
            // it; the click handler and selectTab both rely on that position.
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            // Text color comes from a color state list resource, so it can follow the selected
            // flag set below.
            columnTextView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            // Only the title at columnSelectIndex starts selected, which is 0 on the first build.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This inner i is the child position, not the outer loop's index. Tapping the
                    // second title selects it, deselects the first and moves the pager to page 1;
                    // when the page actually changes, onPageSelected then runs selectTab too.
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
            // Inserted at position i so that child order matches channel order.
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        fragments.clear();// 清空
        int count = userChannelList.size();
        // Builds exactly two pages, whatever count holds, and gives each page its own flag from
        // xiabiao.
        for (int i = 0; i <2 ; i++) {

            TyNongziListFraagment fragment = new TyNongziListFraagment();
                Bundle data = new Bundle();
                data.putString("flag", xiabiao[i]);
                fragment.setArguments(data);

            fragments.add(fragment);
        }
        // Uses the child fragment manager because the pages live inside this fragment.
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);

        mViewPager.setAdapter(mAdapetr);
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

        // 新的页面被选中时调用
        public void onPageSelected(int position) {
            // 让正在看的位置处的 按钮滚到最中间
            mViewPager.setCurrentItem(position);
            // Keeps the strip's selection and scroll matched to the page the user swiped to.
            selectTab(position);
        }
    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Remembered so that a rebuild of the strip selects this title again.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {

            View linlayout = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = linlayout.getMeasuredWidth();
            // Scrolls so that the chosen title's center sits at the screen center. With 540-pixel
            // titles, title 1 has left 540, so the target is 540 + 270 - 540 = 270.
            mColumnHorizontalScrollView.smoothScrollTo(
                    linlayout.getLeft() + itemWidth / 2
                            - mScreenWidth / 2, 0);

        }
        // Selects the title at tab_postion and clears every other one.
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(i);
            boolean ischeck;
            if (i == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }
    /**
     * Nothing to do here, because each title has its own click listener.
     */
    @Override
    public void onClick(View view) {
    }
}
