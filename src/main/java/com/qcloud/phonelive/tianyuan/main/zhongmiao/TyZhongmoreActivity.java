/*
 * Shows a paged two-column grid of shop goods for the category passed as the cat extra, with
 * pull-to-refresh and load-more. Both gestures set currentPage and call list, which posts cat,
 * page and a page size of 10. The response code and page number decide whether parseJsonRefresh
 * replaces the list and rebuilds the adapter or parseJsonMore appends to it. Failures and empty
 * pages step a load-more page number back so the next attempt asks for that page again. Tapping an
 * item opens TyWebActivity on that good's detail page.
 */
package com.qcloud.phonelive.tianyuan.main.zhongmiao;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.TyWebActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

//更多界面
public class TyZhongmoreActivity extends BaseActivity {

    private Dialog dialog;
    private RecyclerView mRecyclerView;
    /**
     * Created anew by recycler on every first-page load; null before the first successful refresh.
     */
    private BaseQuickAdapter<MoreBean.DataBean, BaseViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private MoreBean bean;
    /**
     * Backing list the adapter reads directly, so it is changed in place rather than replaced.
     */
    private List<MoreBean.DataBean> mDatas = new ArrayList<>();

    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * Page being requested; starts at 0, but the automatic refresh sets it to 1 before the first
     * request.
     */
    private int currentPage = 0;
    private TYActivityTitle back;
    private String cat;

    protected boolean isCreated = false;
    private String userid;

    //初始化parms
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);

    }


    //initView
    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        // Category sent with every list request; null if the extra is absent.
        cat = intent.getStringExtra("cat");

        //标题栏
        back = ($(R.id.tianqi_back));
        //主视图
        mRecyclerView = ($(R.id.zixun_recycler_view));

        //刷新布局
        mRefreshLayout = ($(R.id.refreshLayout));
        mRecyclerView.setNestedScrollingEnabled(false);


        back.setReturnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();

            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_zhongmore;
    }


    //initData
    @Override
    public void initData() {

        //获取用户id
        SharedPreferences sharedePreferences = getSharedPreferences("TCUserInfo", MODE_PRIVATE);
        userid = sharedePreferences.getString("userid", "");

        //设置布局
        mLayoutManager = new GridLayoutManager(this, 2);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from page 1.
                currentPage = 1;
                list();

            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {


            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request; the response handlers undo this if the page
                // comes back empty or fails.
                currentPage++;
                list();


            }
        });
        // Fires the refresh listener, so the first load takes the same page-1 path as a pull.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Bound to mDatas itself, so later appends need only notifyDataSetChanged.
        mAdapter = new BaseQuickAdapter<MoreBean.DataBean, BaseViewHolder>(R.layout.ty_item_pinqing, mDatas) {

            @Override
            protected void convert(BaseViewHolder helper, final MoreBean.DataBean item) {

                ImageView imageView = helper.getView(R.id.ty_item_pin_image);
                View toup = helper.getView(R.id.ty_item_pin_biao);
                toup.setVisibility(View.GONE);
                // The image URL is the server base address plus the item's pic path, with
                // backslashes turned into slashes, so a pic of upload\a.jpg ends as upload/a.jpg
                // under the base.
                String nURL = "http://admin.farmshop.example/" + item.getPic();
                nURL = nURL.replace("\\", "/");
                GlideApp.with(TyZhongmoreActivity.this)
                        .load(nURL)
                        .error(R.mipmap.erro)
                        .into(imageView);

                helper.setText(R.id.ty_item_pin_name, "" + item.getTitle());
                helper.setOnClickListener(R.id.click, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(TyZhongmoreActivity.this, TyWebActivity.class);
                        // The detail page is addressed by the item's id as a query parameter.
                        intent.putExtra("url", "http://admin.farmshop.example/shop_good_info?id=" + item.getId());
                        startActivity(intent);

                    }
                });

            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    //解析Json数据
    private void parseJsonRefresh(String json) {
        currentPage = 1;
        bean = gson.fromJson(json, MoreBean.class);
        // Clearing and refilling keeps the same list object, and recycler then builds a fresh
        // adapter over it.
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();

    }

    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, MoreBean.class);
        mDatas.addAll(bean.getData());
        // An empty page means nothing more: the page number goes back so the next load-more asks
        // for the same page, e.g. an empty page 3 leaves currentPage at 2.
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    private void list() {
        Map<String, String> map = new HashMap<>();
        map.put("cat", cat);
        map.put("page", "" + currentPage);
        // Page size is fixed at 10 items.
        map.put("num", "10");
        VolleyRequestUtil.RequestPost(this, "http://admin.farmshop.example/shop_cat_info", "shop_cat_info", map, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // A null result from Gson or a null data list ends in the NullPointerException
                // handler. In that case both indicators are finished.
                try {
                    bean = gson.fromJson(result, MoreBean.class);
                    // A non-200 code stops both indicators. The list is left as it is, and a
                    // load-more page number is stepped back.
                    if (bean.getCode() != 200) {
                        // Stepping back only above 1 keeps a failed refresh at page 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();

                    } else {
                        // Page 1 replaces the list through parseJsonRefresh; any other page
                        // appends through parseJsonMore.
                        if (currentPage == 1) {

                            parseJsonRefresh(result);
                        } else {
                             parseJsonMore(result);
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                    ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A failed load-more of page 3 leaves currentPage at 2, so the next attempt
                // retries page 3.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");

            }
        });
    }

    /**
     * Banner page holder: createView makes one stretch-to-fill ImageView per page, and UpdateUI
     * loads that page's URL string into it with Glide.
     */
    public class NetImageLoadHolder implements Holder<String> {
        private ImageView image_lv;

        @Override
        public ImageView createView(Context context) {
            //用代码创建图片控件
            image_lv = new ImageView(context);
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }


        @Override
        public void UpdateUI(Context context, final int position, String data) {
            Glide.with(context).load(data).into(image_lv);
        }
    }

    /**
     * One Gson instance parses every response here; as a field initializer it exists before any
     * callback runs.
     */
    Gson gson = new Gson();
}
