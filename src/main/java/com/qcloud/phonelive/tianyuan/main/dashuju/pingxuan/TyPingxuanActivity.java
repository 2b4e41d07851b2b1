/*
 * Shows one item of a paged listing fetched from the server, and closes itself after a timeout.
 * initView picks tags from the location settings, wires the close controls and the previous/next
 * buttons, requests page 1 through list(), and starts a once-per-second counter on mHander. Each
 * successful list() response sets maxPage and passes the first data item to recycler(). recycler()
 * fills the views and makes the item area open PingxuanDeACtivity with that item's id, title and
 * image URL. onDestroy removes the pending counter callback so no further tick runs.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.siberiadante.toastutils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class TyPingxuanActivity extends BaseActivity {
    private TYActivityTitle back;
    private ImageView ivClose;
    private ImageView btnPre, btnNext;
    /**
     * The page number starts at 1. maxPage stays 1 until the first response arrives, so the next
     * button has no effect before then.
     */
    private int currentPage = 1;
    private int maxPage = 1;
    Gson gson = new Gson();
    private PingxuanBean bean;
    private String tags;
    /**
     * Counts the seconds elapsed since the counter started; it is compared against AppContext's
     * apTime.
     */
    private int timecount = 0;
    private Handler mHander = new Handler();
    /**
     * Each run adds one and reschedules itself one second later until timecount reaches apTime,
     * then finishes the activity. The first run is posted with no delay, so with apTime 30 it
     * finishes about 29 seconds after start.
     */
    private Runnable mCounter = new Runnable() {
        @Override
        public void run() {
            timecount++;
            if (timecount >= AppContext.getInstance().apTime) {
                mHander.removeCallbacks(mCounter);
                finish();
            } else {
                mHander.postDelayed(this, 1000);
            }

        }
    };

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_pingxuan2;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);

    }

    @SuppressLint("WrongViewCast")
    @Override
    public void initView(View view) {
        myLocation();
        back = $(R.id.pingxuan_back);
        ivClose = $(R.id.imageViewClose);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btnPre = $(R.id.btnPrePingXuan);
        btnNext = $(R.id.btnNextPingXuan);
        btnPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At page 1 the decrement gives 0, which is reset to 1 and sends no request. Only
                // a real page change calls list().
                currentPage--;
                if (currentPage < 1) {
                    currentPage = 1;
                } else {
                    list();
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If maxPage is 5 and the current page is 5, the increment gives 6, which is
                // clamped back to 5 and sends no request.
                currentPage++;
                if (currentPage > maxPage) {
                    currentPage = maxPage;
                } else {
                    list();
                }
            }
        });

        list();
        mHander.post(mCounter);
    }

    /**
     * Uses the district when Address_flag is 1; any other value uses the city.
     */
    private void myLocation() {
        if (TCConstants.Address_flag == 1) {
            tags = AppContext.district;
        } else {
            tags = TCConstants.Addres_city;
        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void initData() {
        SharedPreferences sharedPreferences = getSharedPreferences(
                "TCUserInfo", 0);

    }

    @Override
    public void widgetClick(View v) {
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void onDestroy() {
        mHander.removeCallbacks(mCounter);
        super.onDestroy();
    }

    private void recycler(PingxuanBean.DataBean dataBean) {
        // The views are looked up again on every response. The click listener is replaced each
        // time, so it always refers to the latest dataBean.
        SuperTextView xuanshou = $(R.id.ty_pingxuan_xuanshou);
        ImageView image = $(R.id.ty_pingxuan_image);
        TextView title = $(R.id.ty_pingxuan_title);
        // Joins the server base with the item's picture path and turns backslashes into forward
        // slashes, so "upload\a.jpg" becomes ".../upload/a.jpg". Glide shows R.mipmap.erro if
        // loading fails.
        final String url = ("http://admin.app-server.example/" + dataBean.getPic()).replace("\\", "/");
        GlideApp.with(this).load(url).error(R.mipmap.erro).into(image);
        title.setText(dataBean.getTitle());
        // The people, vote and read counts go into the left, center and right slots as strings.
        xuanshou.setLeftTopString(dataBean.getPeople_num() + "");
        xuanshou.setCenterTopString(dataBean.getVote_num() + "");
        xuanshou.setRightTopString(dataBean.getRead_num() + "");
        LinearLayout click = $(R.id.pingxuan_click);
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TyPingxuanActivity.this, PingxuanDeACtivity.class);
                // The item id is passed under the key "url". The image URL built above is passed
                // as "img".
                intent.putExtra("url", dataBean.getId() + "");
                intent.putExtra("title", dataBean.getTitle());
                intent.putExtra("img", url);
                startActivity(intent);
            }
        });
    }

    private void list() {
        // Posts the id held in AppContext.showPingXuanID together with the current page number.
        Map<String, String> map = new HashMap<String, String>();
        map.put("id", AppContext.getInstance().showPingXuanID);
        map.put("page", "" + currentPage);
        VolleyRequestUtil.RequestPost(this, "http://admin.app-server.example/appraise_infos", "appraise_infos", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // Uses the first element of data, and treats total_num as the page count. A
                    // null parse result or a missing data list throws NullPointerException, which
                    // is caught and logged, leaving the view unchanged.
                    bean = gson.fromJson(result, PingxuanBean.class);
                    if (bean.getCode() == 200) {
                        maxPage = bean.getTotal_num();
                        if (!bean.getData().isEmpty()) {
                            recycler(bean.getData().get(0));
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Network or server failures only show a toast; currentPage keeps its changed
                // value.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

}
