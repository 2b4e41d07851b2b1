/*
 * Shows a two-column grid of goods for one category (the "flag" argument), loaded ten at a time
 * from the integral_shops endpoint with pull-to-refresh and load-more. The refresh and load-more
 * listeners set currentPage and call list(). Its callback sends page 1 to parseJsonRefresh, which
 * replaces mDatas and rebuilds the adapter, and later pages to parseJsonMore, which appends.
 * mDatas is shared with the adapter, so each change to it is followed by a notify. Tapping an item
 * checks the user's identity against the item type before the detail screen opens.
 */
package com.qcloud.phonelive.tianyuan.main.user.jifen;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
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
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.view.SuperscriptView;
import com.qcloud.phonelive.videoeditor.TCConstants;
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

public class TyjifenFragment extends BaseFragment {
    private TextView fabu;
    private TextView week;
    private String userid;
    private ImageView back;
    private ImageView search;
    private String flag;
    private Dialog dialog;
    private JifenBean bean;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Backing list handed to each adapter built in recycler(); it is cleared and refilled in place
     * rather than replaced, so the adapter always points at the current data.
     */
    private List<JifenBean.DataBean> mDatas=new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    private  BaseQuickAdapter<JifenBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Page number sent with the request. Refresh sets it to 1 and load-more adds 1 before the
     * call; an empty or failed later page subtracts that 1 again, so the next load-more asks for
     * the same page.
     */
    private int currentPage=0;
    /**
     * Set once initData has found the views; lazyLoad starts nothing before that, since
     * mRefreshLayout would still be null.
     */
    protected boolean isCreated = false;
    Gson gson=new Gson();
    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    @Override
    protected void initView() {
        mRecyclerView = find(R.id.zixun_recycler_view);
        // getArguments() must carry a "flag" string: it is sent as the category and also picks the
        // price labels and purchase rules, and a null value would throw on the equals checks in
        // the adapter.
        flag = getArguments().getString("flag");

    }

