/*
 * Runs the points shop screen: it shows the user's balance, builds one tab and one TyjifenFragment
 * page per category from the server, and offers a rules page and a share sheet. Loading is a
 * chain: get_jifen stores the balance in AppContext and then calls list, which fills the parallel
 * qushi and xiabiao arrays and then builds tabs and pages in setChangelView. The tab strip and
 * ViewPager are kept in step both ways, by tab click listeners and by pageListener. The static
 * bBackFromProduct flag, set by JifendeInputActivity, makes onResume run the whole chain again.
 */
package com.qcloud.phonelive.tianyuan.main.user.jifen;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.CatBean;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.bean.JiFenBean;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.GuyuActivity;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;
import com.qcloud.phonelive.utils.ShareUtils;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TySopActivity extends BaseActivity {
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    LinearLayout mRadioGroup_content;
    public ImageView shade_left;
    public ImageView shade_right;
    ViewPager mViewPager;
    /**
     * Index of the selected tab. initTabColumn marks this tab when it builds the strip, and
     * selectTab updates it.
     */
    private int columnSelectIndex = 0;
    /**
     * Set to a quarter of the screen width so four tabs fill one screen: a 1080 px wide screen
     * gives 270 px tabs.
     */
    private int mItemWidth = 0;
    private int mScreenWidth = 0;
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    RelativeLayout rl_column;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * qushi holds category names and xiabiao the category ids as strings, matched by index. Both
     * start empty, so building the view before data arrives creates no tabs or pages.
     */
    private String[] qushi = new String[0];
    private String[] xiabiao = new String[0];
    private Gson gson = new Gson();
    private CatBean bean;
    private JiFenBean Jfbean;
    private TextView jifen, meJF;
    private AlertDialog.Builder builder;
    private TYActivityTitle back;
    /**
     * Static so that JifendeInputActivity can set it without a reference to this screen; onResume
     * reads it and clears it.
     */
    public static boolean bBackFromProduct = false;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_shop;
    }

    @Override
    public void initView(View view) {
        back = $(R.id.fabu_back);
        jifen = $(R.id.ty_shop_zhuan);
        meJF = $(R.id.ty_shop_jifen);
        back.setTitle("积分商城");
        back.setMoreText("分享");
        mScreenWidth = Utils.getWindowsWidth(this);
        mItemWidth = mScreenWidth / 4;
        mColumnHorizontalScrollView = $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = $(R.id.mRadioGroup_content);
        rl_column = $(R.id.rl_column);
        shade_left = $(R.id.shade_left);
        shade_right = $(R.id.shade_right);
        mViewPager = $(R.id.mViewPager);
        // Starts the load chain; the categories are fetched only after the balance request
        // succeeds.
        get_jifen();

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData() {
        // The balance text is routed through widgetClick, where it opens the rules page.
        jifen.setOnClickListener(this);
        back.setReturnListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setMoreListener(new View.OnClickListener()

        {
            @Override
            public void onClick(View v) {
                sharedialog();
            }
        });


    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.ty_shop_zhuan:
                showMyStyle();
                break;
            default:
                break;
        }
    }

    /**
     * GuyuActivity receives the page address and title as extras.
     */
    private void showMyStyle() {
        Intent intent = new Intent(this, GuyuActivity.class);
        intent.putExtra("url", "http://admin.points.example/jifenapp.html");
        intent.putExtra("title", "积分规则");
        startActivity(intent);
    }

    /**
     * Order matters: initColumnData must run first because the other two read userChannelList.
     * initFragment also reads xiabiao at the same indexes, so the two arrays must match the list
     * length.
     */
    private void setChangelView() {

        initColumnData();
        initTabColumn();
        initFragment();

    }

    private void initColumnData() {
        // Cleared first so that a refresh replaces the tabs instead of adding a second set.
        userChannelList.clear();
        for (int i = 0; i < qushi.length; i++) {
            ChannelItem chain = new ChannelItem();
            chain.setName(qushi[i]);
            chain.setId(i);
            chain.setOrderId(i);
            chain.setSelected(0);
            userChannelList.add(chain);
        }
    }



    private void initTabColumn() {
        // Old tab views are removed so a reload does not stack new tabs after them.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(this);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(1, 1, 1, 1);
            // Each tab's view id is its position in the strip.
            localTextView.setId(i);
            localTextView.setBackground(getResources().getDrawable(R.drawable.round_button_5));
            localTextView.setText(userChannelList.get(i).getName());
            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Only the tab at columnSelectIndex starts selected. After a reload, that is the last
            // tab the user chose.
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new View.OnClickListener()

            {
                public void onClick(View v) {
                    // Deselects every other tab, selects the clicked one, and moves the pager to
                    // its index. The page change then calls selectTab through pageListener, which
                    // scrolls the strip.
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

    private void initFragment() {
        // A new set of fragments and a new adapter are built on each reload. Each page gets its
        // category id under "flag".
        fragments.clear();//清空
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            Bundle data = new Bundle();
            data.putString("flag", xiabiao[i]);
            TyjifenFragment newfragment = new TyjifenFragment();
            newfragment.setArguments(data);
            fragments.add(newfragment);
        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);

        mViewPager.setAdapter(mAdapetr);
        // The same listener object is removed before it is added, so repeated reloads keep only
        // one registration.
        mViewPager.removeOnPageChangeListener(pageListener);
        mViewPager.addOnPageChangeListener(pageListener);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The pager is already on this page; the call then hands the position to selectTab.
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

    /**
     * Scrolls the strip so the chosen tab is centred, using scrollX = left + width/2 −
     * screenWidth/2. A tab at left 540 and 270 px wide on a 1080 px screen gives 540 + 135 − 540 =
     * 135.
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

    private void list() {
        Map<String, String> params = new HashMap<>();
        // The categories request sends "module" set to "18".
        params.put("module", "18");
        VolleyRequestUtil.RequestPost(TySopActivity.this, "http://admin.points.example/cats", "tian_cats", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // If the response has no data list, the NullPointerException is caught and
                    // logged before the arrays are replaced, so the existing tabs stay as they
                    // were.
                    bean = gson.fromJson(result, CatBean.class);
                    qushi = new String[bean.getData().size()];
                    xiabiao = new String[bean.getData().size()];
                    for (int i = 0; i < bean.getData().size(); i++) {
                        qushi[i] = bean.getData().get(i).getCat_name();
                        xiabiao[i] = bean.getData().get(i).getId() + "";
                    }
                    setChangelView();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

    private void get_jifen() {

        Map<String, String> params = new HashMap<>();

        params.put("user_id", AppContext.getInstance().getLoginUid());
        VolleyRequestUtil.RequestPost(TySopActivity.this, "http://admin.points.example/integral_num", "integral_num", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // The balance is stored in AppContext, where JifendeActivity compares it with
                    // a product's price. The category list is then reloaded as well.
                    Jfbean = gson.fromJson(result, JiFenBean.class);
                    AppContext.getInstance().setJifen(Jfbean.getData().getIntegral());
                    // The promotion count shown here comes from the static TCConstants.tuiguang,
                    // not from this response.
                    meJF.setText("我的积分 : " + AppContext.getInstance().getJifen() + "     " + "我的推广 : " + TCConstants.tuiguang);
                    list();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before reloading, so a later resume with no new submission does not
        // fetch again.
        if (bBackFromProduct) {
            bBackFromProduct = false;
            get_jifen(); // 更新积分值
        }
    }

    private void sharedialog() {
        // A bottom sheet with two share buttons. Both call ShareUtils.shareBuy with the same title
        // and text, differing only in the second argument, 0 or 1.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
        ImageView share_wechat=(ImageView) view.findViewById(R.id.share_wechat);
        ImageView share_quan=(ImageView) view.findViewById(R.id.share_quan);
        dialog.setContentView(view);

        // The sheet's container is only the view's parent after setContentView, so this lookup
        // must come after it.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Measuring with 0, 0 (MeasureSpec.UNSPECIFIED) gives the content's natural height. Using
        // it as the peek height opens the sheet fully on show.
        view.measure(0, 0);
        mDialogBehavior.setPeekHeight(view.getMeasuredHeight());

        share_wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBuy(TySopActivity.this, 0, AppContext.getInstance().getLoginUser(),
                               "绿野商城欢迎您","这里有超多积分换购商品!");
            }
        });
        share_quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareBuy(TySopActivity.this, 1, AppContext.getInstance().getLoginUser(),
                        "绿野商城欢迎您","这里有超多积分换购商品!");
            }
        });

        dialog.show();
    }
}
