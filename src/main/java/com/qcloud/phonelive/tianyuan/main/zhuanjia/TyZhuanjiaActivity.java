package com.qcloud.phonelive.tianyuan.main.zhuanjia;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.bean.CatBean;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 专家: a 全部 tab, then one tab of experts per field (cats module 19).
 */
public class TyZhuanjiaActivity extends BaseActivity {
    private TabLayout tabs;
    private ViewPager pager;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_tabs;
    }

    @Override
    public void initView(View view) {
        TYActivityTitle back = $(R.id.tabs_title);
        back.setTitle("专家");
        back.setReturnListener(this);
        tabs = $(R.id.tabs_tab);
        pager = $(R.id.tabs_pager);
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("module", "19");
        VolleyRequestUtil.RequestPost(this, "http://admin.expert-portal.example/cats", "tian_cats", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        CatBean bean = new Gson().fromJson(result, CatBean.class);
                        ArrayList<String> titles = new ArrayList<>();
                        ArrayList<Fragment> fragments = new ArrayList<>();
                        titles.add("全部");
                        fragments.add(page("all"));
                        for (CatBean.DataBean cat : bean.getData()) {
                            titles.add(cat.getCat_name());
                            fragments.add(page(cat.getId() + ""));
                        }
                        pager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
                        tabs.setupWithViewPager(pager);
                        for (int i = 0; i < titles.size(); i++) {
                            tabs.getTabAt(i).setText(titles.get(i));
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });
    }

    private static Fragment page(String flag) {
        Bundle args = new Bundle();
        args.putString("flag", flag);
        TyZhuanjiaFragment fragment = new TyZhuanjiaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        finish();
    }
}
