/*
 * Builds a tabbed screen of service categories. On view setup it posts a category request. On
 * success it merges two fixed leading tabs with the returned categories into parallel arrays of
 * titles (bianmin) and ids (xiabiao). setChangelView turns the titles into ChannelItem entries,
 * draws one quarter-screen-wide TextView tab per entry in the scrolling strip, and creates one
 * TyBianminFragment per entry with its id as the "flag" argument. Tab clicks move the ViewPager,
 * and page changes call selectTab to highlight and centre the matching tab, so tab i, page i and
 * array index i must refer to the same category.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.bianmin;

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

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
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

public class TyBianminActivity extends BaseActivity {

    private TYActivityTitle back;
    private CatBean bean;
    /**
     * Parallel to xiabiao: index i holds the title of the tab whose category id is xiabiao[i].
     * Both start empty, so nothing is drawn before the request returns.
     */
    private String[] bianmin = new String[0];
    private String[] xiabiao = new String[0];

    /**
     * 自定义HorizontalScrollView
     */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    public ImageView shade_left;
    public ImageView shade_right;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;
    /**
     * Read only while the tabs are built, so the tab at this index starts selected; selectTab
     * keeps it in step with the current page.
     */
    private int columnSelectIndex = 0;// 标识选择的Item
    /**
     * Set in initView to a quarter of the screen width, so four tabs fill one screen and any more
     * scroll sideways; a 1080 px wide screen gives 270 px tabs.
     */
    private int mItemWidth = 0;// Item宽度
    private int mScreenWidth = 0;
    // 当前栏目item列表
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();

    /**
     * One fragment per entry in userChannelList, in the same order, handed to the pager adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private Gson gson = new Gson();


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

        // $ looks up views in the layout from bindLayout; list() must run after these lookups
        // because its callback uses the strip and pager found here.
        back = (TYActivityTitle) $(R.id.fabu_back);
        back.setTitle("便民服务");
        mScreenWidth = Utils.getWindowsWidth(TyBianminActivity.this);
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) $(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) $(R.id.rl_column);
        shade_left = (ImageView) $(R.id.shade_left);
        shade_right = (ImageView) $(R.id.shade_right);
        mViewPager = (ViewPager) $(R.id.mViewPager);
        list();

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * 当栏目项发生变化时候调用
     **/
    private void setChangelView() {
        // Order matters: tabs and fragments are both built from userChannelList, which
        // initColumnData fills first.
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化Column栏目数据
     */
    private void initColumnData() {
        fuzhi(bianmin);
    }

    /**
     * Gives each ChannelItem an id and order equal to its array position, which keeps tab index,
     * page index and xiabiao index aligned. The list is not cleared here, so each call appends
     * after any existing entries.
     */
    private void fuzhi(String[] title) {
        for (int i = 0; i < title.length; i++) {
            ChannelItem navigate_item = new ChannelItem();
            navigate_item.setName(title[i]);
            navigate_item.setId(i);
            navigate_item.setOrderId(i);
            navigate_item.setSelected(0);
            userChannelList.add(navigate_item);
        }
    }

    /**
     * 初始化Tab栏目项
     */
    private void initTabColumn() {
        // Clearing first lets the strip be rebuilt from userChannelList without stacking old tabs.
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
            // The view id equals the tab index, but the click handler below matches the clicked
            // tab by view reference, not by this id.
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            // A click deselects every other child, selects this one and moves the pager to its
            // index; that page change reaches pageListener, which runs selectTab for the same
            // index.
            columnTextView.setOnClickListener(new View.OnClickListener() {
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
            TyBianminFragment shaixuanFragment = new TyBianminFragment();
            Bundle data = new Bundle();
            // The fragment reads this as its flag and sends it as the category in its list
            // request. No "sign" is put, so the fragment's Bundle.getInt returns 0 and it uses its
            // category request.
            data.putString("flag", xiabiao[i]);
            shaixuanFragment.setArguments(data);
            fragments.add(shaixuanFragment);
        }
        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Added after the adapter is set, so swipes between pages keep the tab strip in step.
        mViewPager.addOnPageChangeListener(pageListener);

    }

    /**
     * ViewPager切换监听方法
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        // 页面滑动完成后
        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // Both swipes and tab clicks end here, so this is where the tab highlight follows the
            // page.
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        // arg0=当前页面，arg1=页面偏移，arg2=偏移的值
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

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
            // Offset that puts the tab's centre at the screen centre: a tab with left 810 px and
            // width 270 px on a 1080 px screen gives 810 + 135 - 540 = 405.
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        // 判断是否选中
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


    /**
     * Posts module 4 to the category endpoint. Tabs and pages exist only after this succeeds; on
     * error only a toast is shown and the screen has no tabs.
     */
    private void list() {
        Map<String, String> map = new HashMap();
        map.put("module", "4");
        VolleyRequestUtil.RequestPost(TyBianminActivity.this, "http://admin.service.example/cats", "tian_cats", map, new VolleyListenerInterface(TyBianminActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {

                    bean = gson.fromJson(result, CatBean.class);
                    // Two slots more than the server list, because positions 0 and 1 are fixed
                    // tabs with fixed ids; 3 server categories give arrays of length 5 with server
                    // entries at 2, 3 and 4.
                    bianmin = new String[bean.getData().size()+2];
                    bianmin[0] = "执法大队";
                    bianmin[1] = "打假举报";
                    xiabiao = new String[bean.getData().size()+2];
                    xiabiao[0] = "13";
                    xiabiao[1] = "14";
                    for (int i = 0; i < bean.getData().size(); i++) {
                        bianmin[i+2] = bean.getData().get(i).getCat_name();
                        // Concatenating with an empty string turns the id into the String form the
                        // fragment argument needs.
                        xiabiao[i+2]= bean.getData().get(i).getId()+"";
                    }

                    setChangelView();
                } catch (NullPointerException e) {
                    // A null bean or data list, such as a body without data, lands here; no tabs
                    // are built and the user sees a toast.
                    e.printStackTrace();
                    ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                }
            }

            @Override
            public void onMyError(VolleyError arg0) {

                ToastUtil.showSingletonShort("服务器异常，请稍后重试");


            }
        });
    }

}
