package com.qcloud.phonelive.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Getting ready to go live. The seller's goods screen opens it with "type" "9", a live sale; the
 * room itself belongs to the live rooms.
 */
public class ReadyStartLiveActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("开始直播");
    }
}
