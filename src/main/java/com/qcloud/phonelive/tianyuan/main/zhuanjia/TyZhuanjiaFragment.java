/*
 * Shows a pull-to-refresh, paged list of experts for one category, with an image banner above it.
 * Pulling down, searching and becoming visible all lead to autoRefresh, whose listener resets
 * currentPage to 1 and calls list(); load-more increments currentPage and also calls list().
 * list() posts the category, search keyword and page number, and its success handler both starts a
 * banner fetch through luobo() and routes the body to parseJsonRefresh (page 1, replaces mDatas)
 * or parseJsonMore (later pages, appends). mDatas, currentPage and search are shared by these
 * callbacks, and the failure paths step currentPage back so the next load-more asks for the same
 * page again.
 */
package com.qcloud.phonelive.tianyuan.main.zhuanjia;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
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
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.LunBoBean;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.user.zhuajia.HeZhuanjiaActivity;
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

/**
* @ingroup 专家页面列表
*/
public class TyZhuanjiaFragment extends BaseFragment {
    private ImageView back;
    private ImageView search_ima;
    //refreshLayout
    private RefreshLayout mRefreshLayout;
    //classicsHeader
    private ClassicsHeader mClassicsHeader;
    //mDrawableProgress
    private Drawable mDrawableProgress;
    //LayoutManager
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Rebuilt by recycler() on every page-1 refresh; it wraps mDatas itself, so changes to that
     * list appear after notifyDataSetChanged.
     */
    private  BaseQuickAdapter<ZhuanJIaBean.DataBean, BaseViewHolder> mAdapter;
    private RecyclerView mRecyclerView;
    private Dialog dialog;
    private TextView week;
    private TextView fabu;
    /**
     * Last parsed expert-list response; list() and both parse methods overwrite it.
     */
    private ZhuanJIaBean bean;
    /**用户id*/
    private String userid;
    /**
     * Category read from the fragment arguments and sent as the cat parameter of every list
     * request.
     */
    private String flag;
    private SearchFragment searchFragment;

    /**
     * Backing list shared with the adapter: cleared and refilled for page 1, appended to for later
     * pages.
     */
    private List<ZhuanJIaBean.DataBean> mDatas=new ArrayList<>();
    /**
     * Page last requested. It starts at 0, so a load-more before any refresh asks for page 1, and
     * that result goes down the replace path.
     */
    private int currentPage=0;
    /**
     * Set once initData has found the views; lazyLoad will not start a refresh before then.
     */
    protected boolean isCreated = false;
    Gson gson = new Gson();
    /**
     * Keyword sent as the serch parameter, where empty means no filter. The search dialog sets it
     * and onVisible clears it.
     */
    private String search="";


