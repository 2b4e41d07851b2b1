/*
 * Fills the second diagnosis tab from category data: module() answers "10", onCats turns the
 * CatBean's entries, in list order, into paired arrays of names and string ids for showTabs, and
 * page(id) builds a TyBinghaiFragment carrying that id.
 */
package com.qcloud.phonelive.tianyuan.main.zhenduan;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.qcloud.phonelive.tianyuan.bean.CatBean;
import com.qcloud.phonelive.tianyuan.main.dashuju.binghai.TyBinghaiFragment;

/**
 * 蔬菜病虫害 (the diagnosis hub's second tab): the vegetable disease categories (module 10, as in
 * TyBinghaiActivity) as tabs, one TyBinghaiFragment each.
 */
public class TyZhenduanFragment2 extends TyZhenduanFragment {

    @Override
    protected String module() {
        return "10";
    }

    @Override
    protected void onCats(CatBean bean) {
        String[] names = new String[bean.getData().size()];
        String[] ids = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = bean.getData().get(i).getCat_name();
            // Both arrays are filled from the same entry, so tab i keeps its own id; getData()
            // must not be null, and an empty list gives zero tabs.
            ids[i] = bean.getData().get(i).getId() + "";
        }
        showTabs(names, ids);
    }

    @Override
    protected Fragment page(String id) {
        Bundle data = new Bundle();
        // The id travels under the key "flag", the same key TyZhuanjiaActivity uses for its pages.
        data.putString("flag", id);
        TyBinghaiFragment fragment = new TyBinghaiFragment();
        fragment.setArguments(data);
        return fragment;
    }
}
