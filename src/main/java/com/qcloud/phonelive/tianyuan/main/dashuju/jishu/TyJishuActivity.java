package com.qcloud.phonelive.tianyuan.main.dashuju.jishu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.yule.TyYuleFragment;

/**
 * 技术视频: the hub's "技术" tile. One list of all technique videos (cat "all", as the home page's technique block
 * asks for them); a video opens with module "1", as it does from the home page.
 */
public class TyJishuActivity extends BaseActivity {

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_jishu;
    }

    @Override
    public void initView(View view) {
        ((TYActivityTitle) $(R.id.jishu_back)).setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TyYuleFragment fragment = new TyYuleFragment();
        Bundle data = new Bundle();
        data.putString("flag", "all");
        data.putString("module", "1");
        fragment.setArguments(data);
        // The only page, so it is the one shown: marked as a pager marks its current page, which starts its loading.
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.jishu_content, fragment).commit();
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