    private LunBoBean lunBoBean;
    //轮播图
    private ConvenientBanner convenientBanner;
    /**
     * luobo() replaces this whole array with one absolute URL per banner the server returns, in
     * the same order as lunBoBean's data.
     */
    private String[] images = {
            "http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg",
            "http://img2.3lian.com/2014/f2/37/d/40.jpg",
            "http://d.3987.com/sqmy_131219/001.jpg",
            "http://img2.3lian.com/2014/f2/37/d/39.jpg",
            "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
            "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
            "http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg" };
    /**
     * 轮播图广告点点
     */
    private int[] indicator = { R.mipmap.dian1, R.mipmap.dian2 };
    private List<String> networkImages;
    private int type = 1;
    /**
     * Handles a page-1 response: replaces the list contents, installs a new adapter through
     * recycler(), then stops the pull-down indicator.
     */
    private void parseJsonRefresh(String json) {
        bean=gson.fromJson(json,ZhuanJIaBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }
    /**
     * Handles a later page by appending. An empty page marks the end: currentPage steps back, e.g.
     * 3 becomes 2, so the next load-more requests page 3 again, and a toast says the last item was
     * reached.
     */
    private void parseJsonMore(String json) {
        bean=gson.fromJson(json,ZhuanJIaBean.class);
        mDatas.addAll(bean.getData());
        if(bean.getData().size()>0){
            mAdapter.notifyDataSetChanged();
        }else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }


    @Override
    protected void initView() {
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        convenientBanner=(ConvenientBanner)find(R.id.convenientBanner);
        // getArguments() is used without a null check, so the fragment must be created with a
        // Bundle holding flag.
        flag = getArguments().getString("flag");
        search_ima=(ImageView)find(R.id.ty_gaochan_search);
        convenientBanner.setVisibility(View.VISIBLE);
        /**添加搜索点击事件*/
        search_ima.setOnClickListener(this);
        // Created once here; initData attaches its keyword listener and onClick shows it.
        searchFragment=SearchFragment.newInstance();
    }

    @Override
    protected void initData() {
        // Marks the views as ready so lazyLoad may start a refresh.
        isCreated=true;
        SharedPreferences read = mContext.getSharedPreferences("TCUserInfo", Context.MODE_PRIVATE);
        userid = read.getString("userid", "");
        mLayoutManager=new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        fabu=(TextView)find(R.id.dongtai_fabu);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
        //设置header
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        //更新时间
        // Whatever time is set here is shown only until DynamicTimeFormat and the header's own
        // refresh handling take over.
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Replaces the format set on the line before, so only this dynamic format takes effect.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every pull-down, whether by hand or through autoRefresh, starts again from page
                // 1, which makes list() take the replace path.
                currentPage=1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Advanced before the request; list() or parseJsonMore undo this when the page
                // fails or comes back empty.
                currentPage++;
                list();
            }
        });
        // Starts the first load only if the fragment is already visible; otherwise onVisible does
        // it.
        lazyLoad();
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                // A new keyword restarts the list from page 1 through autoRefresh and stays in
                // effect until onVisible clears it.
                search=keyword;
                lazyLoad();
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
                // Each time the fragment is shown, any earlier search is dropped and the
                // unfiltered category is reloaded.
                search="";
                lazyLoad();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * All refreshes pass through here. They need initData to have run and the fragment to be
     * visible, and autoRefresh then fires the OnRefreshListener set in initData.
     */
    private void lazyLoad() {
        if (!isCreated || !isVisible) {
            return;
        }
        mRefreshLayout.autoRefresh();
    }

    private void recycler(){
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter( mAdapter =new BaseQuickAdapter<ZhuanJIaBean.DataBean, BaseViewHolder>(R.layout.ty_item_zhuanjia,mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, ZhuanJIaBean.DataBean item) {
                ImageView image=(ImageView)helper.getView(R.id.nongzi_image);
                TextView star =(TextView)helper.getView(R.id.nongzi_star);
                star.setVisibility(View.VISIBLE);
                star.setText(item.getConsults_num()+"人咨询过");
                // Backslashes in the avatar path become forward slashes. Prefixing "" turns a null
                // avatar into the text null instead of throwing, and Glide then shows the error
                // image.
                String img = ("" + item.getAvatar()).replace("\\", "/");
                GlideApp.with(getActivity())
                        .load(img)
                        .error(R.mipmap.erro)
                        .into(image);
                helper.setText(R.id.nongzi_title, item.getNickname()+"");
                helper.setText(R.id.zhiwu,"职务:"+item.job);
                helper.setText(R.id.danwei,"单位:"+ item.company);
                helper.setText(R.id.shanchang,"擅长:"+ item.adept);
                // Opens the expert's own page, passing the id as text together with the expert
                // tab.
                helper.setOnClickListener(R.id.nongzi_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(getActivity(), HeZhuanjiaActivity.class);
                        intent.putExtra("userid",item.getId()+"");
                        intent.putExtra("Expert_tab",item.getExpert_tab());
                        startActivity(intent);

                    }
                });

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the search icon is handled; it shows the search dialog as a child fragment.
        switch (v.getId()){
            case R.id.ty_gaochan_search:
                searchFragment.show(getChildFragmentManager(),"SearchFragment");
                break;
        }
    }
    private void list(){
        VolleyListenerInterface volleyListenerInterface=new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // The body is parsed here only to read code; the parse methods parse it again.
                    bean=gson.fromJson(result,ZhuanJIaBean.class);
                    int code=bean.getCode();
                    // The banner is fetched again on every list response, whatever its code.
                    luobo();
                    if(code==200){
                        if(currentPage==1){
                            parseJsonRefresh(result);
                        }else {
                            parseJsonMore(result);
                        }

                    }else {
                        // A non-200 answer steps back a load-more page, never below 1, and stops
                        // both indicators, since either one could be running.
                        if(currentPage>1){
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                }catch (NullPointerException e){
                    e.printStackTrace();
                }


            }
            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort( "服务器异常，请稍后重试");
                // Same rollback as a non-200 answer, so the page that failed is asked for again on
                // the next load-more.
                if(currentPage>1){
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("cat",flag);
        params.put("serch",search);
        params.put("page",currentPage+"");
        // Fixed page size of 10 rows; page is 1-based once a refresh has run.
        params.put("num","10");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.expert-portal.example/get_experts", "get_experts", params, volleyListenerInterface);

    }

    /**
     * Fetches the banner list with interface set to 9, turns each relative url into an absolute
     * one by prefixing the server base, then rebuilds the banner through lunboview.
     */
    private void luobo(){
        Gson gson =new Gson();
        VolleyListenerInterface volleyListenerInterface=new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {

            @Override
            public void onMySuccess(String result) {
                try {
                    lunBoBean=gson.fromJson(result, LunBoBean.class) ;
                    // Sized to the response so images and lunBoBean's data share indices; the
                    // banner click handler relies on this.
                    images=new String[lunBoBean.getData().size()];
                    for (int i=0;i<lunBoBean.getData().size();i++){
                        images[i]="http://admin.expert-portal.example/" +  lunBoBean.getData().get(i).getUrl();
                    }
                    lunboview(lunBoBean);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort( "服务器异常，请稍后重试");
            }
        };
        Map<String, String> params = new HashMap<String, String>();
        params.put("interface","9");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.expert-portal.example/get_module_banners", "tian_lunbo", params, volleyListenerInterface);



    }
    private void lunboview(final LunBoBean bean){
        // Arrays.asList wraps the current images array without copying it.
        networkImages = Arrays.asList(images);
        //设置指示器
        convenientBanner.setPointViewVisible(true).setPageIndicator(indicator);

        /*设置是否支持手动切换*/
        convenientBanner.setManualPageable(true);
        // 开始自动翻页
        convenientBanner.startTurning(2000);
        // Pages advance every 2000 ms, started on the line above, and can also be swiped by hand.
        convenientBanner
                .setPages(new CBViewHolderCreator<NetImageLoadHolder>() {
                    @Override
                    public NetImageLoadHolder createHolder() {
                        return new NetImageLoadHolder();
                    }
                }, networkImages)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // position indexes bean's data directly, matching the order in which
                        // luobo() built images.
                        UIHelper.onClickBanner(getActivity(),bean.getData().get(position).getModule());

                    }
                });

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }
    /**
     * 广告图片加载器
     **/
    public class NetImageLoadHolder implements Holder<String> {
        // 广告图片imageview
        private ImageView image_lv;

        /**
         * 构建广告图片生成imageview
         **/
        @Override
        public ImageView createView(Context context) {
            // 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
            image_lv = new ImageView(context);
            // 设置图片充满父容器尺寸，X，Y轴拉伸
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            // Kept in the field so UpdateUI draws into the view this holder made; createHolder
            // gives each banner page its own holder.
            return image_lv;
        }

        /**
         * 更新数据到imageview
         **/
        @Override
        public void UpdateUI(Context context, int position, String data) {
            Glide.with(context).load(data).into(image_lv);

        }
    }
}
