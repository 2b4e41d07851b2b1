/*
 * Hosts the 农忧圈 section: a row of four tappable tab labels above a ViewPager with one fragment per
 * tab, plus a button that opens a posting popup. setChangelView builds a ChannelItem per title,
 * adds one TextView tab per item at a quarter of the screen width, then creates the fragments and
 * the pager adapter. A tab click moves the pager, and the pager's page listener calls selectTab to
 * scroll and restyle the labels and record the index in the static status. The popup offers three
 * entries, each of which dismisses it and starts a posting activity with the same module and
 * msg_type extras.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.TyFatieActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.ChachaFragment;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.main.zhenduan.TyZhenduanFragment;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;

import java.util.ArrayList;

/**
 * 娱乐-农忧圈主页面
 */
public class TyNongYouQuanActivity extends BaseActivity {
    /**
     * The array order fixes the tab order and decides which fragment initFragment creates for each
     * index.
     */
    public static String[] title = {"拉呱闲聊", "农查查","供需/二手","劳务"};
    /**
     * Static, so it is shared by every instance and outlives this activity; each selectTab call
     * overwrites it.
     */
    public static int status = 0; //0:拉呱 1:农查查 2:供需/二手 3:劳务
    private TYActivityTitle back;
    /**
     * head 头部 滑动条
     */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;
    private PopupWindow mPopupWindow;
    private ImageView add;
    public ImageView tiwen, shade_left, shade_right;
    /**
     * Read while the tabs are built to preselect one; selectTab updates it afterwards.
     */
    private int columnSelectIndex = 0;
    private int mItemWidth = 0;
    private int mScreenWidth = 0;
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_nongyouquan;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    /**
     * Computed once in initView and reused each time the popup is shown.
     */
    int[] windowPos;//popnwindow的位置

    @Override
    public void initView(final View view) {

        back = (TYActivityTitle) $(R.id.fabu_back);
        mScreenWidth = Utils.getWindowsWidth(this);
        // For example, a 1080 px wide screen gives 270 px per tab, so all four tabs fit without
        // scrolling.
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) $(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) $(R.id.rl_column);
        shade_left = (ImageView) $(R.id.shade_left);
        shade_right = (ImageView) $(R.id.shade_right);
        mViewPager = (ViewPager) $(R.id.mViewPager);
        mPopupWindow = new PopupWindow(this);
        add = (ImageView) $(R.id.fabu_add);
        // Must run before selectTab, which reads the child views that initTabColumn adds.
        setChangelView();
        String fenlei = getIntent().getStringExtra("type");
        // A type extra equal to 1 opens the supply/second-hand page at index 2; any other value,
        // or no extra at all, starts on index 0.
        if (fenlei != null && fenlei.equals("1")) {
            mViewPager.setCurrentItem(2);
            selectTab(2);
        }else {
            selectTab(0);
        }
        tiwen = (ImageView) $(R.id.fabu_img);
        tiwen.setVisibility(View.VISIBLE);
        tiwen.setOnClickListener(this);
        // Computed here, before any popup content exists, and stored for showPop.
        windowPos = calculatePopWindowPos(tiwen, view);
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