    @Override
    protected void initData() {
        isCreated = true;
        mLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView = find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        fabu = find(R.id.dongtai_fabu);
        search = find(R.id.ty_gaochan_search);
        search.setVisibility(View.GONE);
        mRefreshLayout = find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // The second setTimeFormat call replaces the first, so the header uses the dynamic format.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        //刷新
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage=1;
                list();
            }
        });
        //加载
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentPage+=1;
                list();
            }
        });
        // Loads at once if the fragment is already visible when its views are ready; onVisible
        // handles later visibility.
        lazyLoad();

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void lazyLoad() {
        // Nothing happens until initData has run and isVisible is set; autoRefresh then fires the
        // refresh listener, which sets page 1 and calls list().
        if (!isCreated || !isVisible) {
            return;
        } else {
            mRefreshLayout.autoRefresh();
        }
    }

    private void parseJsonRefresh(String json) {
        bean = gson.fromJson(json, JifenBean.class);
        mDatas.clear();
        // bean.getData() must not be null: addAll(null) throws a NullPointerException, which
        // list() catches and treats as a failure.
        mDatas.addAll(bean.getData());
        // A new adapter is built on every page-1 load; parseJsonMore depends on this, because
        // mAdapter stays null until the first page-1 response succeeds.
        recycler();

        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, JifenBean.class);
        mDatas.addAll(bean.getData());
        // The list is appended to before this check, which is harmless because adding an empty
        // list changes nothing.
        if(bean.getData().size()>0) {
            mAdapter.notifyDataSetChanged();
        }else{
            // An empty page means there is nothing further, so the counter steps back; for
            // example, page 3 returning nothing leaves currentPage at 2, and the next load-more
            // asks for 3 again.
            currentPage=currentPage-1;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public void onClick(View v) {

    }
    private void finishFailed() {
        // Page 1 is never decremented, so a failed refresh leaves currentPage at 1 rather than 0.
        if (currentPage > 1) {
            currentPage = currentPage - 1;
        }
        // Both finish calls are made because this path serves refresh and load-more failures
        // alike.
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
    }
    private void recycler(){
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<JifenBean.DataBean, BaseViewHolder>(R.layout.ty_item_pinqing,mDatas){

            @Override
            protected void convert(final BaseViewHolder helper, final JifenBean.DataBean item) {
                SuperscriptView view = (SuperscriptView)helper.getView(R.id.ty_zhenkou);
                TextView price=helper.getView(R.id.ty_item_pin_biao);
                price.setTextColor(getActivity().getResources().getColor(R.color.red));
                ImageView img  =helper.getView(R.id.ty_item_pin_image);
                // Item pictures come as relative server paths; backslashes become slashes, so a
                // path like a\b.jpg ends as .../a/b.jpg.
                String pic = "http://api.service-host.example/"+item.getPic();
                pic=pic.replace("\\","/");
                GlideApp.with(getActivity()).load(pic).error(R.mipmap.erro).into(img);
                helper.setText(R.id.ty_item_pin_name, item.getTitle()+"");
                String bi="";
                // In category "49", type 2 gives the suffix 专家积分 and any other type gives 积分; for
                // example, price 300 with type 2 shows "300专家积分". Other categories show a count
                // followed by 人. A type that is not a number makes parseInt throw.
                if(flag.equals("49")){
                    int t = Integer.parseInt(item.type);
                    if(t == 2){
                        bi = "专家积分";
                    }else{
                        bi = "积分";
                    }
                }else{
                    bi = "人";
                }
                helper.setText(R.id.ty_item_pin_biao,item.getPrice()+bi);

                helper.setOnClickListener(R.id.click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the "49" branch can set istrue: identity 4 may buy only type-2
                        // items, and every other identity may buy only items that are not type 2.
                        // Each refusal shows a toast instead.
                        boolean istrue = false;
                        if(flag.equals("49")){
                            int t = Integer.parseInt(item.type);  //商品的类型
                            int identry = TCConstants.identry;   //用户身份
                            if(t ==2){
                                if(identry != 4){
                                    ToastUtil.showSingletonShort("您不是专家，不能购买专家商品");
                                }else{
                                    istrue = true;
                                }
                            }else{
                                if(identry == 4){
                                    ToastUtil.showSingletonShort("您是专家，不能购买积分商品");
                                }else{
                                    istrue = true;
                                }
                            }
                        }else{
                            // 推广商品不进入详情页
                            if(item.getPrice() > TCConstants.tuiguang){
                                // Here the only reaction is this toast, shown when the price is
                                // above TCConstants.tuiguang; istrue stays false either way.
                                ToastUtil.showSingletonShort("您的推广人数不够，不能购买该推广商品");
                            }
                        }
                        if(istrue){
                            // The detail screen receives the item id, its price and the category
                            // flag, plus a page URL built from the id.
                            Intent i = new Intent(getContext(),JifendeActivity.class);
                            i.putExtra("url","http://api.service-host.example/integral_good?id="+item.getId());
                            i.putExtra("id",item.getId()+"");
                            i.putExtra("price",item.getPrice()+"");
                            i.putExtra("flag",flag);
                            startActivity(i);
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }


    //积分商品列表
    private void list() {
        String user=AppContext.getInstance().getLoginUid();

        Map<String, String> param = new HashMap<>();
        //商品分类
        param.put("cat", flag);
        //用户id
        param.put("users_id",user);
        //当前页
        param.put("page", currentPage + "");
        //数目
        param.put("num","10");
        String url="http://api.service-host.example/integral_shops";
        // The request is posted with the tag "ty_jifen_list", and its result comes back through
        // the two callbacks below.
        VolleyRequestUtil.RequestPost(getActivity(), url, "ty_jifen_list", param, new VolleyListenerInterface(getActivity(),
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // The body is parsed here only to read the code, and the parse helpers parse
                    // it again. Any code other than 200 just stops the spinners and leaves
                    // currentPage unchanged.
                    bean = gson.fromJson(result, JifenBean.class);
                    if(bean.getCode()==200){
                        // The value of currentPage, not which listener fired, decides between
                        // replace and append.
                        if(currentPage==1){
                            parseJsonRefresh(result);
                        }else{
                            parseJsonMore(result);
                        }
                    }else{
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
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


}
