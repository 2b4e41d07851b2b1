/*
 * Shows a two-column, paged grid of specialty items for the category id passed in the launching
 * intent, inside a pull-to-refresh and load-more layout. Both gestures set currentPage and call
 * list(), which posts the category, page and a page size of 10 to the server. On success, page 1
 * goes through parseJsonRefresh, which replaces mDatas and rebuilds the adapter, and later pages
 * go through parseJsonMore, which appends to it. currentPage is the state these steps share, and
 * it is rolled back when a page fails or comes back empty, so the next load-more asks for the same
 * page again. Tapping an item opens a web page for it.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.techan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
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
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TyTechanxiangqingActivity extends BaseActivity {

    private TYActivityTitle back;
    private ConvenientBanner convenientBanner;
    private TextView week,fabu;
    private String userid;

    private RefreshLayout mRefreshLayout;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Replaced by recycler() on every page-1 load, so it is null until the first refresh has
     * succeeded.
     */
    private BaseQuickAdapter<XiangqingBean.DataBean, BaseViewHolder> mAdapter;
    private ClassicsHeader mClassicsHeader;
    private Dialog dialog;
    private String[] images = {"http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg","http://img2.3lian.com/2014/f2/37/d/40.jpg",
            "http://d.3987.com/sqmy_131219/001.jpg",
            "http://img2.3lian.com/2014/f2/37/d/39.jpg","http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg"};

    private List<String> networkImages;
    private int[] indicator = {R.mipmap.dian1, R.mipmap.dian2,};
    private XiangqingBean bean;
    /**
     * Backing list handed to the adapter, so it is changed in place and never reassigned.
     */
    private List<XiangqingBean.DataBean> mDatas = new ArrayList<>();


    /**
     * Page last requested; 1 means the first page, and 0 only means nothing has been requested
     * yet.
     */
    private int currentPage = 0;
    protected boolean isCreated = false;
    Gson gson = new Gson();

    /**
     * Appends a later page; it uses mAdapter, so a page-1 load must already have built the
     * adapter.
     */
    private void parseJsonMore(String requestJson) {
        bean = gson.fromJson(requestJson,XiangqingBean.class);
        mDatas.addAll(bean.getData());
        // An empty page marks the end of the data, so nothing is redrawn in that case.
        if (bean.getData().size() > 0){
            mAdapter.notifyDataSetChanged();
        }else {
            // Undoes the increment made by the load-more listener. For example, if page 2 comes
            // back empty, currentPage returns to 1 and the next load-more asks for page 2 again.
            currentPage -- ;
            ToastUtil.showSingletonShort("最后一条");
        }

        // Must run on both branches, otherwise the load-more footer stays busy.
        mRefreshLayout.finishLoadmore();
    }

    /**
     * 下拉刷新：清空列表后填入第一页数据。
     */
    private void parseJsonRefresh(String requestJson) {
        // Forced to 1 so that a later load-more asks for page 2.
        currentPage = 1;
        bean = gson.fromJson(requestJson,XiangqingBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // Shows the empty-state view only when the first page has no items.
        if (mDatas.size() > 0){
            $(R.id.hasno).setVisibility(View.GONE);
        }else {
            $(R.id.hasno).setVisibility(View.VISIBLE);
        }
        // Builds a fresh adapter over mDatas each time, which also makes sure mAdapter exists
        // before any load-more.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    private String id;


    @Override
    public int bindLayout() {
        return R.layout.ty_activity_tianqi;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        // Category id sent as the cat parameter of every request.
        id = getIntent().getStringExtra("id");

        back = (TYActivityTitle) $(R.id.tianqi_back);
        back.setTitle("蔬菜特产");
        mRecyclerView = (RecyclerView) $(R.id.zixun_recycler_view);
        mRefreshLayout = (RefreshLayout) $(R.id.refreshLayout);
        convenientBanner = (ConvenientBanner) $(R.id.convenientBanner);
        // The banner is hidden, but it is still filled and set turning below.
        convenientBanner.setVisibility(View.GONE);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Fixed-size list view over the images array, used as the banner page data.
        networkImages = Arrays.asList(images);
        convenientBanner.setPointViewVisible(true)
                .setPageIndicator(indicator);
        convenientBanner.setManualPageable(true);
        // Flips the banner page every 2000 ms.
        convenientBanner.startTurning(2000);
        //设置图片集合
        convenientBanner.setPages(new CBViewHolderCreator<NetImageLoadHolder>() {
            @Override
            public NetImageLoadHolder createHolder() {
                return new NetImageLoadHolder();
            }
        }, networkImages);
        //设置点击监听事件
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }
        });
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
    @Override
    public void initData() {
        userid = getSharedPreferences("TCUserInfo", Context.MODE_PRIVATE).getString("userid", "");

        // Two columns per row; it is attached to the list in recycler().
        mLayoutManager = new GridLayoutManager(this, 2);

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always restarts from page 1, however far paging had gone.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the request and rolled back by the callbacks if the page
                // fails or is empty.
                currentPage = currentPage + 1;
                list();
            }
        });

        // Fires the refresh listener once at start-up, which loads page 1 and creates the adapter.
        mRefreshLayout.autoRefresh();


    }

    private Drawable mDrawableProgress;

    /**
     * Binds each item's image, title and click target; mDatas is shared, so updates only need
     * notifyDataSetChanged.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<XiangqingBean.DataBean, BaseViewHolder>(R.layout.ty_item_techan, mDatas) {

            @Override
            protected void convert(BaseViewHolder helper, final XiangqingBean.DataBean item) {
                ImageView imageView = helper.getView(R.id.techan_image);
                // Backslashes in the server path become forward slashes, so a pic of upload\a.jpg
                // loads upload/a.jpg under the base address. On a load failure, the erro image is
                // shown.
                final String url = "http://admin.farmapp.example/"+item.getPic().replace("\\","/");
                GlideApp.with(TyTechanxiangqingActivity.this)
                        .load(url)
                        .error(R.mipmap.erro)
                        .into(imageView);
                helper.setText(R.id.techan_name,""+item.getTitle());
                helper.setOnClickListener(R.id.techan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TyTechanxiangqingActivity.this, TyWebActivity.class);
                        // Passes the item id, the title and the same image address to the web
                        // screen.
                        intent.putExtra("url","http://admin.farmapp.example/one_specialty?id="+ item.getId());
                        intent.putExtra("title",item.getTitle());
                        intent.putExtra("img",url);
                        startActivity(intent);
                    }
                });
            }
        });



    }



    /**
     * Posts one page request. The reply is routed by currentPage: 1 goes to parseJsonRefresh and
     * anything higher goes to parseJsonMore.
     */
    private void list() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("cat", id);
        // Sent as text, so page 3 goes out as "3".
        map.put("page", currentPage + "");
        map.put("num", "10");

        VolleyRequestUtil.RequestPost(this, "http://admin.farmapp.example/good_specialty", "good_specialty", map, new VolleyListenerInterface(TyTechanxiangqingActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                try {
                    bean = gson.fromJson(result, XiangqingBean.class);
                    // A non-200 code is treated like a failed request: the page is undone and both
                    // spinners stop.
                    if (bean.getCode() != 200){
                        // Page 1 is never decremented, so a failed refresh still leaves
                        // currentPage at 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }else {
                        // The reply is parsed again inside the chosen method, which overwrites
                        // bean.
                        if (currentPage == 1) {

                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    }

                } catch (NullPointerException e) {
                    // A missing field in the reply surfaces here. The spinners are stopped, but
                    // currentPage is not rolled back on this path.
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                    com.siberiadante.toastutils.ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // Same rollback as a bad code: after a failed page 3, currentPage returns to 2.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
                com.siberiadante.toastutils.ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }

    /**
     * Banner page holder; each instance owns a single ImageView.
     */
    public class NetImageLoadHolder implements Holder<String> {
        @Override
        public ImageView createView(Context context) {
            // Kept in a field because UpdateUI draws into it, so createView has to run first on
            // the same holder.
            image_lv = new ImageView(context);
            //设置图片拉伸类型，大图压缩填充ImageView可用CENTER_CROP，小图拉伸填充用FIT_XY
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }

        private ImageView image_lv;
        @Override
        public void UpdateUI(Context context, final int position, String data) {
            // Loads the banner page address given as data into this holder's view.
            Glide.with(context).load(data).into(image_lv);
        }
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

}
