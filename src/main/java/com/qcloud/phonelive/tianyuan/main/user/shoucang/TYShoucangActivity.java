/*
 * Builds a screen with a title bar, a horizontally scrolling strip of four text tabs and a
 * ViewPager with one fragment per tab, and keeps the selected tab and the current page in step.
 * initView measures the screen and looks up the views, then setChangelView builds the channel
 * list, the tab views and the fragments in that order, because tab count and fragment count both
 * come from userChannelList. Tapping a tab selects it and moves the pager. Swiping the pager
 * reaches selectTab through pageListener, which scrolls the strip and updates the selection. Every
 * fragment gets a "flag" string and a "sign" of 2 as arguments.
 */
package com.qcloud.phonelive.tianyuan.main.user.shoucang;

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

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.main.yule.TyYuleFragment;
import com.qcloud.phonelive.tianyuan.module.news.TyWentiFragment;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

public class TYShoucangActivity extends BaseActivity {
    /**
     * Tab width, set in initView to a quarter of the screen width so that four tabs fill one
     * screen.
     */
    private int mItemWidth = 0;// Item宽度
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private TYActivityTitle back;
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    private int mScreenWidth = 0;// 屏幕宽度
    public ImageView shade_left;
    public ImageView shade_right;
    private ViewPager mViewPager;
    //用户栏目对应的频道
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    /**
     * Position i in this list matches tab i and channel i. initFragment rebuilds it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;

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
        //获取屏幕宽度
        mScreenWidth = Utils.getWindowsWidth(this);
        // Integer division drops the remainder: a 1080 px screen gives 270 px per tab, and a 1078
        // px screen gives 269.
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
        mColumnHorizontalScrollView = $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = $(R.id.mRadioGroup_content);
        back = $(R.id.fabu_back);
        rl_column = $(R.id.rl_column);
        shade_left = $(R.id.shade_left);
        shade_right = $(R.id.shade_right);
        mViewPager = $(R.id.mViewPager);
        back.setTitle("我的收藏");
        // This must run after the lookups above, because building the tabs and the pager uses
        // mRadioGroup_content, mColumnHorizontalScrollView and mViewPager.
        setChangelView();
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

    @Override
    public void doBusiness(Context mContext) {

    }

    /*
     *  初始化栏目和对应的页面
     */
    private void setChangelView() {
        // Channel data comes first because initTabColumn and initFragment both size their loops
        // from userChannelList.size().
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /*
     *  获取Column栏目 数据
     */
    private void initColumnData() {
        // Four fixed labels. Each item's id and orderId equal its position 0 to 3, and that
        // position picks the fragment in initFragment's switch.
        String [] mText = new String[]{"问题解答","果树在线","技术文章","技术视频"};
        int i=0;
        for (String s:mText
             ) {
            ChannelItem item = new ChannelItem();
            item.setId(i);
            item.setName(s);
            item.setOrderId(i);
            item.setSelected(0);
            userChannelList.add(item);
            i++;
        }
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clearing first stops a repeated call from duplicating tabs. The click handler and
        // selectTab both rely on child index being equal to channel index.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth,mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView columnTextView = new TextView(this);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(1, 1, 1, 1);
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextColor(getResources().
                    getColorStateList(R.color.top_category_scroll_text_color_day));
            // Only the tab at columnSelectIndex, which starts at 0, is selected when first built.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the tapped view by identity, so its child index becomes the pager
                    // item. Tapping the third tab sets item 2, which in turn fires onPageSelected
                    // when the page changes.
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
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Records the position, so a later rebuild of the tabs would select this one.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            // Centres the chosen tab on screen. On a 1080 px screen, a 270 px tab whose left edge
            // is at 540 gives 540 + 135 - 540 = 135.
            int scrollX = checkView.getLeft() + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
           // Exactly one child ends up selected: the one whose index equals tab_postion.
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
    private void initFragment() {
        // Cleared so that the list holds exactly one fragment per channel.
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {

            Bundle data = new Bundle();
            Fragment fragment = null;
            // Position 0 gets TyWentiFragment with flag "12", position 1 gets TyWentiFragment with
            // flag "17", position 2 gets TyqushiFragment with flag "2" and module "2", and
            // position 3 gets TyYuleFragment with flag "6".
            switch (i){
                case 0:
                    fragment = new TyWentiFragment();
                    data.putString("flag",12+"");
                    break;
                case 1:
                    fragment = new TyWentiFragment();
                    data.putString("flag",17+"");
                    break;
                case 2:
                    fragment = new TyqushiFragment();
                    data.putString("flag",2+"");
                    data.putString("module",2+"");
                    break;
                case 3:
                    fragment = new TyYuleFragment();
                    data.putString("flag",6+"");
                    break;

            }
            // Every fragment gets sign 2. In TyqushiFragment this hides the banner and search
            // button and makes refresh call shoucang instead of list.
            data.putInt("sign",2);
            // Any channel added to initColumnData needs a matching case above. Otherwise fragment
            // stays null and this call throws.
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        NewsFragmentPagerAdapter mAdapetr = new
                NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        // The listener is attached after the adapter is set, so building the pager does not
        // trigger selectTab.
        mViewPager.addOnPageChangeListener(pageListener);
    }
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageSelected(int position) {
            // Only onPageSelected acts. It keeps the tab strip in step after a swipe by calling
            // selectTab.
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }
    };

}
