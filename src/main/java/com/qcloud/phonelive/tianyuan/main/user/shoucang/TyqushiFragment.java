/*
 * Shows a paged, pull-to-refresh RecyclerView of article items, with an image banner and a search
 * button that can be hidden. The "flag", "sign" and "module" arguments set its behaviour. With
 * sign 0, list() posts the category, the search keyword, the page and a page size of 10, and also
 * loads the banner. With sign 2, the banner and search are hidden and shoucang() posts the
 * logged-in user id with flag as "module". Both paths end in parseJsonRefresh on page 1, which
 * replaces mDatas and builds a new adapter, or in parseJsonMore on later pages, which appends.
 * currentPage is shared state: refresh sets it to 1, load-more increments it, and an empty page or
 * a network error steps it back. Every load starts from lazyLoad, which triggers autoRefresh only
 * once the view exists and the fragment is visible.
 */
package com.qcloud.phonelive.tianyuan.main.user.shoucang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import com.qcloud.phonelive.tianyuan.bean.GaochanBean;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.fragment.TyGuoshuDeACtivity;
import com.qcloud.phonelive.utils.UIHelper;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TyqushiFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Created anew by recycler() on each page-1 result. parseJsonMore uses it as is, so a
     * later-page result needs an earlier page-1 result.
     */
    private BaseQuickAdapter<GaochanBean.DataBean, BaseViewHolder> mAdapter;
    private ClassicsHeader mClassicsHeader;
    @Override
    protected int setLayout() {
        return R.layout.ty_activity_tianqi;
    }

    private Drawable mDrawableProgress;
    private RefreshLayout mRefreshLayout;
    private ConvenientBanner convenientBanner;//顶部广告栏控件
    private LunBoBean lunBoBean;
    /**
     * Replaced by luobo with the banner image URLs before lunboview reads it.
     */
    private String images[] = { "http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg","http://img2.3lian.com/2014/f2/37/d/40.jpg",
            "http://d.3987.com/sqmy_131219/001.jpg","http://img2.3lian.com/2014/f2/37/d/39.jpg",
            "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg",};

    /**
     * The two drawables handed to the banner's page indicator.
     */
    private int[] indicator = { R.mipmap.dian1, R.mipmap.dian2 };//底部小圆点二张图片

    private List<String> networkImages;

    /**
     * Backing list shared with the adapter. Clearing or appending here and then calling
     * notifyDataSetChanged updates the list on screen.
     */
    private List<GaochanBean.DataBean> mDatas = new ArrayList<>();
    private String flag;
    private TYActivityTitle back;
    private ImageView ser_img;
    private String userid;
    /**
     * Starts at 0, but every load goes through onRefresh, which sets it to 1 before the first
     * request.
     */
    private int currentPage=0;
    Gson gson = new Gson();
    /**
     * Set in initView. lazyLoad requires both this flag and the visibility flag before it loads.
     */
    protected boolean isCreated = false;
    SearchFragment searchFragment;
private GaochanBean bean;
private Dialog dialog;
/**
 * Read from the arguments. Refresh and load-more only do work for 0 or 2.
 */
private int sign = 0;
private String module;
/**
 * Keyword sent by list(). The search dialog sets it, and onVisible resets it to empty.
 */
