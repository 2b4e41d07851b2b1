/*
 * Shows a paged, two-column grid of specialty product categories with a rotating image banner on
 * top. Pull-to-refresh sets currentPage to 1 and load-more increments it; both call list(), which
 * posts page and num=10. On a 200 code, list() sends page 1 to parseJsonRefresh, which replaces
 * the data and rebuilds the adapter, and any other page to parseJsonMore, which appends. Each
 * successful list reply also calls luobo(), which fetches banner URLs and rebinds the banner
 * through lunboview. Tapping a grid item opens the detail screen with that item's id.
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
import com.qcloud.phonelive.tianyuan.LunBoBean;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.utils.UIHelper;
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

public class TyTechanActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;
    private BaseQuickAdapter<TechanBean.DataBean, BaseViewHolder> mAdapter;
    private List<TechanBean.DataBean> mDatas = new ArrayList<>();
    private ClassicsHeader mClassicsHeader;
    /**
     * Page number sent to the server; set to 1 by refresh and raised by load-more, and rolled back
     * when a later page fails or comes back empty.
     */
    private int currentPage = 0;
    private TextView fabu;
    private TextView week;
    private TechanBean bean;
    private  Dialog dialog;
    private TYActivityTitle back;
    protected boolean isCreated = false;
    Gson gson = new Gson();
