/*
 * Fetches the category list from the server and builds a row of tab labels with a ViewPager that
 * holds one list fragment per category, plus a leading "all" entry. initView measures the screen,
 * binds the views and calls list(). When the response arrives, list() fills the parallel arrays
 * title and xiabiao, keeping index 0 for "all", and setChangelView then builds channel items, tab
 * TextViews and fragments, in that order. Tapping a tab moves the pager. A page change calls
 * selectTab, which scrolls the strip toward the chosen tab and moves the selected state to it.
 * columnSelectIndex carries the current tab between these steps.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.bean.CatBean;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 课堂
 */
public class TyKetangFragment extends BaseFragment {

    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    public ImageView shade_left;
    public ImageView shade_right;
    private ViewPager mViewPager;
    /**
     * Index of the tab marked selected when the tabs are built. selectTab updates it; a tab click
     * does not.
     */
    private int columnSelectIndex = 0;
    /**
     * title[i] is the label of tab i, and xiabiao[i] is the key sent as "flag" to fragment i. Both
     * stay null until list() succeeds.
     */
    private String[] title;
    private String[] xiabiao;
    private CatBean bean;
    /**
     * A quarter of the screen width, so four tabs fit at once. For example, a 1080 px screen gives
     * 270 px per tab.
     */
    private int mItemWidth = 0;
    private int mScreenWidth = 0;
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private Gson gson = new Gson();

    @Override
    protected int setLayout() {
        return R.layout.ty_fragment_gaochan_new;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        /** 屏幕宽度 */
        mScreenWidth = Utils.getWindowsWidth(getActivity());
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) find(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) find(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) find(R.id.rl_column);
        shade_left = (ImageView) find(R.id.shade_left);
        shade_right = (ImageView) find(R.id.shade_right);
        mViewPager = (ViewPager) find(R.id.mViewPager);
        //获取分类列表
        list();
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Order matters: initColumnData fills userChannelList, and the next two steps read its size.
     */
    private void setChangelView() {
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 获取Column栏目 数据
     */
    private void initColumnData() {
        // Clearing first keeps a second successful response from duplicating the tabs.
        userChannelList.clear();
        for (int i = 0; i < title.length; i++) {
            ChannelItem item = new ChannelItem();
            item.setId(i);
            item.setName(title[i]);
            // Ids are 0-based while order ids are 1-based, so item 0 gets order 1.
            item.setOrderId(i + 1);
            item.setSelected(0);
            userChannelList.add(item);
        }
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Old tab views are removed so that a rebuild replaces the strip instead of adding to it.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth , LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView columnTextView = new TextView(getActivity());
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(1, 1, 1, 1);
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Only the tab at columnSelectIndex starts selected, which is tab 0 on the first
            // build.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares view references, not ids. The index of the clicked child becomes
                    // the pager page, and when the page changes, onPageSelected runs selectTab.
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
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        fragments.clear();// 清空
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            TyKetangListFragment fragment = new TyKetangListFragment();
            Bundle data = new Bundle();
            // The child receives this tab's key and sign 0. Only sign 2 makes the child load liked
            // items, so these tabs load category lists.
            data.putString("flag", xiabiao[i]);
            data.putInt("sign", 0);
            fragment.setArguments(data);
            fragments.add(fragment);
        }
       // The adapter is built over the fragments list, using the child fragment manager, so the
       // pages belong to this fragment.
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

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // Keeps the tab strip in step with swipes.
            selectTab(position);
        }

    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            // Centres the chosen tab. For a tab with left 540 and width 270 on a 1080 px screen,
            // the centre is 675 and the scroll target is 675 - 540 = 135.
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int center = checkView.getLeft() + itemWidth/2;
            int scrollX = center - mScreenWidth/2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            // Exactly one tab, the one at tab_postion, ends up selected.
            if (j == tab_postion) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    private void list() {
        Map<String, String> maps = new HashMap<>();
        // The module value is sent to the category endpoint as given.
        maps.put("module", "21");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.server.example/cats", "tian_cats", maps, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, CatBean.class);
                    // 动态初始化一个数组的长度,把all标志位放在下表0上
                    title = new String[bean.getData().size() + 1];
                    title[0] = "全部";
                    xiabiao = new String[bean.getData().size() + 1];
                    xiabiao[0] = "all";
                    //动态给第一个元素之后的元素进行赋值(从下表1开始)
                    for (int i = 0; i < bean.getData().size(); i++) {
                        //取出对应位置的数据
                        title[i + 1] = bean.getData().get(i).getCat_name();
                        // The numeric id becomes a string by concatenation, because the child
                        // reads "flag" as a String.
                        xiabiao[i + 1] = bean.getData().get(i).getId() + "";
                    }
                    setChangelView();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network error a toast is the only result, and no tabs appear.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

}
