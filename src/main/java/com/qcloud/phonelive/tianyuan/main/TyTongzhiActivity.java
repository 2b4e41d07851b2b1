/*
 * Shows a two-tab notification screen: a row of tab labels built from guoshu sits above a
 * ViewPager whose pages are TyTongzhiFragment instances, the first asked for "dynamic" and the
 * second for "system" messages. initView finds the views and runs setChangelView, which builds the
 * tab data, then the labels, then the pages. Tapping a label moves the pager, and the pager's page
 * listener then recolors the labels and scrolls the strip, so both paths meet in selectTab. The
 * title bar's extra action asks for confirmation and then posts a request to delete all of the
 * user's messages, refreshing the visible page on success.
 */
package com.qcloud.phonelive.tianyuan.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.main.message.TyTongzhiFragment;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TyTongzhiActivity extends BaseActivity {
    private TYActivityTitle back;
    private SuperTextView tongzhi, dongtai;
    private SuperTextView huifu;

    private int sysmsgsount = 0;
    private int sysmsgsount_nolook = 0;

    private int dtmsgsount = 0;
    private int dtmsgsount_nolook = 0;

    private String[] guoshu = {"互动通知", "系统通知"};


    /**
     * Returns true for every key, so no key event goes on to the superclass handling; only Back
     * acts, and it closes the screen through MyFinish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyFinish();
        }
        return true;
    }

    /**
     * Hands result code 1 with an empty Intent back to the caller before finishing; both the Back
     * key and the title bar's return button come through here.
     */
    private void MyFinish() {
        setResult(1, new Intent());
        finish();
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    /**
     * Posts the logged-in user's id as users_id to the delete-all endpoint. A reply with code 200
     * shows a toast and refreshes the current page; any other code shows the server's message
     * field. A body that fails to parse, or lacks that field, only prints the stack trace, and a
     * network failure shows a generic failure toast.
     */
    private void delMsg() {
        String id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("users_id", id + "");
        VolleyRequestUtil.RequestPost(TyTongzhiActivity.this, "http://api.example/del_allmsge", "del_allmsge", params, new VolleyListenerInterface(TyTongzhiActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ToastUtil.showSingletonShort("删除成功");
                        // The page currently shown by the pager is reloaded.
                        ((TyTongzhiFragment) fragments.get(mViewPager.getCurrentItem())).list();
                    } else {
                        ToastUtil.showSingletonShort(jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("删除失败，请稍后再试");
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_mesage;
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        // Each count defaults to 0 when the caller leaves that extra out of the Intent.
        sysmsgsount = intent.getIntExtra("sysmsgsount", 0);
        sysmsgsount_nolook = intent.getIntExtra("sysmsgsount_nolook", 0);
        dtmsgsount = intent.getIntExtra("dtmsgsount", 0);
        dtmsgsount_nolook = intent.getIntExtra("dtmsgsount_nolook", 0);
        back = (TYActivityTitle) $(R.id.message_back);
        back.setMoreText("全部删除");
        back.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                new AlertView("提示", "是否要删除全部的动态消息?", null, new String[]{"确定", "取消"}, null, TyTongzhiActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // The first button is the confirm one, so only position 0 starts the
                        // deletion; the second button does nothing.
                        if (position == 0) {
                            delMsg();
                        }

                    }
                }).show();

            }
        });
        mScreenWidth = Utils.getWindowsWidth(this);//获取分辩率宽度
        // The two tabs share the width evenly: on a 1080-pixel screen each label is 540 pixels
        // wide, so both labels together fill the strip.
        mItemWidth = mScreenWidth / 2;// 一个Item宽度
        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = (LinearLayout) $(R.id.mRadioGroup_content);
        rl_column = (RelativeLayout) $(R.id.rl_column);
        shade_left = (ImageView) $(R.id.shade_left);
        shade_right = (ImageView) $(R.id.shade_right);
        mViewPager = (ViewPager) $(R.id.mViewPager);
        // This must run after the views above are found, because it fills mRadioGroup_content and
        // sets the adapter on mViewPager.
        setChangelView();

    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyFinish();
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
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;

    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;

    /**
     * 栏目列表
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * 左右滚动条
     */
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    /**
     * 屏幕宽度
     */
    private int mScreenWidth = 0;
    /**
     * Item宽度
     */
    private int mItemWidth = 0;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    public ImageView shade_left;
    public ImageView shade_right;

    public ImageView tiwen;

    /**
     * The order matters: initColumnData fills userChannelList, and its size then decides how many
     * labels initTabColumn creates and how many pages initFragment builds.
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
     * Rebuilds userChannelList from the given labels. It clears the list first so that a second
     * call doesn't append duplicates. Each item's id and order equal its index, and no item starts
     * selected.
     */
    private void fuzhi(String[] guoshu) {
        userChannelList.clear();
        for (int i = 0; i < guoshu.length; i++) {
            ChannelItem temp = new ChannelItem();
            temp.setName(guoshu[i]);
            temp.setId(i);
            temp.setOrderId(i);
            temp.setSelected(0);
            userChannelList.add(temp);
        }
    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clearing first keeps a repeated call from stacking a second set of labels.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(TyTongzhiActivity.this, mScreenWidth, mRadioGroup_content,
                shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;
            params.rightMargin = 0;
            TextView localTextView = new TextView(this);
            localTextView.setGravity(Gravity.CENTER);
            localTextView.setPadding(1, 1, 1, 1);
            // The label's view id is its index, and the click handler uses v.getId() to look up
            // the matching ChannelItem.
            localTextView.setId(i);
            localTextView.setText(userChannelList.get(i).getName());
            localTextView
                    .setTextColor(getResources()
                            .getColorStateList(
                                    R.color.top_category_scroll_text_color_day));
            // Only the label at columnSelectIndex (0 at first) starts selected and green; the rest
            // keep the day color.
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
                localTextView
                        .setTextColor(getResources()
                                .getColorStateList(
                                        R.color.top_category_scroll_text_color_green));
            }
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks only the tapped label as selected and moves the pager to its index.
                    // The green and day colors are not set here; selectTab sets them through the
                    // page listener.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
                        View localView = mRadioGroup_content.getChildAt(i);
                        if (localView != v)
                            localView.setSelected(false);
                        else {
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                    // Shows the tapped tab's name, found through the id that was set to its index.
                    Toast.makeText(TyTongzhiActivity.this, userChannelList.get(v.getId()).getName(), Toast.LENGTH_SHORT).show();
                }
            });
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }

    /***
     * 初始化
     */
    private void initFragment() {
        fragments.clear();// 清空
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {
            TyTongzhiFragment mfragment = new TyTongzhiFragment();
            Bundle data = new Bundle();
            // Page 0 asks its fragment for "dynamic" messages and every later page asks for
            // "system", which follows the order of the labels in guoshu.
            if (i == 0) {
                data.putString("type", "dynamic");
            } else {
                data.putString("type", "system");
            }
            mfragment.setArguments(data);
            fragments.add(mfragment);
        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapetr);



        // Without this listener, swiping the pager would leave the labels' colors and the strip's
        // scroll as they were.
        mViewPager.addOnPageChangeListener(pageListener);
    }

    /**
     * Index of the last selected tab, written by selectTab. Being static, it is shared by all
     * instances of this class.
     */
    public static int status = 0;
    /**
     * Forwards each page change to selectTab, so a swipe and a label tap end in the same state.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int arg0) {
            mViewPager.setCurrentItem(arg0);
            selectTab(arg0);
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

    };
    private ViewPager mViewPager;

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Records the new index in columnSelectIndex here and in the static status at the end, and
        // between the two it scrolls the strip and recolors the labels.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Centers the chosen label on screen. With a 1080-pixel screen and 540-pixel labels,
            // tab 1 at left 540 gives 540 + 270 - 540 = 270, while tab 0 gives 0 + 270 - 540 =
            // -270.
            int scrollX = left + itemWidth / 2 - mScreenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        // 判断是否选中
        for (int j = 0; j < mRadioGroup_content.getChildCount(); j++) {
            TextView checkView = (TextView) mRadioGroup_content.getChildAt(j);
            boolean ischeck;
            // Only the label at tab_postion becomes selected and green; every other label is
            // cleared and set to the day color.
            if (j == tab_postion) {
                checkView
                        .setTextColor(getResources()
                                .getColorStateList(
                                        R.color.top_category_scroll_text_color_green));
                ischeck = true;
            } else {
                checkView
                        .setTextColor(getResources()
                                .getColorStateList(
                                        R.color.top_category_scroll_text_color_day));
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
        status = tab_postion;
    }

}