//    广告条所需参数
        private ConvenientBanner convenientBanner;//顶部广告条
    /**
     * Built-in banner URLs; luobo() replaces this array with server URLs before the banner is
     * bound.
     */
    private String[] images={"http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg",
            "http://img2.3lian.com/2014/f2/37/d/40.jpg",
            "http://d.3987.com/sqmy_131219/001.jpg",
            "http://img2.3lian.com/2014/f2/37/d/39.jpg",
            "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg"};
    private List<String> networkImages;
    /**
     * Two drawables for the banner's page indicator dots.
     */
    private int[] indicator={R.mipmap.dian1,R.mipmap.dian2};
    private String userid;
    private LunBoBean lunBoBean;

    @Override
    public void initParms(Bundle bundle) {
        this.setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        back = $(R.id.tianqi_back);
        back.setTitle("蔬菜特产");
        mRecyclerView = $(R.id.zixun_recycler_view);
        mRefreshLayout = $(R.id.refreshLayout);
        convenientBanner = $(R.id.convenientBanner);
        mRecyclerView.setNestedScrollingEnabled(false);

        
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Read from the "TCUserInfo" preferences; an empty string when the key is missing.
        userid = getSharedPreferences("TCUserInfo",0).getString("userid","");
        // Two columns per row.
        mLayoutManager = new GridLayoutManager(this,2);
        mClassicsHeader = (ClassicsHeader)mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        // Refresh always restarts at page 1; the response handler then treats the reply as a
        // replace rather than an append.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage  = 1;
                list();
            }
        });
        // Load-more moves to the next page before the request, so a failed or empty reply has to
        // step currentPage back.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                currentPage++;
                list();
            }
        });
        //设置 刷新监听器
        mRefreshLayout.autoRefresh();
        //首次加载 自动刷新
    }

    /**
     * Creates a fresh adapter over mDatas on every page-1 load; later pages reuse it and only
     * notify it.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<TechanBean.DataBean, BaseViewHolder>(R.layout.ty_item_techan,mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final TechanBean.DataBean item) {
                ImageView view = helper.getView(R.id.techan_image);
                // The stored picture path may use backslashes, which are turned into forward
                // slashes and prefixed with the server root.
                String image ="http://admin.farmapp.example/"+item.getPic().replace("\\","/");
                GlideApp.with(TyTechanActivity.this).load(image).error(R.mipmap.erro).into(view);
                helper.setText(R.id.techan_name, "" + item.getCat_name());
                helper.setOnClickListener(R.id.techan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TyTechanActivity.this,TyTechanxiangqingActivity.class);
                        // The id is passed as a string extra named "id".
                        intent.putExtra("id", "" + item.getId());
                        startActivity(intent);
                    }
                });
            }
        });


    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_tianqi;
    }
    private Drawable mDrawableProgress;
    /**
     * currentPage is pinned to 1 here, and the list is cleared before the new rows go in, so a
     * refresh never keeps stale rows.
     */
    private void parseJsonRefresh(String result) {
        currentPage = 1;
        bean = gson.fromJson(result, TechanBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * New rows are appended to mDatas, which the adapter already holds, so a notify is enough.
     */
    private void parseJsonMore(String result) {
        bean = gson.fromJson(result, TechanBean.class);
        mDatas.addAll(bean.getData());
        // An empty page means there is nothing further: the page counter steps back so the next
        // load-more asks for the same page again.
        if(bean.getData().size()>0){
            mAdapter.notifyDataSetChanged();
        }else{
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }
    private int flag = 1;
    /**
     * Shared by refresh and load-more; the current value of currentPage decides which path the
     * reply takes.
     */
    private void list() {
        Map<String, String> params = new HashMap<>();
        params.put("page",""+currentPage);
        params.put("num", "10");
        VolleyRequestUtil.RequestPost(TyTechanActivity.this, "http://admin.farmapp.example/goods_specialty", "goods_specialty", params, new
                VolleyListenerInterface(TyTechanActivity.this,VolleyListenerInterface
                        .mListener,VolleyListenerInterface.mErrorListener){

                    @Override
                    public void onMySuccess(String result) {
                        try{
                            bean = gson.fromJson(result, TechanBean.class);
                            // The reply is parsed once here just to read the code; the refresh or
                            // append path parses it again itself.
                            int code = bean.getCode();
                            // The banner is refetched after every successful list reply, whatever
                            // its code.
                            luobo();

                            switch (code){
                                case 200:
                                    // Page 1 means a refresh (replace the list), while any higher
                                    // page means load-more (append).
                                    if(currentPage == 1){
                                        parseJsonRefresh(result);
                                    } else{
                                        parseJsonMore(result);
                                    }
                                    break;
                                default:
                                    // Any non-200 code just stops both indicators, leaving the
                                    // list unchanged.
                                    mRefreshLayout.finishLoadmore();
                                    mRefreshLayout.finishRefresh();
                                    break;

                            }

                        }catch (NullPointerException e){
                            e.printStackTrace();
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        // Only a load-more failure rolls back the page; a failed refresh stays at
                        // page 1.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Posts interface "5" to the banner endpoint and turns each returned relative url into a full
     * address under the server root.
     */
    private void luobo() {
        final Gson gson = new Gson();
        final Map<String, String> map = new HashMap<>();
        map.put("interface", "5");
        VolleyRequestUtil.RequestPost(this, "http://admin.farmapp.example/get_module_banners", "tian_lunbo", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    lunBoBean = gson.fromJson(result, LunBoBean.class);
                    // Resized to the server's count, so banner position i matches lunBoBean's data
                    // entry i for the click handler.
                    images = new String[lunBoBean.getData().size()];
                    for (int i = 0; i < lunBoBean.getData().size(); i++) {
                        images[i] = "http://admin.farmapp.example/" + lunBoBean.getData().get(i).getUrl();
                    }
                    // Any exception while parsing or binding is only logged, and the banner keeps
                    // whatever it showed before.
                    lunboview(lunBoBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }
    private void lunboview(final LunBoBean bean) {
        // Wraps the current images array as the page list; this must run after luobo() has
        // refilled images.
        networkImages = Arrays.asList(images);
        convenientBanner.setPointViewVisible(true)
                .setPageIndicator(indicator);

        //简单的参数配置
        convenientBanner.setManualPageable(true);
        // Auto-rotates every 2000 ms while manual swiping stays enabled.
        convenientBanner.startTurning(2000);//设置自动切换且间隔为2000的毫秒
        //设置图片加载器
        convenientBanner.setPages(new CBViewHolderCreator<NetImageLoadHolder>() {
            @Override
            public NetImageLoadHolder createHolder() {
                return new NetImageLoadHolder();
            }
        }, networkImages);
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position indexes the same data list the images came from, and that entry's
                // module decides where the tap leads.
                UIHelper.onClickBanner(TyTechanActivity.this, bean.getData().get(position).getModule());
            }
        });
    }

    /**
     * Banner page holder: createView makes one full-bleed ImageView per page, and UpdateUI loads
     * that page's URL into it.
     */
    public class NetImageLoadHolder implements Holder<String>{
        private ImageView image_lv;
        @Override
        public ImageView createView(Context context) {
            image_lv=new ImageView(context);
            // FIT_XY stretches each image to fill the banner, whatever its aspect ratio.
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }
        @Override
        public void UpdateUI(Context context, int position, String url) {
            Glide.with(context).load(url).into(image_lv);
        }
    }
}
