/*
 * Shows a tabbed list of news items, one tab per category that the server returns. list() runs
 * from initView and posts module "3" to the category endpoint. Its success callback fills the
 * parallel arrays qushi (tab names) and xiabiao (category ids), with a leading "全部" entry whose id
 * is "10". setChangelView then builds the channel list, the tab strip and the fragments, in that
 * order. Tab index, fragment index and array index all line up, so tab clicks and ViewPager swipes
 * keep each other's selection in sync.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.qushi;

import android.content.Context;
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
import com.qcloud.phonelive.tianyuan.main.user.shoucang.TyqushiFragment;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TyqushiActivity extends BaseActivity{

    /**
     * Parsed category response, filled in list()'s success callback.
     */
    private CatBean bean;
    private LinearLayout mRadioGroup_content;
    public ImageView shade_left;
    public ImageView shade_right;
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private RelativeLayout rl_column;
    private ViewPager mViewPager;
    private int columnSelectIndex = 0; // 上部导航栏选中的位置
    private int mItemWidth = 0; // 上部导航栏目宽度
    private int mScreenWidth = 0;
    /**
     * One ChannelItem per tab, in the same order as qushi; its id is the tab's position.
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<>();
    /**
     * One TyqushiFragment per tab; position i here matches tab i and xiabiao[i].
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private TYActivityTitle back;
    /**
     * Tab labels; empty until the category request succeeds, then one longer than the server's
     * category count.
     */
    private String[] qushi = new String[] {};
    /**
     * Category id per tab, sent to each fragment as its "flag" argument; index 0 holds "10" for
     * the all-categories tab.
     */
    private String[] xiabiao = new String[] {};
    private Gson gson = new Gson();
    @Override
    public int bindLayout() {
        return R.layout.ty_activity_fabu;
    }

    @Override
    public void initParms(Bundle parms) {
        this.setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        back = $(R.id.fabu_back);
        back.setTitle("新闻趣事");
        mScreenWidth = Utils.getWindowsWidth(this);
        // For example, a 1080 px wide screen gives tabs 270 px wide, so four tabs fit across
        // without scrolling.
        mItemWidth = mScreenWidth / 4;// 一个Item宽度为屏幕的1/4

        mColumnHorizontalScrollView = $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = $(R.id.mRadioGroup_content);
        rl_column = $(R.id.rl_column);
        shade_left = $(R.id.shade_left);
        shade_right = $(R.id.shade_right);
        mViewPager = $(R.id.mViewPager);

        // The tabs and pages are built only inside this request's success callback, so the screen
        // stays empty until the server answers.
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
     * Order matters: the tab strip and the fragments both read userChannelList, so it must be
     * filled first.
     */
    private void setChangelView() {
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 初始化数据
     */
    private void initColumnData() {
        // Id and order id are both the array index, which the tab click handler relies on when it
        // looks up userChannelList by view id.
        for (int i=0 ;i<qushi.length;i++){
            ChannelItem channel = new ChannelItem();
            channel.setName(qushi[i]);
            channel.setId(i);
            channel.setOrderId(i);
            channel.setSelected(0);
            userChannelList.add(channel);
        }
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Cleared so that rebuilding the strip does not stack a second set of tabs after the
        // first.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        // Hands the strip's container and its edge shade images to the scroll view, together with
        // the screen width.
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView columnTextView = new TextView(this);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(1, 1, 1, 1);
            // The view id equals the tab position, so v.getId() in the click handler indexes
            // userChannelList directly.
            columnTextView.setId(i);
            columnTextView.setText(userChannelList.get(i).getName());
            columnTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // columnSelectIndex starts at 0, so the first tab is highlighted on the first build.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Walks every tab: only the clicked one is selected, and the pager jumps to
                    // the page with the same index.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else{
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                    Toast.makeText(TyqushiActivity.this, userChannelList.get(v.getId()).getName(), Toast.LENGTH_SHORT).show();
                }
            });
            mRadioGroup_content.addView(columnTextView, i, params);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        fragments.clear();// 清空
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            TyqushiFragment qushiFragment = new TyqushiFragment();
            Bundle data = new Bundle();
            // xiabiao has the same length as qushi, so index i is always within range here.
            data.putString("flag",xiabiao[i]);
            data.putString("module","3");
            qushiFragment.setArguments(data);
            fragments.add(qushiFragment);
        }
        // The adapter gets the fragment list in tab order, so page i shows category xiabiao[i].
        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // The listener moves the highlighted tab when the user swipes between pages.
        mViewPager.addOnPageChangeListener(pageListener);
    }
    /**
     * ViewPager切换监听方法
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
            mViewPager.setCurrentItem(position);
            selectTab(position);
        }

    };

    /**
     * 选择的Column里面的Tab
     * */
    private void selectTab(int tab_position) {
        // Remembered so that a rebuild of the strip highlights this tab.
        columnSelectIndex = tab_position;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_position);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Centres the chosen tab on screen. For example, tab 3 with left 810 and width 270 on
            // a 1080 px screen gives 810 + 135 - 540 = 405.
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);


        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            // Selects only the tab at tab_position and clears the selection on all the others.
            View checkView = mRadioGroup_content.getChildAt(j);
            boolean ishead = j == tab_position;
            checkView.setSelected(ishead);
        }
    }
    /**
     * Posts module "3" to fetch the category list; everything else on the screen is built from the
     * reply.
     */
    private void list() {

        Map<String, String> params = new HashMap<>();
        params.put("module","3");
        VolleyRequestUtil.RequestPost(this,"http://admin.farmapp.example/cats","tian_cats",params, new
                VolleyListenerInterface(this,VolleyListenerInterface
                        .mListener,VolleyListenerInterface.mErrorListener){

                    @Override
                    public void onMySuccess(String result) {
                        try{
                            bean = gson.fromJson(result,CatBean.class);
                            // Sized one larger than the server list so index 0 can hold the
                            // all-categories entry; three categories give arrays of length 4.
                            qushi = new String[bean.getData().size()+1];
                            qushi[0] = "全部";
                            xiabiao = new String[bean.getData().size()+1];
                            xiabiao[0] = "10";
                            for (int i = 0 ; i < bean.getData().size() ;i++){
                                // Server category i goes to slot i + 1 in both arrays, keeping
                                // name and id at the same index.
                                qushi[i+1] = bean.getData().get(i).getCat_name();
                                xiabiao[i+1] = bean.getData().get(i).getId()+"";
                            }
                            setChangelView();
                        }catch (NullPointerException e){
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
