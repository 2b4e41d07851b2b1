/*
 * Shows three tabs, two TyNongziListFragment2 lists sorted by distance and by stars plus the
 * group-buy web page, as a row of TextViews over a ViewPager. A tap does not switch pages itself.
 * It records gotoIndex; leaving the web tab first asks the page through isCanBack, whose answer
 * comes back into webCallBack, and any other switch calls webCallBack("1") at once. webCallBack
 * moves the pager, and onPageSelected then runs selectTab, which updates columnSelectIndex and the
 * highlight. On resume or when shown, AppContext.enterShop == 1 forces the web tab and reloads it.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.MainActivity;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

public class TyNongZiDianMainFragment extends BaseFragment {

    /**
     * The array length sets the number of tabs and each tab's width. initFragment only builds
     * fragments for indices 0 to 2, so the labels and those branches must stay in step.
     */
    private String[] guoshu = {"距离排序", "星级排序", "团购优惠"};
    private TYActivityTitle back;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    public ImageView shade_left;
    public ImageView shade_right;
    private ViewPager mViewPager;
    /**
     * Target tab chosen by the last tap; it is held until webCallBack runs, which may happen later
     * after the page answers.
     */
    private int gotoIndex = 0;
    /**
     * Index of the page on screen; only selectTab changes it, so it moves only after the pager
     * reports a page change.
     */
    private int columnSelectIndex = 0;
    /**
     * item宽度
     */
    private int mItemWidth = 0;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * 分类标签列表
     */
    private ArrayList<ChannelItem> userChannelList=new ArrayList<>();

    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        back = (TYActivityTitle) find(R.id.fabu_back);
        mScreenWidth = Utils.getWindowsWidth(getActivity());
        // For example, a 1080-pixel screen gives three tabs of 360 pixels.
        mItemWidth = mScreenWidth / guoshu.length;// 一个Item宽度
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) find(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) find(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) find(R.id.rl_column);
        shade_left = (ImageView) find(R.id.shade_left);
        shade_right = (ImageView) find(R.id.shade_right);
        mViewPager = (ViewPager) find(R.id.mViewPager);
        setChangelView();
    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).backToMainPage();
            }
        });
    }

    private void showdefault() {
        // Index 2 is cast to TuanGouWebFragment, matching the order initFragment builds.
        if (AppContext.getInstance().enterShop == 1) {
            // setUserVisibleHint can come before initView, when the pager is still null.
            if (mViewPager != null) {
                mViewPager.setCurrentItem(2);
                ((TuanGouWebFragment) fragments.get(2)).refreashGood();
            }
        } else {
            if (mViewPager != null) {

            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // One of three entry points (visibility hint, unhide, resume) that all apply showdefault.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showdefault();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showdefault();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showdefault();
    }

    private void setChangelView() {
        // The order matters: both initTabColumn and initFragment read userChannelList, which
        // initColumnData fills.
        initColumnData();
        initTabColumn();
        initFragment();
    }

    private void initColumnData() {
        fuzhi(guoshu);
    }

    private void fuzhi(String[] names) {
        // Clearing first lets a rebuild replace the list instead of appending to it.
        userChannelList.clear();
        for (int i = 0; i < names.length; i++) {
            ChannelItem temp = new ChannelItem();
            temp.setName(names[i]);
            temp.setId(i);
            temp.setOrderId(i);
            temp.setSelected(0);
            userChannelList.add(temp);
        }
    }
    private void initTabColumn() {
        // Removing old tabs keeps a rebuild from adding a second set.
        mRadioGroup_content.removeAllViews();
        int count =userChannelList.size();
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(getActivity());
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(1,1,1,1);
            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());
            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // columnSelectIndex starts at 0, so the first tab begins selected.
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the tapped tab's index by comparing the view itself with each child.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView == v) {
                            gotoIndex = i;
                            break;
                        }
                    }
                    // Any tab other than the web one clears enterShop, so showdefault stops
                    // forcing the web tab afterward.
                    if (gotoIndex != 2) {
                        AppContext.getInstance().enterShop = 0;
                    }
                    // A tap on the tab already shown changes nothing after the enterShop step.
                    if (columnSelectIndex == gotoIndex) {
                        return;
                    }
                    // Leaving the web tab waits for the page's answer, which the web fragment
                    // sends to MainActivity's fragment3.webCallBack.
                    if (columnSelectIndex == 2 && gotoIndex != 2) {
                        ((TuanGouWebFragment) fragments.get(2)).isCanBack();
                    } else {
                        // Every other switch goes ahead without asking.
                        webCallBack("1");
                    }
                }
            });
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }
    private void initFragment() {
        fragments.clear();//清空
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            if (i == 0) {
                TyNongziListFragment2 fragment = new TyNongziListFragment2();
                Bundle data = new Bundle();
                data.putString("type", "distance");
                fragment.setArguments(data);
                fragments.add(fragment);
            } else if (i == 1) {
                TyNongziListFragment2 fragment = new TyNongziListFragment2();
                Bundle data = new Bundle();
                data.putString("type", "star");
                fragment.setArguments(data);
                fragments.add(fragment);
            } else if (i == 2) {
                TuanGouWebFragment fragment = new TuanGouWebFragment();
                fragments.add(fragment);
            }
        }

        // Pages follow the fragment list order, so page i belongs to tab i.
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Called from the pager's own selection event to keep selectTab as the single place
            // that updates the tab state.
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // The index moves here, after the page has changed, not when the tab is tapped.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Centers the chosen tab. With 360-pixel tabs on a 1080 screen, tab 2 gives 720 + 180
            // - 540 = 360, and tab 0 gives -360, which the scroll view clamps to its start.
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j ==tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false only for the back key while the web tab is shown; every other key and tab
        // returns true.
        if (keyCode == KeyEvent.KEYCODE_BACK && columnSelectIndex==2) {
            return false;
        }
        return true;
    }

    //网页确认可返回后，切换到目标标签
    public void webCallBack(String str) {
        // Only an exact "1" switches; any other answer leaves the current tab as it is.
        if (str.compareTo("1") == 0) {

            for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
                View checkView = mRadioGroup_content.getChildAt(j);
                boolean ischeck;
                if (j != gotoIndex) {
                    ischeck = false;
                    checkView.setSelected(ischeck);
                } else {
                    ischeck = true;
                    checkView.setSelected(ischeck);
                    // Moving the pager fires onPageSelected, which runs selectTab and so updates
                    // columnSelectIndex.
                    mViewPager.setCurrentItem(j);
                }
            }
        }
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_paihangbang_nongzidian_main;
    }
}
