/*
 * Lists either the users the logged-in user follows or the user's followers, chosen by the "flag"
 * Intent extra. The flag sets the title, names the endpoint path that list posts to, and in
 * "myzansstar" mode shows an unfollow control on each row. list sends userid, page and num=10.
 * Code "200" replaces the list on page 1 or appends on later pages, and code "1" is handled as no
 * results. quxiao posts to zansstar and removes the row at the clicked adapter position on
 * success. The page counter is shared by the refresh and load-more listeners and the network
 * callbacks, which step it back when a page brings nothing.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.user.bean.Guanzhu_Bean;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的关注 / 我的粉丝
 */
public class Guanzhu_Activity extends BaseActivity {
    /**
     * The flag must be supplied. It is compared with equals in initView and in every row bind, so
     * a missing extra throws NullPointerException.
     */
    private String flag;
    private TYActivityTitle back;
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private BaseQuickAdapter<Guanzhu_Bean.DataBean, BaseViewHolder> mAdapter;
    private List<Guanzhu_Bean.DataBean> mDatas = new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;//经典下拉头
    private Drawable mDrawableProgress;
    private Gson gson = new Gson();
    private Guanzhu_Bean bean;
    /**
     * It starts at 0, but the autoRefresh at the end of initView goes through onRefresh, which
     * sets it to 1 before the first request.
     */
    private int currentPage = 0;
    private ImageView pinglun;
    private  Dialog dialog;
    /**
     * The list is indexed by identity minus 1, so identities 1 to 4 are valid; for example,
     * identity 3 gives 农资店. Any other value throws ArrayIndexOutOfBoundsException here and in the
     * TCConstants.background lookup.
     */
    private String[] leixing = {"农友", "农技达人", "农资店", "专家"};