private String search = "";

    private int type = 1;

    /**
     * 加载更多数据
     */
    private void parseJsonMore(String text) {
        // Parses the same JSON that the caller already parsed to read the code.
        bean = gson.fromJson(text, GaochanBean.class);
        mDatas.addAll(bean.getData());
        // A non-empty page is shown. An empty page steps currentPage back, so if page 3 comes back
        // empty, currentPage returns to 2 and the next load-more asks for page 3 again.
        if (bean.getData().size()>0) {

            mAdapter.notifyDataSetChanged();//通知adapter数据发生改变
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        // Stops the load-more spinner in both cases.
        mRefreshLayout.finishLoadmore();//完成加载更多
    }

    /**
     * 重新加载数据
     */
    private void parseJsonRefresh(String text) {
        // Resetting to 1 here makes the next load-more request page 2.
        currentPage = 1;
        bean = gson.fromJson(text, GaochanBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // The "hasno" view is shown only when the first page comes back empty.
        if(mDatas.size()>0){
            find(R.id.hasno).setVisibility(View.GONE);
        }else{
            find(R.id.hasno).setVisibility(View.VISIBLE);
        }
        // Builds a new adapter over mDatas on every page-1 result, and notifyDataSetChanged
        // follows it.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }





    @Override
    protected void initView() {
        isCreated = true;
        searchFragment = SearchFragment.newInstance();
        // Arguments must be present. When the activity passes no "module", module is null.
        flag = getArguments().getString("flag");
        sign = getArguments().getInt("sign");
        module = getArguments().getString("module");
        ser_img = find(R.id.ty_gaochan_search);

        mRecyclerView = find(R.id.zixun_recycler_view);
        mRefreshLayout = find(R.id.refreshLayout);//获取刷新控件对象
        convenientBanner = find(R.id.convenientBanner);
        back = find(R.id.tianqi_back);
        back.setVisibility(View.GONE);
        ser_img.setVisibility(View.VISIBLE);
        // With sign 2 the banner and search button are hidden. luobo is not reached here either,
        // since only list() calls it.
        if(sign==2){
            convenientBanner.setVisibility(View.GONE);
            ser_img.setVisibility(View.GONE);
        }
        ser_img.setOnClickListener(this);
        mRecyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void initData() {
        SharedPreferences mShare = getActivity().getSharedPreferences("TCUserInfo", 0);
        userid = mShare.getString("userid","");
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        //获取头布局对象
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();

        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // The later setTimeFormat call is the one in effect.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        //获取头布局的环形进度条图片对象
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Setting page 1 before the request is how the response callbacks know to replace
                // the list rather than append.
                currentPage = 1;
                if(sign==0) {
                    list();
                }else if(sign==2){
                    shoucang();
                }
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Incremented before the request. onMyError undoes the increment on a network
                // failure.
                currentPage++;
                if(sign==0) {
                    list();
                }else if(sign==2){
                    shoucang();
                }
            }
        });

        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {

                // Stores the keyword, then refreshes from page 1. Only list() sends the keyword,
                // so with sign 2 it has no effect.
                search = keyword;
                lazyLoad();

            }


        });
        // Initial load. It does nothing unless the fragment is already visible, and onVisible
        // covers the other case.
        lazyLoad();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.ty_gaochan_search){
            searchFragment.show(getChildFragmentManager(), "SearchFragment");


        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Clears the keyword each time the fragment becomes visible, then refreshes.
        search = "";
        lazyLoad();
    }
    private void lazyLoad() {
        // onVisible can fire before initView has run, so both flags must be true before any view
        // is touched.
        if (!isCreated || !isVisible) {
            return;
        } //填充各控件的数据
        // autoRefresh fires the OnRefreshListener set in initData, so every load goes through that
        // listener.
        mRefreshLayout.autoRefresh();
    }
    private void recycler(){
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<GaochanBean.DataBean,BaseViewHolder>(R.layout.ty_item_gaochan,mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final GaochanBean.DataBean item) {
                ImageView imageView = helper.getView(R.id.ty_gaochan_image);
                String path = "http://admin.orchard-service.example/"+item.getPic();
                // Backslashes in the stored path are turned into forward slashes, so "img\a.jpg"
                // becomes "img/a.jpg" after the server base.
                String pic = path.replace("\\","/");
                GlideApp.with(getActivity())
                        .load(pic)
                        .error(R.mipmap.erro)
                        .into(imageView);
                helper.setText(R.id.ty_gaochan_time, DateUtils.timeLogic(DateUtils.timedate(item.getCreate_time()+"")));
                // The time text is filled in but then hidden.
                helper.setVisible(R.id.ty_gaochan_time,false);
                helper.setText(R.id.ty_gaochan_title,item.getTitle());
                helper.setText(R.id.item_liulan,"浏览量 "+item.getRead_num());
                helper.setOnClickListener(R.id.ty_gaochan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the detail activity, passing the item id under "url", the module
                        // argument, the same image URL for sharing, and the title.
                        Intent intent = new Intent(getActivity(), TyGuoshuDeACtivity.class);
                        intent.putExtra("url",item.getId()+"");
                        intent.putExtra("module",module);
                        intent.putExtra("shareimgurl",pic);
                        intent.putExtra("title",item.getTitle());
                        startActivity(intent);
                    }
                });
            }

        });
    }

    private void list(){
        Map<String, String> map = new HashMap<>();
        // The category comes from flag, and the keyword goes under the key "serch". The page size
        // is fixed at 10.
        map.put("cat", flag);
        map.put("serch",search);
        map.put("page",currentPage+"");
        map.put("num","10");

        VolleyRequestUtil.RequestPost(getActivity(),"http://admin.orchard-service.example/articles","tian_article_list", map, new VolleyListenerInterface(getActivity(),VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
        @Override
        public void onMySuccess(String result) {
            try{
                    // Parsed here only to read the code. The helpers below parse the same text
                    // again.
                    bean = gson.fromJson(result, GaochanBean.class);
                    int code = bean.getCode();

                    // The banner is requested on every successful response of list(), whatever the
                    // code.
                    luobo();
                    if (code == 200) {
                        if(currentPage==1){
                            parseJsonRefresh(result);
                        }else {
                            parseJsonMore(result);
                        }
                    }else{
                        // For a non-200 code, both spinners stop and mDatas is left unchanged.
                        mRefreshLayout.finishLoadmore();//完成加载更多
                        mRefreshLayout.finishRefresh();
                    }
            }catch (NullPointerException e){
                // A response without the expected fields ends here, and the spinners still stop.
                e.printStackTrace();
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }

        }

        @Override
        public void onMyError(VolleyError error) {
            ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            // Only pages above 1 are stepped back, so a failed refresh stays on page 1, while a
            // failed load of page 4 returns currentPage to 3.
            if (currentPage > 1) {
                currentPage--;
            }
            mRefreshLayout.finishLoadmore();
            mRefreshLayout.finishRefresh();
        }

        });

    }
    private void shoucang(){
        // The user id comes from the login state, and flag is sent under "module".
        String users_id = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        map.put("users_id", users_id);
        map.put("module", flag);
        map.put("page", ""+currentPage);
        map.put("num","10");

        // Handles the response like list() does, but without requesting the banner.
        VolleyRequestUtil.RequestPost(getActivity(),"http://admin.orchard-service.example/my_zans","my_zans", map, new VolleyListenerInterface(getActivity(),VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try{
                    bean = gson.fromJson(result, GaochanBean.class);
                    int code = bean.getCode();

                    if (code == 200) {
                        if(currentPage==1){
                            parseJsonRefresh(result);
                        }else {
                            parseJsonMore(result);
                        }
                    }else{
                        mRefreshLayout.finishLoadmore();//完成加载更多
                        mRefreshLayout.finishRefresh();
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
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }

        });

    }
    private void luobo(){
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        // The module argument is sent as "interface".
        map.put("interface", module);
        VolleyRequestUtil.RequestPost(getActivity(),"http://admin.orchard-service.example/get_module_banners","tian_lunbo", map, new VolleyListenerInterface(getActivity(),VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    lunBoBean = gson.fromJson(result, LunBoBean.class);
                    // The array is resized to the banner count, and each entry is prefixed with
                    // the server base.
                    images = new String[lunBoBean.getData().size()];
                    for (int i = 0; i < lunBoBean.getData().size(); i++) {
                        images[i] = "http://admin.orchard-service.example/"+lunBoBean.getData().get(i).getUrl();
                    }
                    lunboview(lunBoBean);//轮播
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
    private void lunboview(final LunBoBean bean){
        // Arrays.asList gives a fixed-size list backed by images.
        networkImages = Arrays.asList(images);
            convenientBanner//顶部轮播控件
                    .setPointViewVisible(true)//显示点
                    .setPageIndicator(indicator);//设置底部指示器小圆点。
        convenientBanner.setManualPageable(true);//允许手动翻页
        // Pages turn every 2000 ms.
        convenientBanner.startTurning(2000);//每2秒切换一个页面
        convenientBanner.setPages(
                new CBViewHolderCreator<NetImageLoadHolder>() {
                    @Override
                    public NetImageLoadHolder createHolder() {
                        return new NetImageLoadHolder();
                    }
                }, networkImages);//开始轮播
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The click position indexes the bean's data, which is in the same order as images
                // because both come from the same list.
                String module = bean.getData().get(position).getModule();
                UIHelper.onClickBanner(getActivity(),module);
            }
        });
    }

    /**
     * createView makes one ImageView that fills its page and keeps a reference to it. UpdateUI
     * loads the URL into that view, so each call to UpdateUI must follow createView on the same
     * holder.
     */
    public class NetImageLoadHolder implements Holder<String> {
        private ImageView image_lv;
        @Override
        public ImageView createView(Context context) {
            image_lv = new ImageView(context);
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context)
                    .load( data)
                    .into(image_lv);
        }

    }
}
