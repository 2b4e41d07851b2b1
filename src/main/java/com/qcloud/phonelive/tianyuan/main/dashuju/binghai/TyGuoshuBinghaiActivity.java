/*
 * Builds swipeable disease-category tabs for fruit trees from the server. list(), started from
 * initView, posts module 11 to the cats endpoint, and its success handler fills two parallel
 * arrays (names in guoshu, ids in xiabiao), then calls setChangelView. That runs in a fixed order:
 * initColumnData turns the names into ChannelItems, initTabColumn adds one fixed-width TextView
 * per item to the horizontal strip, and initFragment gives the ViewPager one TyBinghaiFragment per
 * item with its category id as flag. Tapping a tab moves the pager, and a page change calls
 * selectTab, which scrolls the strip and marks the matching tab.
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

public class TyGuoshuBinghaiActivity extends BaseActivity {
    private LinearLayout mRadioGroup_content;
    public ImageView shade_left;
    public ImageView shade_right;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;

    /** 屏幕宽度 **/
    private int mScreenWidth = 0;
    /** Item 宽度 **/
    private int mItemWidth = 0;
    /**
     * Index of the tab marked selected; starting at 0 selects the first tab when the strip is
     * built.
     */
    private int columnSelectIndex = 0;

    /**
     * Channel items in tab order; an item's index is also its tab's view id, its pager position
     * and its index into xiabiao.
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();

    /**
     * Category names from the server, one per tab.
     */
    private String[] guoshu;
    private String[] shucai;
    /**
     * Category ids as strings, in the same order as guoshu; each becomes a fragment's flag
     * argument.
     */
    private String[] xiabiao;
    private CatBean bean;

    private ArrayList<Fragment> fragments = new ArrayList<>();

    private TYActivityTitle back;
    private int flag = 0;
    private Gson gson = new Gson();


    @Override
    public int bindLayout() {
        return R.layout.ty_activity_fabu;
    }

    @Override
    public void initParms(Bundle bundle) {
        setScreenRoate(true);
    }
    @Override
    public void initView(View view) {
        back = (TYActivityTitle) $(R.id.fabu_back);
        back.setTitle("果树病害");
        mScreenWidth = Utils.getWindowsWidth(this);
        // 每屏显示4个栏目
        mItemWidth = mScreenWidth / 4;
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView)$(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout)$(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout)$(R.id.rl_column);
        shade_left = (ImageView)$(R.id.shade_left);
        shade_right = (ImageView)$(R.id.shade_right);
        mViewPager = (ViewPager)$(R.id.mViewPager);

        // Tabs and pages are built only once this request succeeds.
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

    /***
     * 初始化栏目数据
     **/
    private void setChangelView() {
        // Order matters: the next two calls read userChannelList, which initColumnData fills.
        initColumnData();
        initTabColumn();
        initFragment();
    }
    /** 获取Column栏目 数据 **/
    private void initColumnData() {
        fuzhi(guoshu);
    }

    /**
     * Appends to userChannelList; id and order id both equal the array index, and no item starts
     * selected.
     */
    private void fuzhi(String[] ss) {
        for (int i = 0; i < ss.length; i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setName(ss[i]);
            channelItem.setId((i));
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            userChannelList.add(channelItem);
        }
    }

    /**
     * 初始化Tab栏目项
     */
    private void initTabColumn() {
        // Drops any old tab views before adding one per channel item.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            // Each tab takes mItemWidth, a quarter of the screen, with no side margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(this);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(1, 1, 1, 1);
            // The view id is the index, which the click handler uses to look up the channel name.
            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());
            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // Selects only the tapped view, deselects the rest, and moves the pager to the
                    // tapped index.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                    // Shows the tapped category's name.
                    Toast.makeText(TyGuoshuBinghaiActivity.this, userChannelList.get(v.getId()).getName(), Toast.LENGTH_SHORT).show();
                }
            });
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }

    /** 选择的Column里面的Tab **/
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            // Centres the chosen tab: e.g. left 1350, width 270 and screen 1080 give 1350 + 135 -
            // 540 = 945 pixels of scroll.
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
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

    /* 初始化Fragment */
    private void initFragment() {
        fragments.clear();// 清空
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            TyBinghaiFragment fragment = new TyBinghaiFragment();
            Bundle data = new Bundle();
            // xiabiao[i] lines up with userChannelList[i] because both come from the same response
            // order.
            data.putString("flag", xiabiao[i]);
            fragment.setArguments(data);
            fragments.add(fragment);
        }

        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Swipes reach selectTab through pageListener, so the strip follows the pager.
        mViewPager.addOnPageChangeListener(pageListener);

    }

    /** ViewPager切换监听方法 **/
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {}

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {}

        // 页面跳转完后
        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            // Brings the tab strip in line with the page now shown.
            selectTab(position);

        }
    };
    private void list() {
        Map jsonParams = new HashMap<String, String>();
        // Category module number sent to the cats endpoint.
        jsonParams.put("module", "11");
        VolleyRequestUtil.RequestPost(this, "http://admin.farmapp.example/cats", "tian_cats", jsonParams, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {


            @Override
            public void onMySuccess(String result) {
                try {
                    // Both arrays are sized to the data list and filled index by index, e.g. three
                    // categories give guoshu and xiabiao of length 3.
                    bean = gson.fromJson(result, CatBean.class);
                        guoshu = new String[bean.getData().size()];
                        xiabiao = new String[bean.getData().size()];
                        for (int i = 0; i < bean.getData().size(); i++) {
                            guoshu[i] = bean.getData().get(i).getCat_name();
                            xiabiao[i] = bean.getData().get(i).getId() + "";
                        }
                        setChangelView();
                } catch (NullPointerException e) {
                    // A null bean or data list ends here with only a stack trace, and no tabs are
                    // built.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On failure no tabs or pages are built.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {

        }
    }

}
