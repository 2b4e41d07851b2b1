/*
 * Places a new TyNongziFragment into the nongzi_content container when the view is set up; its
 * other lifecycle hooks do nothing.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;

/**
 * 农资店: hosts the store directory (TyNongziFragment, tabs 附近 / 全部).
 */
public class TyNongziActivity extends BaseActivity {

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_nongzi;
    }

    @Override
    public void initView(View view) {
        // The transaction is committed at once, with no back-stack entry.
        getSupportFragmentManager().beginTransaction().add(R.id.nongzi_content, new TyNongziFragment()).commit();
    }

    @Override
    public void initData() {
    }

    @Override
    public void widgetClick(View v) {
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
