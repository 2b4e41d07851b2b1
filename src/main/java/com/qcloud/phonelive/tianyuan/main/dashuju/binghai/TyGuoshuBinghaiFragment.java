/*
 * Builds a row of category tabs from a server list and a ViewPager with one TyBinghaiFragment per
 * category, and keeps the tabs and pages in step both ways. Loading waits until the view is
 * created and the fragment is visible. list() then fills guoshu with category names and xiabiao
 * with their ids. setChangelView rebuilds, in order, the channel list, the TextView tabs and the
 * pages. Tapping a tab moves the pager, and swiping the pager calls selectTab, which centres and
 * highlights the matching tab. columnSelectIndex carries the chosen position across rebuilds.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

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
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TyGuoshuBinghaiFragment extends BaseFragment {


    private TYActivityTitle back;
    /**
     * Position of the selected tab. initTabColumn marks that tab selected, initFragment opens the
     * pager on it and selectTab updates it, so a reload keeps the user's place.
     */
    private int columnSelectIndex = 0;
    /**
     * head 头部字栏目的水平滚动条
     */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * Holds one TextView per category. A tab's child index equals its page index, and both the
     * click handler and selectTab rely on that.
     */
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;

    /**
     * Width given to every tab, set in initView to a quarter of the screen.
     */
    private int mItemWidth = 0;

    private int mScreenWidth = 0;
    /**
     * 用户选择的新闻分类列表
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();

    /**
     * Pages in the same order as userChannelList, rebuilt by initFragment on each load.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private int flag = 0;
    public ImageView shade_left;
    public ImageView shade_right;
    private CatBean bean;
    /**
     * guoshu holds category names and xiabiao holds the matching ids at the same index.
     * initFragment reads xiabiao[i] for every channel, so both arrays must be as long as
     * userChannelList.
     */
    private String[] guoshu;
    private String[] xiabiao;
    private Gson gson = new Gson();

    @Override
    public void initView() {
        // Set before lazyLoad so its guard can pass when the fragment is already visible;
        // otherwise onVisible starts the load later.
        isCreated = true;
        mScreenWidth = Utils.getWindowsWidth(getActivity());
        // For example, a 1080 px wide screen gives 270 px tabs, four visible at once.
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) find(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) find(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) find(R.id.rl_column);
        shade_left = (ImageView) find(R.id.shade_left);
        shade_right = (ImageView) find(R.id.shade_right);
        mViewPager = (ViewPager) find(R.id.mViewPager);
        lazyLoad();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {


    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible the categories are fetched again and the tabs and
        // pages are rebuilt.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    protected boolean isCreated = false;

    @Override
    public int setLayout() {
        return R.layout.ty_fragment_gaochan_new;
    }

    private void lazyLoad() {
        // Skips the request until the views exist and the fragment is visible.
        if ((!isCreated || !isVisible)) {
            return;
        }
        list();
    }


    /**
     * 当栏目项发生变化时候调用
     */
    private void setChangelView() {
        // Order matters: the tabs and the pages are both built from userChannelList, so it must be
        // filled first.
        initColumnData();//对界面进行赋值
        initTabColumn();
        initFragment();
    }


    private void initColumnData() {
        fuzhi(guoshu);
    }

    private void fuzhi(String[] n) {
        // Cleared so that a repeated load replaces the channels instead of appending duplicates;
        // each item's id and order id are simply its position.
        userChannelList.clear();
        for (int i = 0; i < n.length; i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setName(n[i]);
            channelItem.setId(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            userChannelList.add(channelItem);
        }
    }


    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {

        // Old tabs are removed first so a rebuild does not double the row.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(getActivity(),
                mScreenWidth, mRadioGroup_content, shade_left, shade_right,
                rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(getActivity());
            localTextView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            localTextView.setPadding(1, 1, 1, 1);
            // The view id is the tab's position.
            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());
            localTextView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            // Restores the previous selection after a rebuild.
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }

            localTextView.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    // Walks every tab, deselecting the others and selecting the tapped one, then
                    // moves the pager to that index; the page change then reaches selectTab
                    // through pageListener.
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
        // Cleared so a reload replaces the pages rather than adding to them.
        fragments.clear();// 清空
        int count = userChannelList.size();

        for (int i = 0; i < count; i++) {
            TyBinghaiFragment listFragment = new TyBinghaiFragment();
            Bundle data = new Bundle();
            // Each page receives its category id under the key "flag".
            data.putString("flag", xiabiao[i]);
            listFragment.setArguments(data);
            fragments.add(listFragment);

        }
        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // Removed before adding so that repeated rebuilds never register the listener twice.
        mViewPager.removeOnPageChangeListener(pageListener);
        mViewPager.addOnPageChangeListener(pageListener);
        // false jumps to the saved tab without a slide animation.
        mViewPager.setCurrentItem(columnSelectIndex, false);

    }


    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        public void onPageScrollStateChanged(int arg0) {

        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        // Runs on every swipe or setCurrentItem change and syncs the tab row with the new page.
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // 使栏目始终处于屏幕中央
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
            // Offset that puts the tab's centre at the screen's centre: a tab at left 810 px, 270
            // px wide, on a 1080 px screen gives 810 + 135 - 540 = 405.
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


    //获取分类
    private void list() {
        Map<String, String> map = new HashMap<>();
        // The request sends module=11 and no other parameters.
        map.put("module", "11");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/cats", "tian_cats", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // A response without data throws a NullPointerException, which is caught
                    // below, so the error toast shows and the existing tabs stay as they were.
                    bean = gson.fromJson(result, CatBean.class);
                    guoshu = new String[bean.getData().size()];
                    xiabiao = new String[bean.getData().size()];
                    for (int i = 0; i < bean.getData().size(); i++) {
                        guoshu[i] = bean.getData().get(i).getCat_name();
                        xiabiao[i] = bean.getData().get(i).getId() + "";
                    }
                    setChangelView();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network failure only a toast is shown, and tabs and pages are left
                // unchanged.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }
}
