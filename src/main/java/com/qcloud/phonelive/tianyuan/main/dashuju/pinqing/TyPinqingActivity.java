/*
 * Hosts a row of scrollable tabs above a ViewPager, with one TyPingqingFragment per category.
 * initView measures the screen, sizes each tab at a quarter of its width, and calls list(), which
 * posts a fixed module value. The reply fills the parallel arrays gongzuo (tab titles) and xiabiao
 * (flags passed to each fragment), each with a fixed first entry ahead of the server's categories.
 * setChangelView then builds the channel items, the tab views and the fragments, in that order. A
 * tab click moves the pager, and a page change calls selectTab, which scrolls the tab row and
 * updates the highlight.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pinqing;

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

public class TyPinqingActivity extends BaseActivity {

    private CatBean bean;
    /**
     * gongzuo and xiabiao are parallel: index i holds the title and the flag of tab i. Both start
     * empty until the category reply arrives.
     */
    private String[] gongzuo = new String[0];
    private String[] xiabiao = new String[0];
    /**
     * 导航HorizontalScrollView
     **/
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * 栏目列表容器
     **/
    private LinearLayout mRadioGroup_content;
    /**
     * 内容显示ViewPager
     **/
    private ViewPager mViewPager;
    /**
     * 当前被选分类的索引
     **/
    private int columnSelectIndex = 0;
    /**
     * 左阴影部分
     **/
    public ImageView shade_left;
    /**
     * 右阴影部分
     **/
    public ImageView shade_right;
    /**
     * 单个栏目宽度与屏幕宽度
     **/
    private int mItemWidth = 0;
    private int mScreenWidth = 0;
    /**
     * 分类列表
     **/
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    private Gson gson = new Gson();
    private RelativeLayout rl_column;
    private TYActivityTitle back;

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
        back.setTitle("技术员");
        mScreenWidth = Utils.getWindowsWidth(this);
        // For example, a 1080 px screen gives 270 px per tab, so four tabs fit side by side before
        // the row scrolls.
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) $(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) $(R.id.rl_column);
        shade_left = (ImageView) $(R.id.shade_left);
        shade_right = (ImageView) $(R.id.shade_right);
        mViewPager = (ViewPager) $(R.id.mViewPager);
        // The categories are requested as soon as the views are bound. Tabs and pages appear only
        // after the reply.
        list();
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

    @Override
    public void widgetClick(View v) {

    }

    /**
     * 当栏目项发生变化时候调用
     **/
    private void setChangelView() {
        // The order is required: initTabColumn and initFragment both read userChannelList, which
        // initColumnData fills first.
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 获取Column栏目 数据
     **/
    private void initColumnData() {

        fuzhi(gongzuo);

    }

    /**
     * Appends one ChannelItem per string, using the array index as both id and order.
     * userChannelList is not cleared here.
     */
    private void fuzhi(String[] strings) {
        for (int i = 0; i < strings.length; i++) {
            ChannelItem item = new ChannelItem();
            item.setName(strings[i]);
            item.setId(i);
            item.setOrderId(i);
            item.setSelected(0);
            userChannelList.add(item);
        }

    }

    /**
     * 初始化Column栏目项
     **/
    private void initTabColumn() {
        // Clearing first makes the tab row mirror userChannelList instead of adding to earlier
        // views.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left,
                shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(this);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(1, 1, 1, 1);
            // The view id equals the tab index. The click handler uses v.getId() to look up the
            // channel name.
            localTextView.setId(i);

            localTextView.setText(userChannelList.get(i).getName());
            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // columnSelectIndex starts at 0, so the first tab is highlighted when the row is
            // built.
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Finds the clicked child's position and moves the pager there. The resulting
                    // page change then calls selectTab.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                    Toast.makeText(TyPinqingActivity.this, userChannelList.get(v.getId()).getName(), Toast.LENGTH_SHORT).show();
                }
            });
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }

    /**
     * 选择的Column里面的Tab
     **/
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Scrolls so the tab's centre lines up with the screen centre. For example, left 810,
            // width 270 and screen 1080 give 810 + 135 − 540 = 405.
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            // Only the tab at tab_postion stays selected; all others are cleared.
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
     * 初始化栏目对应的Fragment
     **/
    private void initFragment() {
        // One fragment is made per channel, and each gets xiabiao[i] as its "flag". Since xiabiao
        // has the same length as gongzuo, every index is valid.
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            TyPingqingFragment each_fragment = new TyPingqingFragment();
            Bundle data = new Bundle();
            data.putString("flag", xiabiao[i]);
            each_fragment.setArguments(data);
            fragments.add(each_fragment);
        }
        // The pager adapter is given the same fragments list filled just above.
        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        mViewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * ViewPager切换监听方法
     **/
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // 将当前所在的要点设置为选中状态
            mViewPager.setCurrentItem(position);
            // Keeps the tab row in step when the user swipes the pager rather than tapping a tab.
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Although declared here, this field is initialised at construction, so it exists before
     * initFragment uses it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    private void list() {

        Map<String, String> params = new HashMap<>();

        params.put("module", "5");

        VolleyRequestUtil.RequestPost(this, "http://api.example/cats", "tian_cats", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, CatBean.class);
                        // Each array is one longer than the server list so that index 0 holds the
                        // fixed entry. For example, 3 categories give 4 tabs, with server item i
                        // placed at i + 1.
                        gongzuo = new String[bean.getData().size() + 1];
                        gongzuo[0] = "种植工";
                        xiabiao = new String[bean.getData().size() + 1];
                        xiabiao[0] = "15";
                    for (int i = 0; i < bean.getData().size(); i++) {
                        gongzuo[i + 1] = bean.getData().get(i).getCat_name();
                        xiabiao[i + 1] = bean.getData().get(i).getId() + "";
                    }
                    setChangelView();

                } catch (NullPointerException e) {
                    e.printStackTrace();
                    ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                }
            }

            @Override
            public void onMyError(VolleyError error) {

                // On a failed request only the toast is shown. The tab row and the pager stay
                // empty.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");

            }
        });
    }

}
