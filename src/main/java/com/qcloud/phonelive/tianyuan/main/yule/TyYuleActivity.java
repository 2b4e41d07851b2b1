/*
 * Shows a pager of entertainment-video lists with a row of tabs above it. list() requests the
 * category list first. Its success callback fills the parallel arrays title and xiabiao and only
 * then calls setChangelView(), because the tabs and pages are both sized from those arrays. Tab
 * clicks and page swipes stay in step: a click moves the ViewPager, and every page change goes
 * through selectTab(), which marks the tab and scrolls it toward the centre.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import android.content.Context;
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
 *  娱乐
 */
public class TyYuleActivity extends BaseActivity {
    //上面的小标题
    private LinearLayout mRadioGroup_content;
    //放置栏目条目的布局
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    //定义栏目条目的布局
    private RelativeLayout rl_column;
    //定义一个标识
    private int columnSelectIndex = 0;
    ///定义左侧的渐变布局
    public ImageView shade_left;
    // 定义右侧的渐变布局
    public ImageView shade_right;
    //定义每个条目的宽度
    private int mItemWidth = 0;
    //定义屏幕的宽度
    private int mScreenWidth = 0;
    //存放用户列表分类的list
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    //存放碎片的数组
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] title;
    private String[] xiabiao;
    private TYActivityTitle back;
    private ViewPager mViewPager;
    private CatBean bean;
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
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initView(View view) {
        back = $(R.id.fabu_back);
        back.setTitle("娱乐视频");
        mScreenWidth = Utils.getWindowsWidth(this);
        // Four tabs fit across the screen, so on a 1080 px wide screen each tab is 270 px wide and
        // any fifth tab scrolls.
        mItemWidth = mScreenWidth / 4;
        mColumnHorizontalScrollView = $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = $(R.id.mRadioGroup_content);
        rl_column = $(R.id.rl_column);
        shade_left = $(R.id.shade_left);
        shade_right = $(R.id.shade_right);
        mViewPager = $(R.id.mViewPager);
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
    public void widgetClick(View v) {

    }

    /* 初始化栏目和页面 */
    private void setChangelView() {
        // The order matters: initColumnData fills userChannelList, and initTabColumn and
        // initFragment both take their counts from that list.
        initColumnData();
        initTabColumn();
        initFragment();
    }

    private void initColumnData() {
        fuzhi(title);
    }

    /**
     * Appends one ChannelItem per string, using the array index as both id and order. The list is
     * not cleared first, so a second call would add a second set of items.
     */
    private void fuzhi(String[] str) {
        for (int i = 0; i < str.length; i++) {
            ChannelItem temp = new ChannelItem();
            temp.setName(str[i]);
            temp.setId(i);
            temp.setOrderId(i);
            temp.setSelected(0);
            userChannelList.add(temp);
        }
    }

    /*  初始化Column栏目项*/
    private void initTabColumn() {
        // setParam gives the scroll view the screen width, the tab container, the two shade images
        // and the outer layout.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth,
                mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(mItemWidth, LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView columnTextView = new TextView(this);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(1, 1, 1, 1);
            // Each tab's view id equals its index, from 0 to count-1.
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loop index is the child's position. Setting the ViewPager to the clicked
                    // tab's index fires onPageSelected, which then runs selectTab for that page.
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

    /*  初始化要显示的Fragment*/
    private void initFragment() {
        // fragments holds exactly one page per tab, in the same order, so the index of a tab is
        // the index of its page.
        fragments.clear();// 清空
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            TyYuleFragment newfragment = new TyYuleFragment();
            Bundle data = new Bundle();
            // xiabiao[i] is the category key for page i: "allyule" for the first page and a
            // category id for the others. The page's fragment reads it as "flag".
            data.putString("flag", xiabiao[i]);
            data.putString("module", "7");// 给界面添加标签
            newfragment.setArguments(data);
            fragments.add(newfragment);
        }
        NewsFragmentPagerAdapter news = new NewsFragmentPagerAdapter(
                getSupportFragmentManager(), fragments);
        // The page-change listener is added after the adapter is set. From then on every page
        // change, whether swiped or set by a tab click, reaches selectTab.
        mViewPager.setAdapter(news);
        // 设置监听器,跟随滑动
        mViewPager.addOnPageChangeListener(pageListener);
    }

    /* 选中后激活 */
    private void selectTab(int position) {
        columnSelectIndex = position;// 标记被选中的标志项
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(position);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Scrolls so the selected tab's centre lines up with the screen's centre. Example: a
            // tab at left 810 and 270 wide on a 1080 px screen gives 810 + 135 - 540 = 405.
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        // Only the tab at position is left selected. Every other tab is cleared, so exactly one
        // tab is highlighted.
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == position) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    /*  ViewPager切换监听*/
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        // state滑动中的状态 有三种状态（0，1，2） 1：正在滑动 2：滑动完毕 0：什么都没做。
        public void onPageScrollStateChanged(int state) {
        }

        // position :当前页面，及你点击滑动的页面 offset:当前页面偏移的百分比
        // offsetPixels:当前页面偏移的像素位置
        public void onPageScrolled(int position, float offset, int offsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // Keeps columnSelectIndex and the tab highlight in step with the page that is now
            // showing.
            selectTab(position);
        }
    };

    private void list() {
        Map<String, String> params = new HashMap<>();
        params.put("module", "6");
        // Posts "module" and, on success, parses the category list. Nothing is built until this
        // response arrives, so if the request fails the screen stays without tabs or pages.
        VolleyRequestUtil.RequestPost(this, "http://api.example/" + "cats", "tian_cats", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, CatBean.class);
                    // Both arrays get one extra slot because index 0 holds a fixed first entry.
                    // Example: with 3 categories, each array has 4 slots, and category i goes into
                    // slot i+1.
                    title = new String[bean.getData().size() + 1];
                    title[0] = "推荐视频";
                    xiabiao = new String[bean.getData().size() + 1];
                    xiabiao[0] = "allyule";
                    for (int i = 0; i < bean.getData().size(); i++) {
                        title[i + 1] = bean.getData().get(i).getCat_name();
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
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }


}
