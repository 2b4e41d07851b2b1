/*
 * Builds a scrolling tab strip and a ViewPager of list pages from categories fetched from the
 * server. initView measures the screen, finds the views and calls list. A successful reply fills
 * title and xiabiao with a fixed first entry followed by one entry per category, then
 * setChangelView builds channel items, tab TextViews and one TyKetangListFragment per tab, in that
 * order. Tab clicks move the pager; page changes mark the matching tab selected and scroll it
 * toward the centre.
 */
package com.qcloud.phonelive.tianyuan.main.difangtese;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.qcloud.phonelive.tianyuan.main.ketang.TyKetangListFragment;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TyDiFangProvinceFragment extends BaseFragment{

    /**
     * Position of the selected tab: initTabColumn marks that tab when building, and selectTab
     * updates it on page change. Starts at 0, the fixed first tab.
     */
    private int columnSelectIndex = 0;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;
    public ImageView shade_left;
    public ImageView shade_right;
    /**
     * Each tab is a quarter of the screen width, so four tabs fit before the strip has to scroll.
     */
    private int mItemWidth = 0;
    private int mScreenWidth = 0;
    /*** 频道集合 **/
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CatBean bean;
    /**
     * Tab labels and matching keys, parallel arrays of the same length; index 0 holds the fixed
     * entry and index i+1 the i-th server category.
     */
    private String[] title;
    private String[] xiabiao;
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
        mScreenWidth = Utils.getWindowsWidth(getActivity());
        mItemWidth = mScreenWidth / 4;
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) find(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) find(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) find(R.id.rl_column);
        shade_left = (ImageView) find(R.id.shade_left);
        shade_right = (ImageView) find(R.id.shade_right);
        mViewPager = (ViewPager)find(R.id.mViewPager);
        // Views are found before list because the reply callback builds tabs and pages into them.
        list();
    }

    /**
     * Order matters: initTabColumn and initFragment size themselves from userChannelList, which
     * initColumnData fills from title.
     */
    private void setChangelView() {
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * One ChannelItem per title with id equal to the index and order id one higher, e.g. three
     * titles give ids 0, 1, 2 and order ids 1, 2, 3. Clearing first keeps a second reply from
     * adding duplicates.
     */
    private void initColumnData() {
        userChannelList.clear();
        for (int i = 0; i < title.length; i++) {
            ChannelItem item = new ChannelItem();
            item.setId(i);
            item.setName(title[i]);
            item.setOrderId(i + 1);
            item.setSelected(0);
            userChannelList.add(item);
        }
    }

    private void initTabColumn() {
        // Old tabs are removed so a rebuild does not append to them.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(getActivity(), mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);

        for (int i = 0; i < count; i++) {

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(getActivity());
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(1, 1, 1, 1);
            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());
            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }
            // Deselects every other tab, selects the clicked one and moves the pager to its index;
            // tab i matches page i because tabs and fragments are built in the same order.
            localTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v){
                            localView.setSelected(false);
                        }
                        else{
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            // Added at index i so child order equals page order.
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }

    /**
     * One list fragment per tab, given the key at the same index of xiabiao as "flag" and sign 0;
     * tab 0 gets the fixed "all" key.
     */
    private void initFragment() {
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            TyKetangListFragment viewl = new TyKetangListFragment();
            Bundle data = new Bundle();
            data.putString("flag", xiabiao[i]);
            data.putInt("sign", 0);
            viewl.setArguments(data);
            fragments.add(viewl);
        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        mViewPager.addOnPageChangeListener(pageListener);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // 当某个fragment被选择时
        @Override
        public void onPageSelected(int position) {
            // 设置顶部被选择的标签的位置
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }

    };

    /**
     * Scrolls the strip so the selected tab's centre lines up with the screen centre: scrollX =
     * left + width/2 - screenWidth/2, e.g. left 540, width 270, screen 1080 gives 540 + 135 - 540
     * = 135. Then marks only that tab selected and stores the position in columnSelectIndex.
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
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

    /**
     * Requests the category list with module "21"; the reply is turned into labels and keys, and
     * then the tabs and pages are built.
     */
    private void list() {
        Map<String, String> params = new HashMap<>();
        params.put("module", "21");
        VolleyRequestUtil.RequestPost(getActivity(), "http://app.example/cats", "tian_cats", params,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    // 成功回调
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            bean=gson.fromJson(result,CatBean.class);
                            // Arrays are one longer than the server list to hold the fixed first
                            // entry, so an empty list still gives a single tab.
                            title = new String[bean.getData().size()+1];
                            title[0] = "全部";
                            xiabiao = new String[bean.getData().size()+1];
                            xiabiao[0] = "all";
                            for (int i = 0; i < bean.getData().size() ; i++) {
                                title[i+1] = bean.getData().get(i).getCat_name();
                                xiabiao[i+1] = bean.getData().get(i).getId()+"";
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

    @Override
    public void onClick(View v) {

    }

}
