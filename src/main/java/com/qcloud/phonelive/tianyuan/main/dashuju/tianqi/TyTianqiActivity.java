/*
 * Shows a server-paged list of entries, ten per page, with pull-to-refresh and load-more, above a
 * banner carousel whose slides come from a second request. currentPage is the shared state: a
 * refresh sets it to 1, a load-more raises it by one, and list() posts it. The reply goes to
 * parseJsonRefresh, parseJsonMore or finishFailed, and the last two can step the page back. Each
 * list reply that parses also calls luobo(), which refetches banner URLs and rebuilds the carousel
 * through lunboview(). Tapping a row opens a detail screen with the row's id, and tapping a slide
 * hands that banner's module to UIHelper.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.tianqi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.qcloud.phonelive.tianyuan.common.DateUtils;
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

public class TyTianqiActivity extends BaseActivity {
    private Dialog dialog;
    private TYActivityTitle back;
    private TextView fabu;
    private ConvenientBanner convenientBanner;// 顶部轮播


    private String userid;

    private TextView week;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LunBoBean lunBoBean;
    private RecyclerView.LayoutManager mLayoutManager;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;

    private BaseQuickAdapter<TianqiBean.DataBean, BaseViewHolder> mAdapter;

    /**
     * luobo() replaces this with one URL per server banner, in server order, so slide positions
     * line up with the banner data used by the click handler in lunboview().
     */
    private String[] images = {"http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg",
            "http://img2.3lian.com/2014/f2/37/d/40.jpg",
            "http://d.3987.com/sqmy_131219/001.jpg",
            "http://img2.3lian.com/2014/f2/37/d/39.jpg",
            "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg",};

    private List<String> networkImages;

    /**
     * Two indicator images handed to the carousel's page indicator.
     */
    private int[] indicator = {R.mipmap.dian1, R.mipmap.dian2};

    /**
     * Backing list for the adapter, which is built on this same list. Refresh clears and refills
     * it and load-more appends, so changes show after notifyDataSetChanged.
     */
    private List<TianqiBean.DataBean> mDatas = new ArrayList<>();
    /**
     * Page last requested. It starts at 0, but each refresh sets it to 1 before requesting, and
     * page 1 selects the refresh path in list()'s reply.
     */
    private int currentPage = 0;
    private TianqiBean bean;
    protected boolean isCreated = false;

    Gson gson = new Gson();
    private int flag = 1;

    /**
     * Appends one page. An empty page steps the page number back, so the next load-more asks for
     * the same page again: if page 3 comes back empty, currentPage drops to 2 and the next pull
     * requests 3. The load-more indicator is stopped in both cases.
     */
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, TianqiBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage = currentPage - 1;
            ToastUtil.showSingletonShort("最后一条");
        }

        mRefreshLayout.finishLoadmore();
    }
    /**
     * Replaces the whole list with page 1, builds a fresh adapter via recycler() on every refresh,
     * then stops the refresh indicator.
     */
    private void parseJsonRefresh(String json) {
        currentPage = 1;
        bean = gson.fromJson(json, TianqiBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());

        //列表实现
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_tianqi;
    }

    @Override
    public void initView(View view) {

        back = (TYActivityTitle) $(R.id.tianqi_back);

        mRecyclerView = (RecyclerView) $(R.id.zixun_recycler_view);
        mRefreshLayout = (RefreshLayout) $(R.id.refreshLayout);
        convenientBanner = (ConvenientBanner) $(R.id.convenientBanner);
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
        SharedPreferences share = getSharedPreferences("TCUserInfo", 0);
        userid = share.getString("userid", "");
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // The cast holds only if the layout's header is a ClassicsHeader. Its last-update time
        // starts at now.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Set after the SimpleDateFormat, so this dynamic format replaces it.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        // Listeners are attached before autoRefresh() so that the automatic refresh goes through
        // onRefresh and loads page 1.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout layout) {
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout layout) {
                // Raised before the request. finishFailed() or an empty page lowers it again.
                currentPage = currentPage + 1;
                list();
            }
        });
        mRefreshLayout.autoRefresh();



    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Each row hides the view-count text and loads the picture from the server prefix plus the
     * item's pic path. It also shows the formatted create time and the title, and opens
     * TianQiDeatailsActivity on tap.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<TianqiBean.DataBean, BaseViewHolder>(R.layout.ty_item_gaochan, mDatas) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, final TianqiBean.DataBean dataBean) {
                TextView item_liulan = (TextView) baseViewHolder.getView(R.id.item_liulan);
                item_liulan.setVisibility(View.INVISIBLE);
                ImageView gaochan = baseViewHolder.getView(R.id.ty_gaochan_image);
                String imageUrl = "http://admin.crops.example/" + dataBean.getPic();
                // Backslashes in the stored path become forward slashes, so a path of img\a.jpg
                // ends as img/a.jpg after the prefix.
                imageUrl = imageUrl.replace("\\","/");

                // A failed load shows the erro image instead.
                GlideApp.with(TyTianqiActivity.this).load(imageUrl).error(R.mipmap.erro).into(gaochan);
                // create_time is turned into a string before DateUtils formats it for display.
                baseViewHolder.setText(R.id.ty_gaochan_time, DateUtils.timeLogic(DateUtils.timedate(""+dataBean.getCreate_time())));
                baseViewHolder.setText(R.id.ty_gaochan_title, dataBean.getTitle());

                baseViewHolder.setOnClickListener(R.id.ty_gaochan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(TyTianqiActivity.this,TianQiDeatailsActivity.class);
                        // The id travels as a string extra named id.
                        intent.putExtra("id",dataBean.getId()+"");

                        startActivity(intent);



                    }
                });

            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Posts the current page with ten items per page and an empty cat. The reply branch depends on
     * code and currentPage.
     */
    private void list() {
        Map<String, String> params = new HashMap<>();
        params.put("cat", "");
        params.put("page", currentPage+"");
        params.put("num", "10");
        VolleyRequestUtil.RequestPost(this, "http://admin.crops.example/goods_prices", "tian_hangqing_list", params, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String json) {

                try {
                    // If parsing yields null, getCode() throws, and the catch below treats that as
                    // a failure.
                    bean = gson.fromJson(json, TianqiBean.class);

                    int code = bean.getCode();
                    // The banner reload starts on every list reply that parses, refused ones
                    // included, before the branch below.
                    luobo();

                    // Any code other than 200 stops both indicators and steps a raised page number
                    // back; the list is left as it was.
                    if (code != 200) {
                        finishFailed();
                    } else if (currentPage == 1) {
                        parseJsonRefresh(json);
                    }else {
                        parseJsonMore(json);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    finishFailed();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                finishFailed();
            }
        });

    }

    /**
     * Undoes a load-more's page step and stops whichever indicator is running. Page 1 stays 1, so
     * a failed refresh still counts as page 1, while a failed request for page 4 leaves
     * currentPage at 3.
     */
    private void finishFailed() {
        if (currentPage > 1) {
            currentPage = currentPage - 1;
        }
        mRefreshLayout.finishLoadmore();
        mRefreshLayout.finishRefresh();
    }


    @Override
    public void widgetClick(View view) {

    }

    //轮播图
    private void luobo() {
        // Local Gson used only for the banner reply.
        final Gson gson = new Gson();
        //post请求的Map传参
        Map<String, String> params = new HashMap<String, String>();
        params.put("interface", "4");
        VolleyRequestUtil.RequestPost(this, "http://admin.crops.example/get_module_banners",
                "tian_lunbo", params, new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {

                        try {
                            lunBoBean = gson.fromJson(result, LunBoBean.class);
                            // The array is resized to the reply's banner count and filled in
                            // order. An exception here, such as a null data list, skips lunboview,
                            // so the carousel stays as it was.
                            images = new String[lunBoBean.getData().size()];
                            for (int i = 0; i < lunBoBean.getData().size(); i++) {

                                images[i] = "http://admin.crops.example/" + lunBoBean.getData().get(i).getUrl();

                            }

                            lunboview(lunBoBean);

                        } catch (Exception e) {
                            e.printStackTrace();

                        }


                    }


                    @Override
                    public void onMyError(VolleyError error) {
                        // Only a toast. The carousel is left unchanged.
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");

                    }
                });
    }

    /**
     * Rebuilds the carousel from images on each call, with indicators on, swiping allowed and
     * auto-advance every 2000 ms.
     */
    private void lunboview(final LunBoBean bean) {
        // Wraps images as a list, so the slide order is the URL order set in luobo().
        networkImages = Arrays.asList(images);
        convenientBanner.setPointViewVisible(true).setPageIndicator(indicator);
        convenientBanner.setManualPageable(true);
        convenientBanner.startTurning(2000);
        convenientBanner.setPages(new CBViewHolderCreator<NetImageLoadHolder>() {
            @Override
            public NetImageLoadHolder createHolder() {
                return new NetImageLoadHolder();
            }
        }, networkImages);

        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // position indexes the same bean data the URLs were built from, so each slide maps
                // to its own banner's module.
                UIHelper.onClickBanner(TyTianqiActivity.this, bean.getData().get(position).getModule());

            }
        });


    }


    /**
     * Carousel page holder with one ImageView per holder. The view is created in createView and
     * reused by UpdateUI, so createView must run first.
     */
    public class NetImageLoadHolder implements Holder<String> {
        private ImageView image_lv;

        @Override
        public ImageView createView(Context context) {
            image_lv = new ImageView(context);
            // FIT_XY stretches the picture to fill the slide, ignoring its aspect ratio.
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);

            return image_lv;
        }

        @Override
        public void UpdateUI(Context context, final int position, String url) {
            // Loads the slide URL into this holder's view. position is not used.
            Glide.with(context)
                    .load(url)
                    .into(image_lv);
        }
    }
}
