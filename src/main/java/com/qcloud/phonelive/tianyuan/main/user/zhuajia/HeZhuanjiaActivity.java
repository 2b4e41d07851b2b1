/*
 * Shows one expert's profile page: the expert id arrives in the intent, is passed to both tab
 * fragments and sent with the logged-in user's id to people_info, whose answer fills the header.
 * Two text tabs and a ViewPager stay in sync both ways: tapping a tab moves the pager, and swiping
 * marks the matching tab. initView must run before initData, which reads userid and the views it
 * finds.
 */
package com.qcloud.phonelive.tianyuan.main.user.zhuajia;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.qcloud.phonelive.tianyuan.main.user.bean.HeuserBean;
import com.qcloud.phonelive.utils.TCUtils;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 专家主页: the expert's profile (people_info), then two tabs: my questions to this expert, with
 * the button to ask one, and the diagnoses the expert answered.
 */
public class HeZhuanjiaActivity extends BaseActivity {
    private TYActivityTitle back;
    private ImageView head;
    private TextView name, qianming, dengji, tabZixun, tabZhenduan;
    private ViewPager mViewPager;
    /**
     * The profile owner's id from the intent; null if the extra is absent, and that null then goes
     * to both fragments and into the request.
     */
    private String userid;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_hezhuanjia;
    }

    @Override
    public void initView(View view) {
        // Read here because initData, which runs after this, hands it to the fragments.
        userid = getIntent().getStringExtra("userid");
        back = $(R.id.zhuanjia_back);
        head = $(R.id.iv_ui_head);
        name = $(R.id.tv_ui_nickname);
        qianming = $(R.id.user_description);
        dengji = $(R.id.ty_user_dengji);
        tabZixun = $(R.id.zhuanjia_tab_zixun);
        tabZhenduan = $(R.id.zhuanjia_tab_zhenduan);
        mViewPager = $(R.id.mViewPager);
        // The activity itself handles both tab taps in widgetClick.
        tabZixun.setOnClickListener(this);
        tabZhenduan.setOnClickListener(this);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Page order must match the tab ids in widgetClick and onPageSelected: index 0 is the
        // questions tab, index 1 the diagnoses tab.
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(ZhuanjiazixunFragment.newInstance(userid));
        fragments.add(ZhuanjiazhenduanFragment.newInstance(userid));
        mViewPager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // Keeps the tab highlight in step when the user swipes instead of tapping.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabZixun.setSelected(position == 0);
                tabZhenduan.setSelected(position == 1);
            }
        });
        // The first page is shown without a page-change event, so its tab is marked by hand.
        tabZixun.setSelected(true);
        message();
    }

    @Override
    public void widgetClick(View v) {
        // Only moves the pager; the page listener above then updates which tab is selected.
        switch (v.getId()) {
            case R.id.zhuanjia_tab_zixun:
                mViewPager.setCurrentItem(0);
                break;
            case R.id.zhuanjia_tab_zhenduan:
                mViewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Loads the header: sends the viewed user's id and the logged-in id and fills name, signature,
     * grade and avatar from the reply.
     */
    private void message() {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userid);
        params.put("my_id", AppContext.getInstance().getLoginUid());
        VolleyRequestUtil.RequestPost(this, "http://admin.example/people_info", "people_info", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // A reply that is not valid JSON for this shape makes Gson throw here, before any
                // check.
                HeuserBean bean = new Gson().fromJson(result, HeuserBean.class);
                // 200 means success; in that branch getData() is used without a null check.
                if (bean.getCode() == 200) {
                    name.setText(bean.getData().getNickname());
                    // An empty or null signature shows the placeholder text instead.
                    qianming.setText(TextUtils.isEmpty(bean.getData().getDescription()) ? "暂无签名" : bean.getData().getDescription());
                    // The grade follows a fixed prefix, so a grade of "高级" shows "专家/高级"; a null
                    // grade shows "专家/null".
                    dengji.setText("专家/" + bean.getData().getIdentity_grade());
                    // The error image stands in when the avatar cannot be loaded.
                    TCUtils.showPicWithUrl(HeZhuanjiaActivity.this, head, bean.getData().getAvatar(), R.mipmap.erro);
                } else {
                    // Any other code shows the server's own message.
                    ToastUtil.showSingletonShort(bean.getMessage());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A network or server failure leaves the header empty and only shows a toast.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
