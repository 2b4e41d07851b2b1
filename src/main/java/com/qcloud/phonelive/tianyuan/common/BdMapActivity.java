/*
 * Shows the user's current address and returns it as the picked place. doBusiness asks
 * BdLocationUtil for a fix. The callback fills the address and coordinate fields and the text
 * view. The confirm button sends them back as RESULT_OK extras and closes the screen, while the
 * title's back arrow closes without setting a result.
 */
package com.qcloud.phonelive.tianyuan.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;

/**
 * Stand-in for the Baidu map picker: there is no map here, so the picked point is where the
 * location stand-in puts the user (its address and coordinates). "确定" answers RESULT_OK with the
 * extras "address", "lat" and "lng" that the shop forms read.
 */
public class BdMapActivity extends BaseActivity {
    private TextView addressView;
    /**
     * Starts empty and is only filled by the location callback. widgetClick uses this emptiness to
     * tell whether a fix has arrived.
     */
    private String address = "";
    private String lat = "";
    private String lng = "";

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_bdmap;
    }

    @Override
    public void initView(View view) {
        TYActivityTitle back = $(R.id.bdmap_title);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        addressView = $(R.id.bdmap_address);
        $(R.id.bdmap_ok).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void doBusiness(Context mContext) {
        // requestLocation2 posts its answer to the main thread, so it runs after initView has set
        // addressView and may touch the view directly.
        BdLocationUtil.getInstance().requestLocation2(new BdLocationUtil.MyLocationListener2() {
            @Override
            public void myLocation2(String address) {
            }

            @Override
            public void myLocation(BDLocation location) {
                // A fix without address text is ignored. The fields stay empty and confirmation
                // stays blocked.
                if (location != null && location.getAddrStr() != null) {
                    // The country text is cut out wherever it appears, e.g. "中国山东省济南市" becomes
                    // "山东省济南市".
                    address = location.getAddrStr().replace("中国", "");
                    addressView.setText(address);
                    // Coordinates are kept as text because they travel as string extras, e.g.
                    // latitude 36.66 becomes "36.66".
                    lat = "" + location.getLatitude();
                    lng = "" + location.getLongitude();
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        if (v.getId() == R.id.bdmap_ok) {
            // A tap before the fix arrives only shows a wait message and leaves the screen open.
            if (address.isEmpty()) {
                showToast("正在定位，请稍候");
                return;
            }
            // The extras "address", "lat" and "lng" are all strings. Callers must read them with
            // getStringExtra.
            setResult(RESULT_OK, new Intent().putExtra("address", address)
                    .putExtra("lat", lat).putExtra("lng", lng));
            finish();
        }
    }
}
