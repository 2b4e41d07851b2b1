package com.qcloud.phonelive.ui;

import android.view.View;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.base.ToolBarBaseActivity;

/**
 * Recording a short video: the camera's picture and a close button. The recorder itself is
 * Tencent's short-video SDK, which this build does not carry.
 */
public class TCVideoRecordActivity extends ToolBarBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_record;
    }

    @Override
    public void initView() {
        findViewById(R.id.record_close).setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
