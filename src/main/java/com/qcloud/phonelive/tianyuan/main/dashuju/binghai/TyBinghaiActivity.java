/*
 * Builds the disease category screen, with a horizontal strip of tab labels over a swipeable pager
 * that holds one TyBinghaiFragment per category. The flow runs from initView through list(), which
 * asks the server for the categories of module "10". The success callback fills the parallel
 * arrays shucai (names) and xiabiao (ids), then setChangelView builds the channel list, the tab
 * views and the fragments, in that order. Tab clicks move the pager. Page changes go through
 * selectTab, which highlights the matching tab and scrolls the strip so the tab is centred.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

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

/**
 * 病害应急
 */
public class TyBinghaiActivity extends BaseActivity {

    private TYActivityTitle back;
    // 自定义HorizontalScrollView
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    public ImageView shade_left;
    public ImageView shade_right;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;
    /**
     * Keeps the tab strip in step with swipes, and also with tab clicks, because setCurrentItem in
     * the click handler changes the page and so fires onPageSelected.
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
            // 滑动切换页面后同步选中栏目
            mViewPager.setCurrentItem(position);
            selectTab(position);

        }
    };
    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;
    /**
     * 栏目项宽度
     */
    private int mItemWidth = 0;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * 用户已选频道
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * One fragment per entry in userChannelList, in the same order, so a tab's index is also its
     * pager page index.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private int flag = 0;
    private Gson gson = new Gson();
    private CatBean bean;

    /**
     * shucai holds category names and xiabiao the matching category ids at the same index; both
     * are null until the category request succeeds.
     */
    private String[] shucai;
    private String[] xiabiao;
    private String[] guoshu;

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
        back = $(R.id.fabu_back);
        back.setTitle("蔬菜病害");

        mScreenWidth = Utils.getWindowsWidth(this);
        // Integer division, so any remainder of the screen width is left unused by the tabs.
        mItemWidth = mScreenWidth / 5;


        mColumnHorizontalScrollView = $(R.id.mColumnHorizontalScrollView);

        mRadioGroup_content = $(R.id.mRadioGroup_content);
        rl_column = $(R.id.rl_column);
        shade_left = $(R.id.shade_left);
        shade_right = $(R.id.shade_right);

        mViewPager = $(R.id.mViewPager);




        // Everything below the title depends on this request; the tabs and pages appear only after
        // it succeeds.
        list();
    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TyBinghaiActivity.this.finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * The order matters: the channel list must be filled before the tabs and fragments are built
     * from its size.
     */
    private void setChangelView() {

        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化column栏目项
     */
    private void initColumnData() {

        fuzhi(shucai);
    }

    /**
     * Appends one channel per name, using its array index as both id and order, so channel i lines
     * up with xiabiao[i].
     */
    private void fuzhi(String[] name) {
        for (int i = 0; i < name.length; i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setName(name[i]);
            channelItem.setId(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            userChannelList.add(channelItem);
        }
    }

    @Override
    public void widgetClick(View widget) {

    }

    /**
     * 初始化Column栏目
     */
    private void initTabColumn() {
        // Clears any old tabs so that a rebuild does not stack duplicates in the strip.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth,
                mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(this);

            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(1, 1, 1, 1);
            // The view id is set to the index; the click handler below finds the position by
            // comparing views, not by id.
            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());
            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the highlight on every other tab and selects the clicked one. The
                    // clicked view's child index is the page shown.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        } else {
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
        fragments.clear();// 清空
        int count = userChannelList.size();

        for (int i = 0; i < count; i++) {
            TyBinghaiFragment furitFragment = new TyBinghaiFragment();
            Bundle data = new Bundle();
            // Each page gets its category id as the "flag" argument. This assumes xiabiao has at
            // least as many entries as userChannelList.
            data.putString("flag", xiabiao[i]);
            furitFragment.setArguments(data);
            fragments.add(furitFragment);
        }
        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(pageListener);


    }

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            // Centres the chosen tab. With a 1080 px screen, a 216 px tab at left 648 gives 648 +
            // 108 - 540 = 216. Negative results for the first tabs are clamped to 0 by the scroll
            // view.
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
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

    //获取病害分类
    private void list() {
        final Map<String, String> param = new HashMap<>();
        // Module "10" selects which category group the server returns.
        param.put("module", "10");
        VolleyRequestUtil.RequestPost(TyBinghaiActivity.this, "http://admin.farm-portal.example/cats", "tian_cats", param, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, CatBean.class);
                    // Both arrays are sized from the same response list so their indexes match.
                    shucai = new String[bean.getData().size()];
                    xiabiao = new String[bean.getData().size()];
                    for (int i = 0; i < bean.getData().size(); i++) {
                        shucai[i] = bean.getData().get(i).getCat_name();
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
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }
}
