/*
 * Shows the logged-in user's consultations as a paged list with pull-to-refresh and load-more.
 * initData wires both gestures to currentPage and starts an automatic refresh. Each gesture calls
 * list(), which posts users_id, page and num=10. A code-200 reply goes to parseJsonRefresh on page
 * 1 and to parseJsonMore otherwise. Both parsers fill the shared mDatas list that the adapter from
 * recycler() renders. Since the adapter is only built on the refresh path, load-more relies on a
 * refresh having run first.
 */
package com.qcloud.phonelive.tianyuan.main.user.my;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;
import com.qcloud.phonelive.tianyuan.view.ImagePreviewActivity;
import com.qcloud.phonelive.tianyuan.view.NineGridTestLayout;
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

public class TiwenActivity extends BaseActivity {
    private TYActivityTitle back;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private RecyclerView.LayoutManager mLayoutManager;
    private BaseQuickAdapter<TiwenBean.DataBean, BaseViewHolder> mAdapter;
    private List<TiwenBean.DataBean> mDatas = new ArrayList<>();
    /**
     * Starts at 0, but the refresh listener sets it to 1 before the first request goes out. It is
     * decremented after an empty load-more page or a failed load-more, so the next pull asks for
     * the same page again.
     */
    private int currentPage=0;
    Gson gson=new Gson();
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private TextView week,fabu;
    private String userid;
    private ImageView search_ima;
    private Dialog dialog;
    /**
     * Holds the last parsed reply; list() overwrites it, then the parser it calls overwrites it
     * again with the same content.
     */
    private TiwenBean bean;
    @Override
    public int bindLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }
    @Override
    public void initView(View view) {
        back = $(R.id.chanpin_title);
        mRecyclerView = $(R.id.zixun_recycler_view);
        search_ima = $(R.id.ty_gaochan_search);
        back.setVisibility(View.VISIBLE);
        search_ima.setVisibility(View.GONE);
        back.setTitle("我的咨询");
        back.setMoreText("");
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void initData() {
        // Created once here and reused by each call to recycler(), which rebuilds only the
        // adapter.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) $(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        //noinspection deprecation
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh always restarts at page 1, the value list() checks to pick the
                // replace-all path over the append path.
                currentPage=1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Example: after a refresh on page 1, the first load-more requests page 2; if that
                // request fails, onMyError brings the counter back to 1.
                currentPage++;
                list();
            }
        });
        // Fires the refresh listener, so the first request is always for page 1.
        mRefreshLayout.autoRefresh();

    }
    private void parseJsonRefresh(String str) {
        bean = gson.fromJson(str, TiwenBean.class);
        // Clearing and refilling keeps the same list instance that the adapter is given in
        // recycler().
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // Shows the empty-state view only when page 1 returned no items.
        if (mDatas.size() > 0) {
            $(R.id.hasno).setVisibility(View.GONE);
        } else {
            $(R.id.hasno).setVisibility(View.VISIBLE);
        }
        // A new adapter is built on every successful refresh and attached before it is notified.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    private void parseJsonMore(String str) {
        bean = gson.fromJson(str, TiwenBean.class);
        mDatas.addAll(bean.getData());
        // Example: if page 3 comes back empty, currentPage drops to 2, so the next pull asks for
        // page 3 again instead of skipping ahead.
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            // nothing more to load, stay on the last page
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }

        // Runs on both branches, so the load-more spinner stops even when nothing was appended.
        mRefreshLayout.finishLoadmore();
    }


    @Override
    public void widgetClick(View v) {

    }
    private void recycler(){
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<TiwenBean.DataBean, BaseViewHolder>(R.layout.ty_tiwen_item, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final TiwenBean.DataBean item) {
                CircleImageView head=helper.getView(R.id.tiwen_head);
                NineGridTestLayout layout = helper.getView(R.id.l_pictures);
                // Appending "" turns a null avatar into the text "null" instead of throwing;
                // backslashes become forward slashes so the path loads as a URL.
                String avatar = (item.getAvatar() + "").replace("\\", "/");
                GlideApp.with(TiwenActivity.this).load(avatar).error(R.mipmap.erro).into(head);
                helper.setText(R.id.tiwen_name,"咨询: "+item.getNickname());
                helper.setText(R.id.tiwn_content,item.getContent()+"");

                final ArrayList<String> list = new ArrayList<>();
                // Each relative picture path gets the server host prefix, and its backslashes are
                // turned into forward slashes.
                for (int i=0;i<item.getPic().size();i++){
                    Uri uri = Uri.parse(("http://admin.backend.example/" + item.getPic().get(i)).replace("\\", "/"));
                    list.add(uri+"");
                }
                // The listener is set again on every bind because recycled rows reuse the same
                // grid view.
                layout.setListener(new OnItemPictureClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int position, int index, String url, List<String> urlList, ImageView imageView) {
                        Intent intent = new Intent(TiwenActivity.this,ImagePreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>)urlList);
                        intent.putExtra(TCConstants.START_ITEM_POSITION,position);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, index);
                        // Uses the tapped image's transition name for a shared-element animation;
                        // this API needs Lollipop, hence the annotation above.
                        ActivityOptions options = ActivityOptions
                                .makeSceneTransitionAnimation(TiwenActivity.this, imageView,imageView.getTransitionName());
                        startActivity(intent, options.toBundle());
                    }
                });
                // Passes the row's adapter position along, so the click callback can report which
                // row the picture came from.
                layout.setItemPosition(helper.getAdapterPosition());
                layout.setSpacing(5);
                layout.setUrlList(list);
                // Converts create_time into display text through DateUtils before it is shown.
                helper.setText(R.id.tiwen_time, DateUtils.timeLogic(DateUtils.timedate("" + item.getCreate_time())));
                helper.setOnClickListener(R.id.tiwen_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i=new Intent(TiwenActivity.this,TiwenDetailsActivity.class);
                        // The id is sent as a string, together with the same "all_consults" type
                        // string that list() uses as its request tag.
                        i.putExtra("id",item.getId()+"");
                        i.putExtra("type","all_consults");
                        startActivity(i);
                    }
                });
            }
        };

        mRecyclerView.setAdapter(mAdapter);
    }
    private void list(){
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String, String> map=new HashMap<>();
        map.put("users_id",loginUid);
        map.put("page",currentPage+"");
        map.put("num","10");
        // Sends the current page, 10 items per page, for the logged-in user.
        VolleyRequestUtil.RequestPost(TiwenActivity.this, "http://admin.backend.example/all_consults", "all_consults", map, new VolleyListenerInterface(TiwenActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, TiwenBean.class);
                    // A non-200 code only stops both spinners; mDatas and currentPage stay
                    // unchanged.
                    if (bean.getCode() != 200) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {
                        // Page 1 replaces the whole list, and any higher page appends to it.
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    }
                } catch (NullPointerException e) {
                    // A null parse result or a null data list ends up here; it is logged and both
                    // spinners are stopped.
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // Only load-more pages roll back, so a failed refresh stays on page 1 and the
                // counter never drops below 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }
}
