/*
 * Shows one start-up advert built from the intent's extras. A tap on either the picture or the
 * close button ends the screen; a picture tap first passes type to UIHelper.onClickBanner.
 */
package com.qcloud.phonelive.tianyuan.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.utils.UIHelper;

/** The start-up advert: the picture (imgurl); a tap opens the module it names (type), the close button leaves. */
public class ADActivity extends BaseActivity {
    private String imgurl;
    private String type;

    @Override
    public void initParms(Bundle parms) {
        // Both values are read from the activity's intent; the parms bundle is not consulted.
        imgurl = getIntent().getStringExtra("imgurl");
        type = getIntent().getStringExtra("type");
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_ad;
    }

    @Override
    public void initView(View view) {
        ImageView image = $(R.id.ad_img);
        // If the load fails, the erro mipmap is shown in its place.
        GlideApp.with(this).load(imgurl).error(R.mipmap.erro).into(image);
        image.setOnClickListener(this);
        $(R.id.ad_close).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.ad_img) {
            // Both registered views land in this method; the close button skips this branch and
            // only finishes.
            UIHelper.onClickBanner(this, type);
        }
        finish();
    }

    @Override
    public void doBusiness(Context mContext) {
    }
}
