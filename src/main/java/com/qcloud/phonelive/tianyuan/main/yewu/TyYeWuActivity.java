package com.qcloud.phonelive.tianyuan.main.yewu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;

/**
 * 业务中心, for verified business managers (TYMainFragment's gate): the business posts (TyYeWuFragment, every
 * category); "发布" opens TyYeWuFaBuActivity.
 */
public class TyYeWuActivity extends BaseActivity {
    private TYActivityTitle back;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_yewu;
    }

    @Override
    public void initView(View view) {
        back = $(R.id.fabu_back);
        back.setTitle("业务中心");
        back.setMoreText("发布");
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        back.setMoreListener(this);
    }

    @Override
    public void initData() {
        TyYeWuFragment fragment = new TyYeWuFragment();
        Bundle data = new Bundle();
        data.putString("flag", "");
        fragment.setArguments(data);
        // the only page, so the one the user sees: the list loads once it is visible (as in a pager)
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().add(R.id.yewu_content, fragment).commit();
    }

    @Override
    public void widgetClick(View v) {
        startActivity(TyYeWuFaBuActivity.class);
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
