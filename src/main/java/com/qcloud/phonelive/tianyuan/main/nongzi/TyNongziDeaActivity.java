/*
 * Shows one agri-supply store. The extras give the shop id, address and distance, and doBusiness
 * posts the id to shop_detail to fill the image, name, star rating and main business. The same
 * success handler fills paraArr, which gates both buttons: until a reply with code 200 has been
 * parsed, clicks do nothing. onRestart repeats the request, so the fields refresh when the user
 * comes back from another screen.
 */
package com.qcloud.phonelive.tianyuan.main.nongzi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.utils.UIHelper;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 农资店详情: extras shopid (or url, the shop id), address and juli. Opens the store's reviews
 * (TyNongziPingLunActivity) and writing one (TyNongziPingLunMyActivity), both with shopid and
 * paraArr = [图片, 店名, 主营, 地址, 距离].
 */
public class TyNongziDeaActivity extends BaseActivity {
    private TYActivityTitle back;
    private ImageView image;
    private TextView title, star, business, address, juli;
    /**
     * Taken from the shopid extra, or from url when shopid is absent; it is sent as shopId and
     * passed on to both review screens.
     */
    private String shopid;
    /**
     * Filled only after a good detail reply; while it is empty, widgetClick ignores clicks.
     */
    private ArrayList<String> paraArr = new ArrayList<>();

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_nongzi_dea;
    }

    @Override
    public void initView(View view) {
        Intent it = getIntent();
        shopid = it.getStringExtra("shopid") != null ? it.getStringExtra("shopid") : it.getStringExtra("url");
        back = $(R.id.dea_back);
        image = $(R.id.dea_image);
        title = $(R.id.dea_title);
        star = $(R.id.dea_star);
        business = $(R.id.dea_business);
        address = $(R.id.dea_address);
        juli = $(R.id.dea_juli);
        address.setText(it.getStringExtra("address"));
        // juli has no server source, so this extra is its only value.
        juli.setText(it.getStringExtra("juli"));
        $(R.id.dea_pinglun).setOnClickListener(this);
        $(R.id.dea_pingjia).setOnClickListener(this);
    }

    @Override
    public void initData() {
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        Map<String, String> map = new HashMap<>();
        map.put("shopId", "" + shopid);
        VolleyRequestUtil.RequestPost(this, "http://api.farmshop.example/shop_detail", "shop_detail", map,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A code other than 200 shows the server message and leaves the views
                            // and paraArr untouched.
                            if (json.getInt("code") != 200) {
                                ToastUtil.showSingletonShort(json.getString("message"));
                                return;
                            }
                            JSONObject data = json.getJSONObject("data");
                            // The server sends a relative picture path, so it is joined to the
                            // host before loading; a failed load shows the erro image.
                            GlideApp.with(TyNongziDeaActivity.this).load("http://api.farmshop.example/" + data.getString("pic"))
                                    .error(R.mipmap.erro).into(image);
                            title.setText(data.getString("title"));
                            star.setText("星级 : " + data.getString("star"));
                            business.setText("主营   " + data.getString("business"));
                            // length() is the length of the shown text, so an address passed in by
                            // the caller is kept and the server's is used only when none was
                            // given.
                            if (address.length() == 0) {
                                address.setText(data.getString("address"));
                            }
                            // Cleared first because onRestart repeats this request; without it the
                            // list would grow past five entries.
                            paraArr.clear();
                            paraArr.add(data.getString("pic"));
                            paraArr.add(data.getString("title"));
                            paraArr.add(data.getString("business"));
                            // Address and distance are read back from the views, so the review
                            // screens get whichever value is actually shown.
                            paraArr.add(address.getText().toString());
                            paraArr.add(juli.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Fetches again on every return to this screen, for example after a review has been
        // written.
        doBusiness(this);
    }

    @Override
    public void widgetClick(View v) {
        // Both dea_pinglun and dea_pingjia arrive here; without loaded details neither one opens.
        if (paraArr.isEmpty()) {
            return;
        }
        // Defaults to the review list. Only dea_pingjia switches to the writing screen, and only
        // for a logged-in user; otherwise the login chooser opens instead.
        Class<?> target = TyNongziPingLunActivity.class;
        if (v.getId() == R.id.dea_pingjia) {
            if (!AppContext.getInstance().isLogin()) {
                UIHelper.showLoginSelectActivity(this);
                return;
            }
            target = TyNongziPingLunMyActivity.class;
        }
        Intent intent = new Intent(this, target);
        intent.putExtra("shopid", shopid);
        intent.putStringArrayListExtra("paraArr", paraArr);
        startActivity(intent);
    }
}
