/*
 * Configures a tabbed experts screen through CatTabsActivity's hooks: the title, category module
 * "19" and the categories address, a leading 全部 tab, and page(flag), which builds a
 * TyZhuanjiaFragment carrying its flag under "flag".
 */
package com.qcloud.phonelive.tianyuan.main.zhuanjia;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qcloud.phonelive.tianyuan.common.CatTabsActivity;

import java.util.List;

/**
 * 专家: a 全部 tab, then one tab of experts per field (cats module 19).
 */
public class TyZhuanjiaActivity extends CatTabsActivity {

    @Override
    protected String title() {
        return "专家";
    }

    @Override
    protected String module() {
        return "19";
    }

    @Override
    protected String catsUrl() {
        return "http://admin.expert-portal.example/cats";
    }

    @Override
    protected void firstTabs(List<String> titles, List<Fragment> fragments) {
        titles.add("全部");
        // The 全部 page goes through the same page() as every other tab, only with the flag "all".
        fragments.add(page("all"));
    }

    @Override
    protected Fragment page(String flag) {
        Bundle args = new Bundle();
        args.putString("flag", flag);
        TyZhuanjiaFragment fragment = new TyZhuanjiaFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
