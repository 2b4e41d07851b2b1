/*
 * Loads one module's categories, turns them into tabs with a pager page for each, and keeps tab
 * highlight and pager page in step. loadTabs asks the server, onCats fills the shared static
 * arrays and calls showTabs, which builds one text tab and one page per entry. These arrays are
 * static fields of another class, so whichever loader finished last decides what the publish
 * screens read.
 */
package com.qcloud.phonelive.tianyuan.main.zhenduan;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.bean.CatBean;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.NewsFragmentPagerAdapter;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 拉呱闲聊 (the farmers' circle's first tab): the chat categories (module 13) as tabs, 热门 and 附近 first, one
 * TyItZhenduanFragment each. Like TyZhenduanActivity's list(), it keeps the names and ids in
 * TyZhenduanActivity.title/xiabiao and, without 热门/附近, in titleFB/xiabiaoFB, which the publish screens read.
 * Subclasses show other tabs through module(), onCats() and page().
 */
public class TyZhenduanFragment extends BaseFragment {
    private LinearLayout tabs;
    private ViewPager pager;
    /**
     * Protected so subclasses parsing their own replies can reuse one instance.
     */
    protected Gson gson = new Gson();

    @Override
    protected int setLayout() {
        return R.layout.ty_fragment_tabs;
    }

    @Override
    protected void initView() {
        tabs = find(R.id.mRadioGroup_content);
        pager = find(R.id.mViewPager);
        // Swipes update the tab highlight; taps move the pager from the listeners set in showTabs.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
    }

    @Override
    protected void initData() {
        // Tabs come only from the server, so the pager stays empty until the reply arrives.
        loadTabs();
    }

    /**
     * Module id sent with the category request; subclasses override it to show another module.
     */
    protected String module() {
        return "13";
    }

    /** Asks for the module's categories and shows them through onCats. */
    protected void loadTabs() {
        Map<String, String> params = new HashMap<>();
        params.put("module", module());
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/cats", "tian_cats", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                CatBean bean = gson.fromJson(result, CatBean.class);
                // With no data the toast shows and no tabs are built, and the shared arrays keep
                // their old values.
                if (bean.getData() == null) {
                    ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    return;
                }
                onCats(bean);
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

    protected void onCats(CatBean bean) {
        // Example: three categories give n = 3, so title and xiabiao hold five entries (the two
        // fixed tabs plus three) and the FB arrays hold three.
        int n = bean.getData().size();
        TyZhenduanActivity.title = new String[n + 2];
        TyZhenduanActivity.xiabiao = new String[n + 2];
        TyZhenduanActivity.titleFB = new String[n];
        TyZhenduanActivity.xiabiaoFB = new String[n];
        TyZhenduanActivity.title[0] = "热门";
        // The two leading tabs use fixed ids that do not come from the category reply.
        TyZhenduanActivity.xiabiao[0] = "42";
        TyZhenduanActivity.title[1] = "附近";
        TyZhenduanActivity.xiabiao[1] = "43";
        for (int i = 0; i < n; i++) {
            // Category i goes to slot i + 2 of the full arrays and slot i of the FB arrays; with n
            // = 3, title[4] equals titleFB[2].
            TyZhenduanActivity.title[i + 2] = TyZhenduanActivity.titleFB[i] = bean.getData().get(i).getCat_name();
            // The numeric id becomes a string through concatenation with "".
            TyZhenduanActivity.xiabiao[i + 2] = TyZhenduanActivity.xiabiaoFB[i] = bean.getData().get(i).getId() + "";
        }
        showTabs(TyZhenduanActivity.title, TyZhenduanActivity.xiabiao);
    }

    /** The page of the category with this id. */
    protected Fragment page(String id) {
        // The category id goes in under flag, which the list page reads.
        Bundle data = new Bundle();
        data.putString("flag", id);
        TyItZhenduanFragment fragment = new TyItZhenduanFragment();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Builds one tab and one page for each entry; ids must be at least as long as names, or ids[i]
     * throws.
     */
    protected void showTabs(String[] names, String[] ids) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        // Clears old tabs so a second load replaces them instead of adding more.
        tabs.removeAllViews();
        for (int i = 0; i < names.length; i++) {
            TextView tab = new TextView(getActivity());
            tab.setText(names[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(30, 15, 30, 15);
            // A final copy of i for the click listener to capture.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tabs.addView(tab);
            fragments.add(page(ids[i]));
        }
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        pager.setAdapter(new NewsFragmentPagerAdapter(getChildFragmentManager(), fragments));
        // The first page is shown without a page-change event, so the first tab is marked here.
        selectTab(0);
    }

    /**
     * Marks only the tab at position and greys the rest; each child of tabs is cast to TextView,
     * so the container must hold only TextViews.
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            tab.setSelected(i == position);
            // Colour state lists, green for the selected tab and the day colour for the rest.
            tab.setTextColor(getResources().getColorStateList(i == position
                    ? R.color.top_category_scroll_text_color_green : R.color.top_category_scroll_text_color_day));
        }
    }
}