    private void parseJsonMore(String result) {
        bean = gson.fromJson(result, Guanzhu_Bean.class);
        mDatas.addAll(bean.getData());
        // The new items (if any) are appended first. An empty page steps the counter back so the
        // next load-more asks for the same page, and shows 最后一条 (last item).
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();

        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    private void parseJsonRefresh(String result) {
        // Sets the counter to 1 again, so the next load-more asks for page 2.
        currentPage = 1;
        bean = gson.fromJson(result, Guanzhu_Bean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // The adapter is rebuilt on every refresh. This must happen before notifyDataSetChanged,
        // because mAdapter is null until the first refresh.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();

    }

    private void recycler() {
        //设置LayoutManager
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<Guanzhu_Bean.DataBean, BaseViewHolder>(R.layout.item_details, mDatas) {
            @Override
            protected void convert(final BaseViewHolder helper, final Guanzhu_Bean.DataBean item) {
                CircleImageView pinglun_user=(CircleImageView) helper.getView(R.id.pinglun_user);
                TextView pinglun_dengji=(TextView) helper.getView(R.id.identry);
                TextView  quxiao=(TextView) helper.getView(R.id.quxiao);

                // The badge background uses the same identity-minus-1 index as leixing.
                pinglun_dengji.setBackgroundResource(TCConstants.background[item.getIdentity()-1]);
                // Backslashes in the avatar path are turned into forward slashes before Glide
                // loads it; for example, a\b.jpg becomes a/b.jpg.
                String avatar = item.getAvatar().replace("\\", "/");
                //设置头像
                Glide.with(Guanzhu_Activity.this)
                        .load(avatar)
                        .into(pinglun_user);
                helper.setText(R.id.pinglun_name, item.getNickname());
                // The badge text is the type label plus the grade; for example, identity 2 and
                // grade 5 give 农技达人/5.
                helper.setText(R.id.identry, leixing[item.getIdentity()-1] + "/" + item.getIdentity_grade());

                // The unfollow control is made visible only in follow mode; in the other mode its
                // visibility is left as the layout sets it.
                if(flag.equals("myzansstar")){
                    quxiao.setVisibility(View.VISIBLE);
                }
                quxiao.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                // The position is read when the user clicks rather than at bind
                                // time, so it is still correct after earlier rows have been
                                // removed.
                                quxiao(item.getId() + "",helper.getAdapterPosition());
                    }
                });
                // Tapping the row opens that user's profile, passing the numeric id as a String
                // extra.
                helper.setOnClickListener(R.id.user_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Guanzhu_Activity.this, HeUserActivity.class);
                        intent.putExtra("userid", item.getId() + "");
                        startActivity(intent);
                    }
                });
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with request code 100 and RESULT_OK reloads the list from page 1.
        if(requestCode == 100 && resultCode == RESULT_OK){
            mRefreshLayout.autoRefresh();
        }
    }
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_tiezi;
    }

    @Override
    public void initView(View view) {
        flag = getIntent().getStringExtra("flag");
        back = $(R.id.tiezi_back);
        mRecyclerView = $(R.id.zixun_recycler_view);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        if(flag.equals("myzansstar")){
            back.setTitle("我的关注");
        }else {
            back.setTitle("我的粉丝");
        }
        mRefreshLayout = $(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                //下拉刷新
                currentPage = 1;
                list(flag);
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                //上拉加载更多
                currentPage++;
                list(flag);
            }
        });
        // Triggers the refresh listener above, which sets page 1 and calls list(flag) for the
        // first load.
        mRefreshLayout.autoRefresh();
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
    public void widgetClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    private void list(final String type) {
        Map<String, String> map = new HashMap<>();
        map.put("userid", AppContext.getInstance().getLoginUid() + "");
        map.put("page", currentPage + "");
        map.put("num", "10");
        // The flag is used directly as the endpoint path, so the two modes call two different
        // endpoints with the same parameters.
        VolleyRequestUtil.RequestPost(this, "http://admin.api-host.example/" + type, "guanzhu_list", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String string) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(string);
                    // The code is read as a String, so the cases below compare "200" and "1" as
                    // text. A missing code throws JSONException, which is only logged.
                    String code = jsonObject.getString("code");
                    switch (code) {
                        case "200":
                            if (currentPage == 1) {
                                parseJsonRefresh(string);
                            } else {
                                parseJsonMore(string);
                            }
                            break;
                        // Code "1" means no results. On page 1 the list is emptied and the adapter
                        // rebuilt so the empty state shows; on later pages the counter is stepped
                        // back.
                        case "1":
                            if (currentPage == 1) {
                                mDatas.clear();
                                recycler();
                                mAdapter.notifyDataSetChanged();
                            } else {
                                currentPage--;
                            }
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                            break;
                        // Any other code only stops both indicators and leaves the list unchanged.
                        default:
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Both indicators are stopped first, so a failed request never leaves a spinner
                // running.
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
                // no response body when the request never reached the server
                if (error.networkResponse != null) {
                    byte[] data = error.networkResponse.data;
                    if (new String(data).length() > 4000) {
                        for (int i = 0; i < new String(data).length(); i += 4000) {
                        }
                    }
                }
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }
    /**
     * Sends the logged-in user's id and the target user's id to zansstar. On success it removes
     * the row at the given adapter position.
     */
    private void quxiao(String starId,final int position) {
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String,String> map = new HashMap<>();
        map.put("users_id",loginUid);
        map.put("star_id",starId);
        VolleyRequestUtil.RequestPost(this, "http://admin.api-host.example/zansstar", "zansstar", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                final JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String message = jsonObject.getString("message");
                    // The server's message is shown whatever the code is.
                    ToastUtil.showSingletonShort(message);
                    switch (code) {
                        case "200":
                            // On code 200 the row is removed from mDatas through the adapter, and
                            // the removal is then animated.
                            mAdapter.remove(position);
                            mAdapter.notifyItemRemoved(position);
                            break;
                        default:
                            ToastUtil.showSingletonShort(message + "");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // On a network failure the row is kept, so the user can tap again.
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }
}
