/*
 * Shows a buyer's orders split into four status tabs, each backed by a BuyFragment inside a
 * ViewPager. initView builds the tab labels from guoshu and lays them out as a row of equal-width
 * TextViews. It then creates one fragment per label, passing the matching type code as its
 * argument, and only after that registers with EventBus. A tab click moves the pager, and the
 * pager's listener then calls selectTab, so the highlight and scroll follow the pager however the
 * page changed. The title bar's extra button opens an informational customer-service dialog.
 */
package com.qcloud.phonelive.ui;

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

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.event.Event;
import com.qcloud.phonelive.fragment.BuyFragment;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyActivity extends BaseActivity {
    /**
     * Tab labels. Index i pairs with type[i], so type must have at least as many entries in the
     * same order, or initFragment fails with an index out of bounds.
     */
    private String[] guoshu = {"未付款", "已付款", "已发货", "已完成"};
    /**
     * Order-type codes handed to each BuyFragment as its "type" argument, matched to guoshu by
     * index.
     */
    private String[] type = {"7", "1", "2", "3"};
    /**
     * Index of the highlighted tab. initTabColumn reads it to preselect a tab and selectTab
     * updates it; it starts at 0.
     */
    private int columnSelectIndex = 0;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;
    private int mItemWidth = 0;// 每个tab宽度
    private int mScreenWidth = 0;
    public ImageView shade_left;
    public ImageView shade_right;
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private TYActivityTitle back;
    /**
     * Keeps the tab row in step with the pager. Every page change, including one started by a tab
     * click, ends in selectTab.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }

        @Override
        public void onPageScrollStateChanged(final int arg0) {
        }

        @Override
        public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_fabu;
    }

    @Override
    public void initParms(final Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(final View view) {
        back = ((TYActivityTitle) $(R.id.fabu_back));
        back.setTitle("购买商品");
        back.setMoreText("客服介入");

        mScreenWidth = Utils.getWindowsWidth(this);//获取当前屏幕宽度
        // Four equal tabs fill the screen width, e.g. 1080 px gives 270 px per tab. The divisor
        // matches the four labels in guoshu.
        mItemWidth = mScreenWidth / 4;
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) $(R.id.mRadioGroup_content);

        rl_column = (RelativeLayout) $(R.id.rl_column);
        shade_left = (ImageView) $(R.id.shade_left);
        shade_right = (ImageView) $(R.id.shade_right);

        mViewPager = (ViewPager) $(R.id.mViewPager);

        // Tabs and fragments are built before registering, so a sticky event delivered during
        // registration finds the pager adapter already set.
        setChangelView();
        //注册
        EventBus.getDefault().register(this);
    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        back.setMoreListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                //客服介入
                final AlertView alertView = new AlertView("提示", "     如有疑问,请联系客服,微信/电话:12345678900    ", null, new String[]{"确定"},
                        null, BuyActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(final Object o, final int position) {//position代表点击了哪个分支
                    }
                });
                alertView.show();
            }
        });
    }

    /**
     * 切换到第二个标签页
     *
     * @param event
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Event.CommonEvent event) {
        // Because the subscription is sticky, an event posted before this screen registered is
        // still delivered when it registers. Only action 20 is handled and all other actions are
        // ignored.
        if (event.action == 20) {
            // selectTab is called directly as well as through pageListener, which ViewPager fires
            // only if the page actually changes.
            mViewPager.setCurrentItem(1);
            selectTab(1);
        }
    }

    /**
     * Order matters: initTabColumn and initFragment both size themselves from userChannelList,
     * which initColumnData must fill first.
     */
    private void setChangelView() {
        initColumnData();
        initTabColumn();
        initFragment();
    }

    @Override
    public void widgetClick(final View v) {

    }

    @Override
    public void doBusiness(final Context myContext) {

    }

    // 初始化column栏目项
    private void initColumnData() {
        fuzhi(guoshu);
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initView, so EventBus stops holding this activity once it
        // is destroyed.
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }

    /**
     * Appends one unselected ChannelItem per label, with id and order both equal to its index. It
     * does not clear the list, so a second call would duplicate the tabs.
     */
    private void fuzhi(String[] guoshu) {
        for (int i = 0; i < guoshu.length; i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setName(guoshu[i]);
            channelItem.setId(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            userChannelList.add(channelItem);
        }
    }

    /**
     * 初始化Column栏目
     */
    private void initTabColumn() {
        // Clearing first keeps each tab's child index equal to its channel index, which the click
        // handler and selectTab both rely on.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content,
                shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(1, 1, 1, 1);
            tab.setId(i);
            tab.setText(userChannelList.get(i).getName());
            tab.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Only the tab at columnSelectIndex starts highlighted, which is the first tab on the
            // initial build.
            if (columnSelectIndex == i) {
                tab.setSelected(true);
            }
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Finds the clicked tab by identity among the children. Its child index is the
                    // page index given to the pager, which then reaches selectTab through
                    // pageListener when the page changes.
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
            mRadioGroup_content.addView(tab, i, params);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Clearing keeps exactly one fragment per tab if this method runs again.
        fragments.clear();// 清空

        int count = userChannelList.size();

        for (int i = 0; i < count; i++) {
            BuyFragment fragment = new BuyFragment();
            Bundle data = new Bundle();
            // Each fragment gets the code at its own index, e.g. the third tab gets "2".
            data.putString("type", type[i]);
            fragment.setArguments(data);
            fragments.add(fragment);
        }
        NewsFragmentPagerAdapter mAdapter = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * 选择的column
     *
     * @param tab
     */
    private void selectTab(int tab) {
        columnSelectIndex = tab;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Centres the chosen tab using scrollX = left + width/2 - screen/2. With 270 px tabs
            // on a 1080 px screen, tab 3 at left 810 gives 810 + 135 - 540 = 405.
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            if (j == tab) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }
}
