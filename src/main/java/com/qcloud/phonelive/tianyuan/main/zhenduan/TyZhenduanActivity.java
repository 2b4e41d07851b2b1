/*
 * Builds a screen with two fixed tabs in a horizontal strip above a ViewPager. initView binds the
 * views and sizes each tab to half the screen. initData wires the back button and sends a
 * multipart request for categories. When that request succeeds, the reply is saved through
 * NewsChannelDao and setChangelView builds the tab models, the tab views and the pages, in that
 * order. A tab click moves the pager, and a page change calls selectTab. selectTab recolors the
 * tabs, scrolls the strip and stores the current index in the static status field.
 */
package com.qcloud.phonelive.tianyuan.main.zhenduan;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.CatBean;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.bean.news.NewsChannelBean;
import com.qcloud.phonelive.tianyuan.common.MultipartRequest;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.database.dao.NewsChannelDao;
import com.qcloud.phonelive.tianyuan.main.TyFatieActivity;
import com.qcloud.phonelive.tianyuan.main.TyTiwenActivity;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.module.news.NewsTabLayout;
import com.qcloud.phonelive.tianyuan.util.AnimUtil;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;
import com.qcloud.phonelive.utils.UIHelper;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TyZhenduanActivity extends BaseActivity {

    /**
     * Labels of the two tabs. fuzhi turns each entry into a model, and initTabColumn makes one
     * text view per entry. initFragment chooses a page by index, so index 0 and index 1 here must
     * stay in the same order as the cases of its switch.
     */
    private String[] guoshu={"问题解答","蔬菜病虫害"};

    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    public ImageView shade_left;
    public ImageView shade_right;
    private PopupWindow mPopupWindow;
    private ImageView tv_1, tv_2;
    public ImageView tiwen;
    private TYActivityTitle back;
    private AnimUtil animUtil;
    private ViewPager mViewPager;
    /**
     * Index of the highlighted tab. initTabColumn reads it when building the tab views, and
     * selectTab overwrites it. It starts at 0, so the first tab begins selected.
     */
    private int columnSelectIndex = 0;
    // 屏幕宽度
    private int mItemWidth = 0;
    /**
     * Screen width in pixels from Utils.getWindowsWidth. It sets the tab width in initView and
     * centers the strip in selectTab.
     */
    private int mScreenWidth = 0;

    /**
     * Tab models built by fuzhi from guoshu. The size of this list decides how many tab views
     * initTabColumn creates and how many page slots initFragment loops over.
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * Pages handed to the pager adapter. initFragment clears the list before refilling it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private CatBean catbean;

    /**
     * Parallel arrays built from the category reply. Slot 0 holds a fixed entry, and slots 1..n
     * hold the server items in reply order.
     */
    private String[] categoryId, categoryName;
    private static final long DURATION = 500;
    private static final float START_ALPHA = 0.7f;
    private static final float END_ALPHA = 1f;
    private float bgAlpha = 1f;
    private boolean bright = false;

    /**
     * Stores the channel rows. Each row has an id, a name, a selected flag of 0 or 1, and a
     * position.
     */
    private NewsChannelDao dao = new NewsChannelDao();
    private Gson gson = new Gson();

    public static String[] title;
    public static String[] xiabiao;
    public static String[] titleFB;
    public static String[] xiabiaoFB;
    private CatBean bean;
    /**
     * Index of the current tab, written by selectTab. It is static, so it keeps the last value
     * after this instance is gone.
     */
    public static int status;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        back = $(R.id.fabu_back);
        back.setTitle("在线诊断");
        mPopupWindow = new PopupWindow(this);
        animUtil = new AnimUtil();
        mScreenWidth = Utils.getWindowsWidth(this);
        // Two tabs at half width exactly fill the strip. For example, a 1080 px screen gives 540
        // px per tab.
        mItemWidth = mScreenWidth / 2;// 1/2屏幕宽
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) $(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) $(R.id.rl_column);
        shade_left = (ImageView) $(R.id.shade_left);
        shade_right = (ImageView) $(R.id.shade_right);
        mViewPager = (ViewPager) $(R.id.mViewPager);
        // The title-bar image registers the activity itself as its click listener. widgetClick has
        // a case for its id.
        tiwen = $(R.id.fabu_img);
        tiwen.setVisibility(View.VISIBLE);
        tiwen.setOnClickListener(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_fabu;
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void initData() {
        // The title's return button closes this screen.
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tabs and pages appear only after the request succeeds. On a network error only a toast
        // is shown and the screen stays empty.
        fabupi();
    }

    private void fabupi() {
        MultipartRequest request = new MultipartRequest(
                "http://admin.farmapp.example/cats",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Malformed JSON is caught and treated like a null result. Both cases show
                        // the same toast and return before the database is touched.
                        try {
                            catbean = gson.fromJson(response, CatBean.class);
                        } catch (JsonSyntaxException e) {
                            catbean = null;
                        }
                        if (catbean == null || catbean.getData() == null) {
                            ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                            return;
                        }
                        // The arrays are one longer than the data list. With 3 items their length
                        // is 4: index 0 holds the fixed entry, and indices 1..3 hold the items.
                        categoryId = new String[catbean.getData().size() + 1];
                        categoryId[0] = "38";
                        categoryName = new String[catbean.getData().size() + 1];
                        categoryName[0] = "全部";
                        for (int i = 0; i < catbean.getData().size(); i++) {
                            categoryName[1 + i] = catbean.getData().get(i).getCat_name();
                            categoryId[1 + i] = catbean.getData().get(i).getId() + "";
                        }
                        // The rows flagged 1 are read before removeAll. Clearing first would lose
                        // which ids the user had selected.
                        List<NewsChannelBean> channels = dao.query(1);
                        dao.removeAll();
                        // This loop runs once, so the fixed first entry is always stored with flag
                        // 1 at position 0.
                        for (int i = 0; i < 1; i++) {
                            dao.add(categoryId[i], categoryName[i], 1, i);
                        }

                        // Each server category is stored with flag 1 if its id matches a
                        // previously selected row, otherwise 0, and position i keeps reply order.
                        // For example, if the saved ids include "7" and the server ids are 7 then
                        // 9, then "7" is stored as 1 at position 1 and "9" as 0 at position 2.
                        for (int i = 1; i < categoryName.length; i++) {
                            boolean hasSelected = false;
                            for (int j = 0; j < channels.size(); j++) {
                                if (channels.get(j).getChannelId().equals(categoryId[i])) {
                                    dao.add(categoryId[i], categoryName[i], 1, i);
                                    hasSelected = true;
                                    break;
                                }
                            }
                            if (!hasSelected) {
                                dao.add(categoryId[i], categoryName[i], 0, i);
                            }
                        }
                        // The views are built only after the table is rewritten. setChangelView
                        // takes its labels from guoshu, not from categoryName.
                        setChangelView();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        }
        );
        request.addHeader("header-name", "value");
        // The body carries a module string part, the same value the question screens later receive
        // in their bundle.
        request.getMultiPartEntity().addStringPart("module", "12");
        VolleyRequestUtil.AddMultipartRequest(request, "100027");

    }

    private void showPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.ty_pop_tiwen, null);
        mPopupWindow.setContentView(view);
        mPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(cd);
        mPopupWindow.setAnimationStyle(R.style.pop_add);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        int x = location[0];
        int y = location[1] + 370;//+370这地方改
        mPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.RIGHT, x, y);
        tv_1 = (ImageView) mPopupWindow.getContentView().findViewById(R.id.tv_1);
        tv_2 = (ImageView) mPopupWindow.getContentView().findViewById(R.id.tv_2);
        tv_1.setOnClickListener(this);
        tv_2.setOnClickListener(this);
    }

    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    public void widgetClick(View v) {
        // Logged-in users go straight to TyTiwenActivity with the module and msg_type extras.
        // Anyone else is sent to the login choice screen and nothing else opens.
        switch (v.getId()) {
            case R.id.fabu_img:
                //登陆后跳转
                if (AppContext.getInstance().isLogin()) {
                    mPopupWindow.dismiss();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("module", "12");
                    bundle1.putString("msg_type","wenti");
                    startActivity(TyTiwenActivity.class, bundle1);
                } else {
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
            // tv_1 and tv_2 are the two images in the popup, wired when showPop inflates it. Both
            // close the popup and pass the same extras but open different activities. These cases
            // do not check login.
            case R.id.tv_1:
                mPopupWindow.dismiss();
                Bundle bundle1 = new Bundle();
                bundle1.putString("module", "12");
                bundle1.putString("msg_type","wenti");
                startActivity(TyTiwenActivity.class, bundle1);
                break;
            case R.id.tv_2:
                mPopupWindow.dismiss();
                Bundle bundle = new Bundle();
                bundle.putString("module", "12");
                bundle.putString("msg_type","wenti");
                startActivity(TyFatieActivity.class, bundle);
                break;
        }
    }

    /**
     * Order matters here. The model list must be filled before initTabColumn and initFragment read
     * its size.
     */
    private void setChangelView() {
        initColumnData();
        initTabColumn();
        initFragment();
    }

    private void initColumnData() {
        fuzhi(guoshu);
    }

    /**
     * Appends one unselected model per label. Its id and order both equal the label's index, so
     * guoshu yields models 0 and 1.
     */
    private void fuzhi(String[] str) {
        for (int i = 0; i < str.length; i++) {
            ChannelItem channelItem = new ChannelItem();
            channelItem.setName(str[i]);
            channelItem.setId(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            userChannelList.add(channelItem);
        }
    }

    private void initTabColumn() {
        // Old tabs are removed first, so a second build does not stack duplicate text views in the
        // strip.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView columnTextView = new TextView(this);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(1, 1, 1, 1);
            // Each view's id is its position, 0 or 1, and the tab's text comes from the matching
            // model.
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Only the tab at columnSelectIndex is built selected and green. Every other tab gets
            // the day text color.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
                columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_green));
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler walks every child and finds the clicked view by identity. It
                    // selects that view and moves the pager to its index, while the other views
                    // are deselected. The pager's page listener then calls selectTab, which
                    // updates the colors.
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

            // The view is inserted at index i with the half-screen width, so child order matches
            // page order.
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * Creates one page per tab index: 0 gets NewsTabLayout and 1 gets TyZhenduanFragment2. Any
     * index above 1 matches no case and adds no page.
     */
    private void initFragment() {
        fragments.clear();
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            switch (i) {
                case 0:
                    NewsTabLayout newsTabLayout = new NewsTabLayout();
                    fragments.add(newsTabLayout);
                    break;
                case 1:
                    TyZhenduanFragment2 zhenduanFragment2 = new TyZhenduanFragment2();
                    fragments.add(zhenduanFragment2);
                    break;
            }
        }
        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Page changes from swipes or tab clicks reach selectTab through this listener, which
        // keeps the strip in step with the pager.
        mViewPager.addOnPageChangeListener(pageListener);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        // Runs when the pager settles on a new page and forwards the position to selectTab.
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

    /**
     * Centers the chosen tab with scrollX = left + width/2 - screen/2. On a 1080 px screen, tab 1
     * (left 540, width 540) gives 540 + 270 - 540 = 270. Tab 0 gives -270, which is left of the
     * strip's start.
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
        // Casting each child to TextView holds because initTabColumn adds only TextViews. The
        // chosen tab turns green and is selected, and the rest get the day color and are
        // deselected.
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
            boolean ischeck = false;
            if (j == tab_postion) {
                ischeck = true;
                checkView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_green));
            } else {
                ischeck = false;
                checkView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            }
            checkView.setSelected(ischeck);
        }
        // Publishes the new index through the static field after the strip has been updated.
        status = tab_postion;
    }

    private void list() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("module", "13");
        VolleyRequestUtil.RequestPost(TyZhenduanActivity.this, "http://admin.farmapp.example/cats", "tian_cats", params, new VolleyListenerInterface(TyZhenduanActivity.this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener
        ) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, CatBean.class);

                    title = new String[2 + bean.getData().size()];
                    title[0] = "热门";
                    title[1] = "附近";

                    xiabiao = new String[2 + bean.getData().size()];
                    xiabiao[0] = "42";
                    xiabiao[1] = "43";
                    for (int i = 0; i < bean.getData().size(); i++) {
                        title[i + 2] = bean.getData().get(i).getCat_name();
                        xiabiao[i + 2] = bean.getData().get(i).getId()+"";
                    }


                    titleFB = new String[bean.getData().size()];
                    xiabiaoFB = new String[bean.getData().size()];
                    for (int i = 0; i < bean.getData().size(); i++) {
                        titleFB[i] = bean.getData().get(i).getCat_name();
                        xiabiaoFB[i] = bean.getData().get(i).getId()+"";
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
}
