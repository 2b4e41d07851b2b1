package com.qcloud.phonelive.tianyuan.main.guoshu;

import android.support.v4.app.Fragment;

import com.qcloud.phonelive.tianyuan.common.CatTabsActivity;

/**
 * 果树问答: one tab of fruit-tree questions per fruit tree (the categories of module 11, the module the
 * questions are listed under).
 */
public class TyGuoshuActivity extends CatTabsActivity {

    @Override
    protected String title() {
        return "果树问答";
    }

    @Override
    protected String module() {
        return "11";
    }

    @Override
    protected String catsUrl() {
        return "http://admin.farmforum.example/cats";
    }

    @Override
    protected Fragment page(String flag) {
        return TyGuoshuFragment.newInstance(flag);
    }
}
