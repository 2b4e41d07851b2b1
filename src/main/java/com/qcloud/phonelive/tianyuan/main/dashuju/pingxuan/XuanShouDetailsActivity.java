/*
 * Shows a single entrant's details, lets a logged-in user vote for them, and offers a share sheet.
 * initView reads the intent extras, binds the views, sets flag to 1 and calls details(). initData
 * attaches the title bar's back and share listeners. details() posts the id to user_show. The
 * first response fills every field and builds the picture list, then sets flag to 2; later
 * responses refresh only the vote count and rank. toupiao() posts a vote, and a result code of 0
 * calls details() again so those counts update.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.view.NineGridTestLayout;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.siberiadante.toastutils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XuanShouDetailsActivity extends BaseActivity {

    private TYActivityTitle title;
    private NineGridTestLayout nineGridTestLayout;
    private SuperTextView paiming;
    private SuperTextView piaoshu;
    private SuperTextView fangwenliang;
    private CircleImageView head;
    private ImageView imageViewHuoDong;
    private TextView miaoshu;
    private TextView toupiao;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private String id;
    private String txt;
    private String img;
    private XuanShouDeaBean bean;
    private Gson gson = new Gson();
    /**
     * Is 0 before initView and 1 until the first details response has rendered, then 2. This
     * decides whether a response does a full render or only a count refresh.
     */
    private int flag = 0;
    /**
     * The share link is shareURL1 followed by the entrant id and then shareURL2.
     */
    private String shareURL1 = "http://admin.app-server.example//share?type=3&id=";
    private String shareURL2 = "&page=details";
    /**
     * initView overwrites this with the "appraiseid" extra, which is null when the caller did not
     * supply it. The value is sent as the vote's id.
     */
    private String appraiseid = "0";
    private String huodongimg = "";

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_xuanshou_details;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);

    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        txt = intent.getStringExtra("title");
        img = intent.getStringExtra("img");
        appraiseid = intent.getStringExtra("appraiseid");
        huodongimg = intent.getStringExtra("huodongimg");

        flag = 1;
        toupiao = $(R.id.xuan_toupiao);
        head = $(R.id.xuan_head);
        imageViewHuoDong = $(R.id.ping_image);
        // The extra's image URL is loaded as given; R.mipmap.erro is shown if loading fails.
        GlideApp.with(this).load(huodongimg).error(R.mipmap.erro).into(imageViewHuoDong);
        title = $(R.id.xuanshou_title);
        title.setTitle("选手详情");
        paiming = $(R.id.xuan_paiming);
        piaoshu = $(R.id.xuan_piao);
        fangwenliang = $(R.id.xuan_fangwen);
        miaoshu = $(R.id.xuan_miaoshu);
        // 设置监听事件
        toupiao.setOnClickListener(this);
        mRecyclerView = $(R.id.xuan_pictures_list);
        // The layout manager is only created here. It is attached to the RecyclerView in the first
        // details response.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        details();
    }

    @Override
    public void initData() {
        //设置标题栏监听事件
        title.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        title.setMoreListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sharedialog();
            }
        });
    }

    /**
     * Builds a new bottom sheet on each share press. measure(0, 0) uses unspecified specs to get
     * the content's natural height, which becomes the peek height so the whole sheet shows when it
     * opens.
     */
    private void sharedialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(XuanShouDetailsActivity.this);
        View dialogView = LayoutInflater.from(XuanShouDetailsActivity.this).inflate(R.layout.share_dialog, null);
        ImageView wechat = dialogView.findViewById(R.id.share_wechat);
        ImageView quan = dialogView.findViewById(R.id.share_quan);
        dialog.setContentView(dialogView);
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) dialogView.getParent());
        dialogView.measure(0, 0);
        mDialogBehavior.setPeekHeight(dialogView.getMeasuredHeight());
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares with the entrant title, the common share text, the built link and the img
                // extra.
                TYShareUtils.showShare2(Wechat.NAME, XuanShouDetailsActivity.this, txt, AppContext.shareCommonTxt, shareURL1 + id + shareURL2, img);
            }
        });
        quan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TYShareUtils.showShare2(Wechat.NAME, XuanShouDetailsActivity.this, txt, AppContext.shareCommonTxt, shareURL1 + id + "2", img);
            }
        });
        dialog.show();
    }

    /**
     * ：onClick事件
     *
     */
    @Override
    public void widgetClick(View v) {
        // Voting needs a login. Users who are not logged in are sent to the login selection screen
        // instead of voting.
        switch (v.getId()) {
            case R.id.xuan_toupiao:
                if (AppContext.getInstance().isLogin()) {
                    toupiao();
                } else {
                    // 跳转到登陆界面
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
        }
    }

    private void details() {
        Map<String, String> map = new HashMap<>();
        // Fetches the entrant's details by the id received in the intent.
        map.put("id", id);
        VolleyRequestUtil.RequestPost(this, "http://admin.app-server.example/user_show", "user_show", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                bean = gson.fromJson(result, XuanShouDeaBean.class);
                if (flag == 1) {
                    // The avatar path gets the server base as a prefix, and its backslashes become
                    // forward slashes.
                    String url = "http://admin.app-server.example/" + bean.getData().getAvatar().replace("\\", "/");
                    // Replaces the static heading set in initView with the entrant id followed by
                    // the name.
                    title.setTitle(bean.getData().getId() + "号选手" + bean.getData().getName());
                    GlideApp.with(XuanShouDetailsActivity.this).load(url).error(R.mipmap.erro).into(head);
                    piaoshu.setCenterTopString(bean.getData().getVote_num() + "");
                    fangwenliang.setCenterTopString(bean.getData().read_num);
                    miaoshu.setText(bean.getData().getDescription());
                    paiming.setCenterTopString(bean.getData().getSort() + "");
                    // mDatas is cleared so the list mirrors only this response's pictures. Each
                    // path gets the same prefix, has its backslashes replaced, and is passed
                    // through Uri.parse before being stored as a string.
                    mDatas.clear();
                    for (int i = 0; i < bean.getData().getPic().size(); i++) {
                        String s = "http://admin.app-server.example/" + bean.getData().getPic().get(i);
                        Uri uri = Uri.parse(s.replace("\\", "/"));
                        mDatas.add(uri + "");
                    }
                    mRecyclerView.setLayoutManager(mLayoutManager);
                    // The adapter is bound to mDatas. Each row loads its URL into xuanshou_image
                    // through Glide, with the same error placeholder.
                    mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.ty_item_xuanshou3, mDatas) {

                        @Override
                        protected void convert(BaseViewHolder helper, final String item) {

                            ImageView imageView = helper.getView(R.id.xuanshou_image);
                            GlideApp.with(XuanShouDetailsActivity.this)
                                    .load(item)
                                    .error(R.mipmap.erro)
                                    .into(imageView);
                            helper.setOnClickListener(R.id.xuanshou_image, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                        }
                    });
                    // After this, any later details() call takes the refresh-only branch below.
                    flag = 2;
                } else {
                    // This is the path taken after a successful vote: only the vote count and rank
                    // are rewritten.
                    piaoshu.setCenterTopString(bean.getData().getVote_num() + "");
                    paiming.setCenterTopString(bean.getData().getSort() + "");
                }

            }


            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }

    /**
     * Shared between details(), which fills it, and the adapter, which reads it.
     */
    private List<String> mDatas = new ArrayList<>();

    private void toupiao() {
        // Sends the activity id (appraiseid), the logged-in uid, the entrant id and
        // AppContext.addressInfo.
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        map.put("id", appraiseid);
        map.put("users_id", uid);
        map.put("appraises_users_id", id);
        map.put("address", AppContext.addressInfo);
        VolleyRequestUtil.RequestPost(this, "http://admin.app-server.example/vote", "vote", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JsonObject jsonObject = (JsonObject) new JsonParser().parse(result);
                    // The result code is read as a string from the nested data object and parsed
                    // to an int. Only malformed JSON is caught here.
                    int code = Integer.parseInt(jsonObject.get("data").getAsJsonObject().get("code").getAsString());
                    // Code 0 shows a toast and reloads the details. The other listed codes only
                    // show their toast, and unlisted codes show nothing.
                    switch (code) {
                        case 0:
                            ToastUtil.showSingletonShort("投票成功");
                            details();
                            break;
                        case 1:
                            ToastUtil.showSingletonShort("投票失败");
                            break;
                        case 2:
                            ToastUtil.showSingletonShort("已投票，请明天再来");
                            break;
                        case 3:
                            ToastUtil.showSingletonShort("超过每天投票次数，请明天再来");
                            break;
                        case 4:
                            ToastUtil.showSingletonShort("未找到该参赛人员");
                            break;
                        case 5:
                            ToastUtil.showSingletonShort("未知错误");
                            break;
                        case 10:
                            ToastUtil.showSingletonShort("活动未开始");
                            break;
                        case 11:
                            ToastUtil.showSingletonShort("活动已结束");
                            break;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A transport or server failure shows the same toast as result code 1.
                ToastUtil.showSingletonShort("投票失败");
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
