package com.qcloud.phonelive.tianyuan.main.guoshu;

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
 * 果树问答: one tab of fruit-tree questions per fruit tree (the categories of module 11, the module the
 * questions are listed under).
 */
public class TyGuoshuActivity extends BaseActivity {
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
        back.setTitle("果树问答");
        back.setReturnListener(this);
        tabs = $(R.id.tabs_tab);
        pager = $(R.id.tabs_pager);
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("module", "11");
        VolleyRequestUtil.RequestPost(this, "http://admin.farmforum.example/cats", "tian_cats", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        CatBean bean = new Gson().fromJson(result, CatBean.class);
                        ArrayList<Fragment> fragments = new ArrayList<>();
                        for (CatBean.DataBean cat : bean.getData()) {
                            fragments.add(TyGuoshuFragment.newInstance(cat.getId() + ""));
                        }
                        pager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
                        tabs.setupWithViewPager(pager);
                        for (int i = 0; i < fragments.size(); i++) {
                            tabs.getTabAt(i).setText(bean.getData().get(i).getCat_name());
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void widgetClick(View v) {
        finish();
    }
}
