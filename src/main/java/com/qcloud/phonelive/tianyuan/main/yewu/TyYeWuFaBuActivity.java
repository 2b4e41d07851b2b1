package com.qcloud.phonelive.tianyuan.main.yewu;

import android.view.View;

import com.qcloud.phonelive.tianyuan.main.TyTiwenActivity;

/**
 * Publishing a business post: the asking screen on the business categories (module 25), its posts marked "yewu".
 */
public class TyYeWuFaBuActivity extends TyTiwenActivity {

    @Override
    public void initView(View view) {
        getIntent().putExtra("module", "25").putExtra("msg_type", "yewu");
        super.initView(view);
    }
}
