/*
 * Builds a tabbed pager whose tabs come from a server request. initView sets the title from
 * title() and finds the tab strip and pager. initData posts module() to catsUrl(), and the reply's
 * categories, after any tabs from firstTabs, become pages made by page() with matching tab texts.
 * Until the reply arrives the pager has no adapter, and a failed request leaves it that way with
 * only a toast.
 */
package com.qcloud.phonelive.tianyuan.common;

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
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A titled screen with one tab per category of a module (cats): the subclass names the title, the
 * module, the cats address and each tab's page, and may put tabs before the categories'.
 */
public abstract class CatTabsActivity extends BaseActivity {
    private TabLayout tabs;
    private ViewPager pager;

    protected abstract String title();

    protected abstract String module();

    protected abstract String catsUrl();

    /** The page of the category with this id. */
    protected abstract Fragment page(String flag);

    /** Adds the tabs that come before the categories' (none by default). */
    protected void firstTabs(List<String> titles, List<Fragment> fragments) {
    }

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
        back.setTitle(title());
        // The back arrow routes its click to widgetClick, which finishes the activity for any
        // click it receives.
        back.setReturnListener(this);
        tabs = $(R.id.tabs_tab);
        pager = $(R.id.tabs_pager);
    }

    @Override
    public void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("module", module());
        // The request tag and both listener arguments are passed straight through. All the tab
        // building happens inside onMySuccess.
        VolleyRequestUtil.RequestPost(this, catsUrl(), "tian_cats", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // Gson fills CatBean by field name. The loop below reads getData()
                        // directly, so the reply must contain its data list.
                        CatBean bean = new Gson().fromJson(result, CatBean.class);
                        ArrayList<String> titles = new ArrayList<>();
                        ArrayList<Fragment> fragments = new ArrayList<>();
                        // Fixed tabs come first, so they take the lowest indices and the
                        // categories follow. With one fixed tab and categories A and B, titles
                        // become [fixed, A, B]. firstTabs must add exactly one fragment per title
                        // to keep both lists in step.
                        firstTabs(titles, fragments);
                        for (CatBean.DataBean cat : bean.getData()) {
                            titles.add(cat.getCat_name());
                            // Each category's numeric id is passed on as text, e.g. id 7 becomes
                            // the flag "7".
                            fragments.add(page(cat.getId() + ""));
                        }
                        // The adapter gets only the fragments. setupWithViewPager then creates one
                        // tab per page, and the loop below writes each title onto the tab at the
                        // same index.
                        pager.setAdapter(new NewsFragmentPagerAdapter(getSupportFragmentManager(), fragments));
                        tabs.setupWithViewPager(pager);
                        for (int i = 0; i < titles.size(); i++) {
                            // getTabAt(i) returns a tab only while i is below the tab count, so
                            // titles must not outnumber fragments.
                            tabs.getTabAt(i).setText(titles.get(i));
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // The screen stays without tabs after an error. Only this toast tells the
                        // user.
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
