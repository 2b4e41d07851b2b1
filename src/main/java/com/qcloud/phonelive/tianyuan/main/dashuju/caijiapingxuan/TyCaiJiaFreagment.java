/*
 * Shows a paged, pull-to-refresh list of price items above an auto-turning banner. list() posts
 * the current page number with a page size of 10. On code 200, page 1 replaces the list through
 * parseJsonRefresh and later pages are appended through parseJsonMore. Failures or other codes
 * roll currentPage back and end the refresh and load-more indicators. Every parsed response also
 * calls luobo(), which fetches banner images and rebuilds the banner. Loading starts only once the
 * fragment is created and visible, and items open TianQiDeatailsActivity.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.caijiapingxuan;

import android.content.Context;
import android.content.Intent;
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
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.LunBoBean;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan.TyPingxuanActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.tianqi.TianQiDeatailsActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.tianqi.TianqiBean;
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

public class TyCaiJiaFreagment extends BaseFragment{
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<TianqiBean.DataBean, BaseViewHolder> mAdapter;
    private RefreshLayout mRefreshLayout;
    private TYActivityTitle back;
    private ClassicsHeader mClassicsHeader;
    private ConvenientBanner convenientBanner;
    /**
     * Default banner addresses; luobo replaces the whole array before lunboview ever reads it.
     */
    private String[] images = {
            "http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg",
            "http://img2.3lian.com/2014/f2/37/d/40.jpg",
            "http://d.3987.com/sqmy_131219/001.jpg",
            "http://img2.3lian.com/2014/f2/37/d/39.jpg",
            "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg",};
    //小圆点图片集合
    private int[] indicator = {
            R.mipmap.dian1, R.mipmap.dian2
    };

    //网络图片集合
    private List<String> networkImages;
    /**
     * Backing list handed to the adapter; the parse methods change it in place and then notify the
     * adapter.
     */
    private List<TianqiBean.DataBean> mDatas = new ArrayList<>();
    /**
     * One-based page number. It is raised before a load-more request and lowered again when that
     * page fails or comes back empty.
     */
    private int currentPage = 1;
    private TianqiBean bean;
    private RecyclerView.LayoutManager mLayoutManager;
    private LunBoBean lunBoBean;
    Gson gson = new Gson();
    private int flag = 1;
    private int first = 0;

    /**
     * Appends a further page. If the page is empty, currentPage steps back so the next pull asks
     * for it again: after page 3 returns nothing, currentPage goes back to 2 and the next
     * load-more requests 3 once more.
     */
    private void parseJsonMore(String result) {
        bean = gson.fromJson(result, TianqiBean.class);
        mDatas.addAll(bean.getData());
        // Creates the adapter here if no refresh has created it yet.
        if (mAdapter == null) {
            recycler();
        }
        if (bean.getData().size()>0){
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage=currentPage-1;
            ToastUtil.showSingletonShort("最后一条");
        }
        // The load-more indicator is ended whether or not rows arrived.
        mRefreshLayout.finishLoadmore();
    }

    private void parseJsonRefresh(String result) {

        currentPage = 1;
        bean = gson.fromJson(result, TianqiBean.class);
        // Cleared before adding so a refresh replaces the list instead of extending it.
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // recycler() creates mAdapter.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void initView() {
        back = (TYActivityTitle) find(R.id.tianqi_back);
        back.setVisibility(View.GONE);
        mRecyclerView =  (RecyclerView) find(R.id.zixun_recycler_view);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
        convenientBanner = (ConvenientBanner) find(R.id.convenientBanner);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        // Set here so that lazyLoad at the end of this method can fetch at once if the fragment is
        // already visible.
        isCreated = true;
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to page 1 routes the response to parseJsonRefresh.
                currentPage = 1 ;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is advanced before the request; list() rolls it back on error or a
                // non-200 code.
                currentPage = currentPage + 1;
                list();

            }
        });
        lazyLoad();

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Every time the fragment becomes visible, it reloads from the first page and replaces the
        // list.
        currentPage = 1;
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    protected boolean isCreated = false;

    @Override
    public int setLayout() {
        return R.layout.ty_activity_tianqi;
    }

    private void lazyLoad() {
        // No request until initData has run and the fragment is visible.
        if (!isVisible || !isCreated) {
            return;
        }
        list();

    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The adapter shows mDatas directly, so changes to that list appear after
        // notifyDataSetChanged.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<TianqiBean.DataBean, BaseViewHolder>(R.layout.ty_item_gaochan, mDatas) {
            @Override

            protected void convert(final BaseViewHolder helper, final TianqiBean.DataBean item) {
                TextView liul = (TextView) helper.getView(R.id.item_liulan);
                liul.setVisibility(View.INVISIBLE);
                ImageView gaochan = (ImageView) helper.getView(R.id.ty_gaochan_image);
                // Prefixes the server root to the picture path and turns backslashes into forward
                // slashes, so a path such as "img\a.jpg" becomes ".../img/a.jpg".
                final String url = ("http://admin.farmapp.example/" + item.getPic()).replace("\\", "/");
                GlideApp.with(TyCaiJiaFreagment.this).load(url).error(R.mipmap.erro).into(gaochan);
                // create_time is turned into a string, formatted by DateUtils.timedate and then
                // passed through timeLogic for display.
                String time = (DateUtils.timedate(item.getCreate_time() + ""));
                helper.setText(R.id.ty_gaochan_time, DateUtils.timeLogic(time));
                helper.setText(R.id.ty_gaochan_title, item.getTitle());
                helper.setOnClickListener(R.id.ty_gaochan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TianQiDeatailsActivity.class);
                        // The detail screen gets the id as a string, the title and the full image
                        // address.
                        intent.putExtra("id", item.getId() + "");
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("img", url);
                        TyCaiJiaFreagment.this.startActivity(intent);
                    }
                });
            }
        });
    }

    //获取价格列表
    private void list() {
        Map<String, String> map = new HashMap<>();
        // Sends an empty category, the current page and a fixed page size of 10.
        map.put("cat", "");
        map.put("page", currentPage + "");
        map.put("num", "10");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/goods_prices", "tian_hangqing_list", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Opens TyPingxuanActivity at most once while showPingXuanInSubCount stays 1. The
                // count is set before starting the activity, and this runs on every successful
                // response, before its code is checked.
                if (AppContext.getInstance().showPingXuanInSub == 1 && AppContext.getInstance().showPingXuanInSubCount==0) {
                    AppContext.getInstance().showPingXuanInSubCount=1;
                    Intent intent = new Intent(getContext(), TyPingxuanActivity.class);
                    startActivity(intent);
                }
                try {
                    bean = gson.fromJson(result, TianqiBean.class);
                    int code = bean.getCode();
                    // The banner is fetched again on every parsed response, load-more pages
                    // included, before the code is checked.
                    luobo();
                    if (code != 200) {
                        // The page is only lowered while above 1, so currentPage never drops below
                        // 1.
                        if (currentPage > 1) {
                            currentPage = currentPage - 1;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {
                        // Page 1 replaces the list; any higher page is appended.
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    }
                } catch (NullPointerException e) {
                    // A response that cannot be read is only logged here.
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Undoes the page advance from load-more so the same page is requested next time.
                if (currentPage > 1) {
                    currentPage = currentPage - 1;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }
    /**
     * Banner page holder: createView makes an ImageView stretched to fill the page, and UpdateUI
     * loads that page's address into it with Glide. createHolder returns a new holder each time,
     * so each one keeps its own image_lv.
     */
    public class NetImageLoadHolder implements Holder<String> {
        private ImageView image_lv;

        @Override
        public ImageView createView(Context context) {
            //你可以通过layout文件来创建，也可以像我一样用JAVA代码创建
            image_lv = new ImageView(context);
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context).load(data).into(image_lv);
        }
    }
    private void luobo() {
        // This local Gson hides the field of the same name.
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("interface", "4");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmapp.example/get_module_banners", "tian_lunbo", map, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {

                lunBoBean = gson.fromJson(result,LunBoBean.class);
                    // Rebuilds images from the server data in the same order, so banner position i
                    // matches lunBoBean data item i.
                    images = new String[lunBoBean.getData().size()];
                    for (int i = 0; i < lunBoBean.getData().size(); i++) {
                        images[i] = "http://admin.farmapp.example/"+lunBoBean.getData().get(i).getUrl();
                    }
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
        // Arrays.asList wraps the current images array as the banner's page list.
        networkImages = Arrays.asList(images);
        convenientBanner.setPointViewVisible(true).setPageIndicator(indicator);
        convenientBanner.setManualPageable(true);
        // Pages turn automatically every 2000 ms, and manual swiping stays enabled.
        convenientBanner.startTurning(2000);
        convenientBanner.setPages(
                new CBViewHolderCreator<NetImageLoadHolder>() {
                    @Override
                    public NetImageLoadHolder createHolder() {
                        return new NetImageLoadHolder();
                    }
                }, networkImages);
        // The clicked position indexes bean's data directly, which holds because images was built
        // from that same list in order.
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 按轮播图所属模块跳转
                UIHelper.onClickBanner(getActivity(),bean.getData().get(position).getModule());
            }
        });
    }
}
