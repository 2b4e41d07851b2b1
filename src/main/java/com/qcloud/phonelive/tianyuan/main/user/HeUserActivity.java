/*
 * Shows another user's profile. It reads the target user id from the launching intent, requests
 * that user's profile by POST and fills the header views from the reply. Below the header, a
 * two-column tab strip is paired with a ViewPager of TyMyfabuFragment pages that are filtered to
 * that user. initView binds the views before initData builds the columns, the tab views and the
 * fragments, in that order, and then requests the profile. The follow checkbox sends a toggle
 * request, and the int flag holds the follow state across the profile load and each toggle reply.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.ChannelItem;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.main.user.bean.HeuserBean;
import com.qcloud.phonelive.tianyuan.main.user.fabu.TyMyfabuFragment;
import com.qcloud.phonelive.tianyuan.util.Utils;
import com.qcloud.phonelive.tianyuan.view.ColumnHorizontalScrollView;
import com.qcloud.phonelive.utils.TCUtils;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeUserActivity extends BaseActivity {

    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout mRadioGroup_content;
    private RelativeLayout rl_column;
    public ImageView shade_left;
    public ImageView shade_right;
    private ViewPager mViewPager;
    private CheckBox guanzhu;
    private ImageView head;
    private TextView name;
    private TextView qianming;
    private TextView shenfen;
    private SuperTextView guanzhuNum;
    private SuperTextView fensiNum;
    private TextView tuiguang;
    private TextView dengji;
    private TYActivityTitle back;

    /**
     * 当前选中的栏目
     */
    private int columnSelectIndex = 0;//ViewPage滑动标志,根据这个标签切换当前界面
    /**
     * 每个栏目项的宽度
     */
    private int mItemWidth = 0;
    private int mScreenWidth = 0;//屏幕宽度
    /**
     * 你添加的栏目
     */
    private ArrayList<ChannelItem> userChannelList = new ArrayList<ChannelItem>();
    /**
     * Holds one page for each entry of userChannelList, built in the same order, so page i always
     * matches tab i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    /**
     * Id of the profile being viewed, from the "userid" intent extra. It is sent to the profile
     * request, sent as star_id in the follow toggle and placed in each fragment's arguments.
     */
    private String userid;
    private HeuserBean bean;
    /**
     * Labels indexed directly by the profile's identity value, with slot 0 left empty. The same
     * identity indexes TCConstants.background at identity-1, so identity 2 uses background slot 1
     * and label slot 2.
     */
    private String[] shen={"","农友","农技达人","农资店","专家"};
    /**
     * Follow state: 0 means not followed and 1 means followed. It is set to 1 when the profile
     * reports zans_status 1, flipped on each successful toggle, and used to restore the checkbox
     * when a toggle fails.
     */
    private int flag=0;


    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_heuser;
    }

    @Override
    public void initView(View view) {
        // Must be read here, before initData, because initFragment and message both use userid.
        userid=getIntent().getStringExtra("userid");
        mScreenWidth = Utils.getWindowsWidth(this);
        // Two tabs share the screen width, so on a 1080-pixel screen each tab is 540 wide.
        mItemWidth = mScreenWidth/2;
        mColumnHorizontalScrollView = $(R.id.mColumnHorizontalScrollView);
        mRadioGroup_content = $(R.id.mRadioGroup_content);
        rl_column = $(R.id.rl_column);
        shade_left = $(R.id.shade_left);
        shade_right = $(R.id.shade_right);
        mViewPager = $(R.id.mViewPager);

        guanzhu = $(R.id.user_guanzhu);
        head = $(R.id.iv_ui_head);
        name = $(R.id.tv_ui_nickname);
        qianming = $(R.id.user_description);
        shenfen = $(R.id.ty_user_shenfen);
        guanzhuNum = $(R.id.start_num);
        fensiNum = $(R.id.fans_num);
        tuiguang = $(R.id.ty_user_tuiguang);
        dengji = $(R.id.ty_user_dengji);
        guanzhu.setVisibility(View.VISIBLE);
        // The activity itself is the listener; widgetClick matches this view's id to start the
        // follow toggle.
        guanzhu.setOnClickListener(this);

        back = $(R.id.geren_title);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Tabs and pages are built before the profile request is sent, so they exist even when
        // that request fails.
        setChangelView();
        message();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.user_guanzhu:
                guanzhu();
                break;
        }
    }

    /**
     * 初始化栏目和页面
     */
    private void setChangelView() {
        // initTabColumn and initFragment both read userChannelList, so initColumnData must run
        // first.
        initColumnData();
        initTabColumn();
        initFragment();
    }

    /**
     * 获取Column栏目 数据
     */
    private void initColumnData() {
        // Builds exactly two fixed channels. id and orderId equal the loop index, so ids 0 and 1
        // later double as tab view ids and list positions.
        for (int i = 0; i < 2; i++) {
            ChannelItem item = new ChannelItem();
            item.setId(i);
            switch (i){
                case 0:
                    item.setName("问题解答");
                    break;
                case 1:
                    item.setName("论坛闲聊");
                    break;
            }

            item.setOrderId(i);
            item.setSelected(0);
            userChannelList.add(item);
        }

    }

    /**
     * 初始化Column栏目项
     */
    private void initTabColumn() {
        // Clearing first keeps a repeated call from adding duplicate tab views.
        mRadioGroup_content.removeAllViews();
        int count = userChannelList.size();
        mColumnHorizontalScrollView.setParam(this, mScreenWidth, mRadioGroup_content, shade_left, shade_right, rl_column);
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 0;//设置标题两边的距离
            params.rightMargin = 0;
            TextView localTextView =  new TextView(this);

            localTextView.setGravity(Gravity.CENTER);

            localTextView.setPadding(1, 1, 1, 1);

            // The view id equals the list index, and the click handler uses it to look up the
            // channel name.
            localTextView.setId(i);

            localTextView.setText(userChannelList.get(i).getName());

            localTextView.setTextColor(getResources().getColorStateList(R.color.top_category_scroll_text_color_day));
            // Only the tab at columnSelectIndex, which is 0 on the first build, starts out
            // selected.
            if (columnSelectIndex == i) {
                localTextView.setSelected(true);
            }
            localTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selects the clicked view, deselects every other one and moves the pager to
                    // the clicked position. If the page changes, pageListener then runs selectTab
                    // as well.
                    for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {

                        View localView = mRadioGroup_content.getChildAt(i);

                        if (localView != v)
                            localView.setSelected(false);
                        else{
                            localView.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                    // v.getId() is the list index set when the view was built, so the toast shows
                    // that tab's channel name.
                    Toast.makeText(HeUserActivity.this, userChannelList.get(v.getId()).getName(), Toast.LENGTH_SHORT).show();
                }
            });
            mRadioGroup_content.addView(localTextView, i, params);
        }
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Cleared so that a rebuild does not append a second set of pages.
        fragments.clear();//清空
        int count = userChannelList.size();
        for (int i = 0; i < count; i++) {

            TyMyfabuFragment newfragment = new TyMyfabuFragment();

            Bundle data = new Bundle();
            // Tab 0 loads module "12" and tab 1 loads module "13", both for the viewed user.
            switch (i) {
                case 0:
                    data.putString("module", "12");
                    data.putString("userid", userid);
                    break;
                case 1:
                    data.putString("module", "13");
                    data.putString("userid", userid);
                    break;

            }
            newfragment.setArguments(data);
            fragments.add(newfragment);

        }
        NewsFragmentPagerAdapter mAdapetr = new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments);

        mViewPager.setAdapter(mAdapetr);
        // Lets swipes between pages update the tab strip through selectTab.
        mViewPager.addOnPageChangeListener(pageListener);

    }

    //ViewPager切换监听方法
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }
        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position);//选择第几个页面
            selectTab(position);
        }
    };

    /**
     * 选择的Column里面的Tab
     */
    private void selectTab(int tab_postion) {
        // Stores the chosen index, then scrolls so the chosen tab sits centred on screen.
        columnSelectIndex = tab_postion;
        for (int i = 0; i < mRadioGroup_content.getChildCount(); i++) {
            View checkView = mRadioGroup_content.getChildAt(tab_postion);
            int itemWidth = checkView.getMeasuredWidth();
            int left = checkView.getLeft();
            // Centre of the tab minus half the screen. With 540-wide tabs on a 1080 screen, tab 1
            // at left 540 gives 540 + 270 - 540 = 270.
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



    private void message() {
        // Sends both the viewed user's id and the logged-in user's id, so the reply can report
        // whether the viewer already follows this user.
        String user_id= AppContext.getInstance().getLoginUid();
        final Gson gson=new Gson();
        Map<String,String> params=new HashMap<>();
        params.put("userid", userid);
        params.put("my_id", user_id);
        VolleyRequestUtil.RequestPost(HeUserActivity.this, "http://admin.example/people_info", "people_info",params,new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean=gson.fromJson(result,HeuserBean.class);
                    // Only code 200 fills the views; any other code shows a toast and leaves the
                    // header unchanged.
                    if (bean.getCode()==200){
                        // Falls back to the raw user id when the nickname is empty.
                        name.setText(TextUtils.isEmpty(bean.getData().getNickname())?userid:bean.getData().getNickname());
                        qianming.setText(TextUtils.isEmpty(bean.getData().getDescription())?"暂无签名":bean.getData().getDescription());
                        guanzhuNum.setRightString(""+bean.getData().getStar_num());
                        fensiNum.setRightString(""+bean.getData().getFans_num());
                        TCUtils.showPicWithUrl(HeUserActivity.this, head, bean.getData().getAvatar(), R.mipmap.erro);
                        dengji.setText(bean.getData().getUser_grade());
                        tuiguang.setText(bean.getData().getReferral_num()+"次推广");
                        // Identity 1 uses background slot 0 and label slot 1. The text pairs the
                        // label with the identity grade, separated by a slash.
                        shenfen.setBackgroundResource(TCConstants.background[bean.getData().getIdentity()-1]);
                        shenfen.setText(shen[bean.getData().getIdentity()]+"/"+bean.getData().getIdentity_grade());
                        // A zans_status of 1 means the viewer follows this user, so the checkbox
                        // and flag start out followed.
                        if (bean.getData().getZans_status()==1){
                            guanzhu.setChecked(true);
                            flag=1;
                        }
                    }else ToastUtil.showSingletonShort("网络异常");
                }catch (NullPointerException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }


    /**
     * Asks the server to toggle the follow between the logged-in user (users_id) and the viewed
     * user (star_id). A CheckBox flips itself on click, so each branch below sets it explicitly
     * from flag.
     */
    private void guanzhu() {
        String user_id= AppContext.getInstance().getLoginUid();
        Map<String,String> params=new HashMap<>();
        params.put("users_id", user_id);
        params.put("star_id", userid);
        VolleyRequestUtil.RequestPost(HeUserActivity.this, "http://admin.example/zansstar", "zansstar",params,new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getInt("code")==200){
                        // On success flag is flipped. For example, from 0 the box becomes checked
                        // and flag becomes 1.
                        if (flag==0){
                            guanzhu.setChecked(true);//如果未关注，则点击加关注
                            flag=1;
                        }else {
                            guanzhu.setChecked(false);//如果已经关注，取消关注
                            flag=0;
                        }
                    }else {
                        // On a non-200 code the checkbox goes back to the state flag still
                        // records, undoing the flip from the click.
                        if (flag==0){
                            guanzhu.setChecked(false);
                            ToastUtil.showSingletonShort("失败");
                        }else {
                            guanzhu.setChecked(true);
                            ToastUtil.showSingletonShort("失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network error restores the checkbox from flag in the same way.
                if (flag==0){
                    guanzhu.setChecked(false);
                    ToastUtil.showSingletonShort("失败");
                }else {
                    guanzhu.setChecked(true);
                    ToastUtil.showSingletonShort("失败");
                }
            }
        });
    }

    @Override
    public void doBusiness(Context context) {
    }
}