    /**
     * 计算popnwindow的位置
     *
     * @param anchorView 锚点view
     * @param contentView popnwindow view
     * @return popnwindow左上角的x、y坐标
     */
    private int[] calculatePopWindowPos(View anchorView, View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = getResources().getDisplayMetrics().heightPixels;
        final int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int windowWidth = 0;
        int windowHeight = 0;
        // A measure spec of 0 is UNSPECIFIED with size 0, so the view reports its natural size.
        contentView.measure(0,0);
        windowHeight = contentView.getMeasuredHeight();
        windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if(isNeedShowUp){
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        }else{
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        // 最终固定为距屏幕右下角的偏移位置
        windowPos[0]=screenWidth-190;
        windowPos[1]=screenHeight-490;
        return windowPos;
    }

    private void showPop() {
        // The content is inflated anew each time, which is why the three item listeners below are
        // attached again on every showing.
        mPopupWindow.setContentView(LayoutInflater.from(this).inflate(R.layout.ty_pop_nongyouquan, null));
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets a touch outside the window
        // dismiss it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.showAtLocation(tiwen, Gravity.START | Gravity.TOP, windowPos[0], windowPos[1]);
        mPopupWindow.getContentView().findViewById(R.id.tv_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLaGua();
            }
        });
        mPopupWindow.getContentView().findViewById(R.id.tv_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGongXu();
            }
        });
        mPopupWindow.getContentView().findViewById(R.id.tv_3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLaoWu();
            }
        });
    }
    /**
     * 拉呱问题
     */
    public void showLaGua() {

        // Each entry dismisses the popup before starting its target activity.
        mPopupWindow.dismiss();
        Bundle b = new Bundle();
        b.putString("module", "12");
        b.putString("msg_type", "wenti");
        startActivity(TyFatieActivity.class, b);

    }

    /**
     * 供需信息
     */
    public void showGongXu() {
        mPopupWindow.dismiss();
        Bundle b = new Bundle();
        b.putString("module", "12");
        b.putString("msg_type", "wenti");
        startActivity(TyGongXuErShouActivity.class, b);
    }

    /**
     * 劳务信息
     */
    public void showLaoWu() {
        mPopupWindow.dismiss();
        Bundle b = new Bundle();
        b.putString("module", "12");
        b.putString("msg_type", "wenti");
        // All three entries pass identical extras; TyLaoWuActivity reads msg_type from this bundle
        // and needs it to be present.
        startActivity(TyLaoWuActivity.class, b);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.fabu_img:
                showPop();
                break;

        }
    }

    /**
     * 初始化栏目数据
     */
    private void setChangelView() {
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化Column栏目数据
     */
    private void initColumnData() {
        fuzhi(title);
    }

    /**
     * 赋值
     *
     * @param title
     */
    private void fuzhi(String[] title) {
        // The index serves as both id and order id, and every item starts unselected.
        for (int i = 0; i < title.length; i++) {
            ChannelItem item = new ChannelItem();
            item.setName(title[i]);
            item.setId(i);
            item.setOrderId(i);
            item.setSelected(0);
            userChannelList.add(item);
        }
    }

    /**
     * 初始化Tab栏目项
     */
    private void initTabColumn() {
        // Clearing first keeps a repeated call from duplicating tabs.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content,
                shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView columnTextView = new TextView(this);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(1, 1, 1, 1);
            // The view id equals the tab index, and selectTab relies on this to match tabs by
            // getId.
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(
                    R.color.top_category_scroll_text_color_day));
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            // A tab click only moves the pager; the pager listener then runs selectTab, which
            // applies the colours and updates status.
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v) {
                            localView.setSelected(false);
                        }else{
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
     *
     */
    private void selectTab(int tab_postion) {
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {

            // Centres the chosen tab: a 270 px tab at left 540 on a 1080 px screen gives off = 540
            // + 135 − 540 = 135.
            View checkView = mRadioGroup_content.getChildAt(tab_postion);

            int itemWidth = checkView.getMeasuredWidth();
            int off;
            off = checkView.getLeft() + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(off, 0);
        }

        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
            int k = checkView.getId();
            // The selected state and green colour go only to the tab whose id matches; every other
            // tab gets the default colour list.
            checkView.setSelected(k == tab_postion);
            if (k == tab_postion) {
                checkView.setTextColor(getResources().getColorStateList(
                        R.color.top_category_scroll_text_color_green));
            } else {
                checkView.setTextColor(getResources().getColorStateList(
                        R.color.top_category_scroll_text_color_day));
            }
        }
        status = tab_postion;
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Clearing first keeps the fragment list aligned with userChannelList if it is rebuilt.
        fragments.clear();// 清空
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {

            // An index above 3 adds no fragment, so title must keep exactly four entries for tabs
            // and pages to line up.
            switch (i) {
                case 0:
                    TyZhenduanFragment taojin = new TyZhenduanFragment(); //拉呱
                    fragments.add(taojin);
                    break;
                case 1:
                    ChachaFragment nong = new ChachaFragment(); //农查查
                    fragments.add(nong);
                    break;
                case 2:
                    TyGongXuFragment gong = new TyGongXuFragment();//供需/二手
                    fragments.add(gong);
                    break;
                case 3:
                    TyLaoWuFragment lao = new TyLaoWuFragment();  //劳务
                    fragments.add(lao);
                    break;
            }

        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);
        // Registered after the adapter is set so that every page change drives selectTab.
        mViewPager.addOnPageChangeListener(pageListener);

    }

    /**
     * ViewPager切换页面的监听器
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    };

    @Override
    public void doBusiness(Context mContext) {

    }

}
