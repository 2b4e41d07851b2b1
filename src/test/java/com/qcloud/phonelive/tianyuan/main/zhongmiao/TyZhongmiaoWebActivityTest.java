package com.qcloud.phonelive.tianyuan.main.zhongmiao;

import android.content.Intent;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.tianyuan.main.TeseTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class TyZhongmiaoWebActivityTest extends TeseTest {

    @Test
    public void theCallButtonDialsTheSellersNumber() {
        Intent good = new Intent(RuntimeEnvironment.getApplication(), TyZhongmiaoWebActivity.class)
                .putExtra("url", "http://admin.farmshop.example/shop_good_info?id=3").putExtra("id", "3");
        TyZhongmiaoWebActivity page = Robolectric.buildActivity(TyZhongmiaoWebActivity.class, good).setup().get();
        waitFor(() -> {
            page.findViewById(R.id.nongzi_phone).performClick();
            Intent dial = started(page);
            return dial != null && Intent.ACTION_DIAL.equals(dial.getAction()) && "tel:0535-5212345".equals(dial.getDataString());
        });
    }
}
