/*
 * Shows a paged feed of business posts with pull-to-refresh and load-more, plus an image carousel
 * above it. The "sign" argument picks the source: 0 calls list(), 2 calls shoucang(), and no other
 * value sends a request. A refresh sets currentPage to 1, and each load-more adds one before the
 * request. Each reply goes through parseJsonRefresh on page 1 or parseJsonMore on later pages, and
 * both fill the shared mDatas list behind the adapter. list() also reloads the carousel through
 * luobo() and lunboview() each time it gets a reply.
 */
package com.qcloud.phonelive.tianyuan.main.yewu;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.MyBaseQuickAdapter;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.LunBoBean;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;
import com.qcloud.phonelive.tianyuan.main.user.HeNongziActivity;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
import com.qcloud.phonelive.tianyuan.view.ImagePreviewActivity;
import com.qcloud.phonelive.tianyuan.view.NineGridTestLayout;
import com.qcloud.phonelive.utils.TYShareUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that lists business posts for the category in the "flag" argument; every reload starts
 * with lazyLoad(), which triggers the refresh layout's own refresh callback.
 */
public class TyYeWuFragment extends BaseFragment {
    // 下拉刷新控件
    private RefreshLayout mRefreshLayout;

    // 上拉列表控件
    private RecyclerView mRecyclerView;

    /**
     * Rebuilt by recycler() on every page-1 reply, so it is null until the first successful
     * refresh reply arrives.
     */
    private BaseQuickAdapter<YeWuBean.DataBean, BaseViewHolder> mAdapter;

    private RecyclerView.LayoutManager mLayoutManager;

    // 列表数据集合
    private List<YeWuBean.DataBean> mDatas = new ArrayList<>();

    /**
     * Starts at 0, but the refresh listener always sets it to 1 before any request goes out;
     * load-more adds one, and an empty or failed page takes it back down.
     */
    private int currentPage = 0;

    //上拉下拉的资源
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;

    private int flag=1;
    private Dialog dialog;
    protected boolean isCreated=false;
    /**
     * Holds the last parsed reply; list(), shoucang() and both parse methods each overwrite it.
     */
    private YeWuBean bean;
    private LunBoBean lunBoBean;
    Gson gson=new Gson();
    /**
     * Read again from the "flag" argument on every request; it is sent as "cat" by list() and as
     * "module" by shoucang().
     */
    private String cat="";
    private String userid;
    /**
     * Keyword sent as the "serch" parameter by list(); set by the search dialog and cleared in
     * onVisible().
     */
    private String search = "";
    private TextView fabu,week;
    private ImageView back,sear_ima;
    private SearchFragment searchFragment;
    /**
     * Copied from the "sign" argument in initView(); decides which endpoint the refresh and
     * load-more listeners call.
     */
    private int sign=0;
    /**
     * Indexed by identity minus one in the adapter, so an identity of 1 to 4 picks one of these
     * four labels.
     */
    private String[] dengji={"农友","农技达人","农资店","专家"};
    private ConvenientBanner convenientBanner;
    /**
     * Filled by luobo() with full image URLs, in the same order as the carousel reply's data list.
     */
    private String[] images = {};
    /**
     * The two page-dot drawables passed to the carousel's page indicator.
     */
    private int[] indicator = {R.mipmap.dian1, R.mipmap.dian2};
    private List<String> networkImages;
    private int firstloadlunbo = 1;

    /**
     * Any broadcast it receives just calls lazyLoad(), so it reloads only while the fragment is
     * created and visible.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            lazyLoad();
        }
    };
    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    @Override
    protected void initView() {
        isCreated=true;
        mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        convenientBanner = (ConvenientBanner) find(R.id.convenientBanner);

        // getArguments() must carry an int "sign"; a missing key reads as 0, which selects the
        // list() feed.
        sign=getArguments().getInt("sign");
        sear_ima=(ImageView)find(R.id.ty_gaochan_search);
        //如果是我的收藏就隐藏搜索键
        if (sign==2){
            sear_ima.setVisibility(View.GONE);
        }else {
            // The carousel is shown for every sign except 2.
            convenientBanner.setVisibility(View.VISIBLE);
        }
        sear_ima.setVisibility(View.GONE);
        sear_ima.setOnClickListener(this);
        // Created once here so that initData() can attach its search listener and onClick() can
        // show it.
        searchFragment = SearchFragment.newInstance();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    protected void initData() {

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // 下拉刷新控件
        mRefreshLayout=(RefreshLayout)find(R.id.refreshLayout);
        //下拉刷新的显示框
        mClassicsHeader=(ClassicsHeader) mRefreshLayout.getRefreshHeader();

        //设置 Header 刷新后上次刷新的时间
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));

        //中文显示时间
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        //动态刷新时间
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        //获取刷新进度的资源
        mDrawableProgress =mClassicsHeader.getProgressView().getDrawable();
        // Refresh always restarts at page 1; sign 0 requests the business feed, sign 2 requests
        // the liked list.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                if (sign==0){
                    list();
                }else if (sign==2){
                    shoucang();
                }

            }
        });



        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // The page is raised before the request; the parse and error paths take it back
                // down if the page turns out empty or the request fails.
                currentPage++;
                if (sign==0){
                    list();
                }else if (sign==2){
                    shoucang();
                }

            }
        });
        // A new keyword replaces the old one and reloads from page 1; it stays in effect until
        // onVisible() clears it.
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                search = keyword;
                lazyLoad();
            }
        });

        // First load; it runs only if the fragment is already visible, and otherwise onVisible()
        // starts it later.
        lazyLoad();

    }
    public void refresh(){
        lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Each time the fragment becomes visible the search keyword is dropped, so the list goes
        // back to the full feed.
        search = "";
        lazyLoad();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * autoRefresh() runs the animation and calls the refresh listener set in initData(), so every
     * reload goes through that one path at page 1; isCreated guards against calls before
     * initView() has found the views.
     */
    private void lazyLoad() {
        if (isCreated&&isVisible){
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        flag=1;
    }

    private void recycler(){
        mRecyclerView.setLayoutManager(mLayoutManager); // 这里用线性显示 类似于listview
        // A new adapter over the shared mDatas list is built and attached on each page-1 reply;
        // later pages only append to mDatas and notify.
        mAdapter = new MyBaseQuickAdapter<YeWuBean.DataBean, BaseViewHolder>(R.layout.ty_item_zhenduan,mDatas) {
            @Override
            protected void convert(BaseViewHolder holder, YeWuBean.DataBean item){
                // Recycled rows keep their old view state, so each visibility below is set in both
                // directions.
                final Button delete=(Button)holder.getView(R.id.wenda_delete);//删除按钮
                //该动态是不是置顶动态
                TextView zhiding=(TextView) holder.getView(R.id.ty_item_zhen_zhiding);
                if (item.getTop_status()==1){
                    zhiding.setVisibility(View.VISIBLE);
                }else {
                    zhiding.setVisibility(View.GONE);
                }

                //如果自己的动态则设置删除按钮可见
                delete.setVisibility(View.GONE);
                // The delete button shows only when a user is logged in and the login uid string
                // equals the post's users_id; the reply goes to callback, which reloads the list
                // on success.
                if (AppContext.getInstance().isLogin()){
                    if (AppContext.getInstance().getLoginUid().equals(""+item.getUsers_id())) {
                        delete.setVisibility(View.VISIBLE);
                    }
                }
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除某个动态
                        PhoneLiveApi.delete_mess(""+item.getId(),callback);
                    }
                });
                final TextView dengji=(TextView)holder.getView(R.id.ty_item_zhen_dengji);
                // Identity must be between 1 and 4: identity 3 picks index 2 both here and in the
                // label array, and 0 or 5 would throw ArrayIndexOutOfBoundsException.
                dengji.setBackgroundResource(TCConstants.background[item.getIdentity()-1]);
                final CircleImageView head=(CircleImageView) holder.getView(R.id.ty_item_zhenduan_head);
                final CheckBox zan=(CheckBox)holder.getView(R.id.ty_zhen_dianzan);
                // The like checkbox is always hidden in this list.
                zan.setVisibility(View.GONE);
                if (item.getLike_status()==1){
                    zan.setChecked(true);
                }
                zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // Tapping the avatar opens HeNongziActivity for identity 3 and HeUserActivity for
                // any other identity, passing users_id as the "userid" string.
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent();
                        if (item.getIdentity()==3){
                            intent.setClass(getContext(), HeNongziActivity.class);
                        }else {
                            intent.setClass(getContext(), HeUserActivity.class);
                        }
                        intent.putExtra("userid",""+item.getUsers_id());
                        startActivity(intent);
                    }
                });
                // Backslashes in the stored path become forward slashes so the string can be used
                // as a URL.
                String Avatar= (item.getAvatar()+"").replace("\\","/");
                holder.setText(R.id.ty_item_time, DateUtils.timedate(""+item.getCreate_time()));
                // Label text is the identity name, a slash, then the grade; for example identity 2
                // with grade 5 shows the second label followed by "/5".
                holder.setText(R.id.ty_item_zhen_dengji,TyYeWuFragment.this.dengji[item.getIdentity()-1]+"/"+item.getIdentity_grade());
                holder.setText(R.id.ty_zhen_ping_text,item.getComment_num()+"评论");
                GlideApp
                        .with(getActivity())
                        .load(Avatar)
                        .error(R.mipmap.erro)
                        .into(head);

                holder.setText(R.id.ty_item_zhen_name,""+item.getNickname());
                holder.setText(R.id.ty_item_zhen_text,""+item.getContent());
                holder.setText(R.id.ty_item_zhen_place,"("+item.getArea()+")");
                //画廊控件
                List<String> imgurl=new ArrayList<>();
                // Each relative picture path gets the server host in front and forward slashes;
                // the result goes through Uri.parse and back to a string.
                for (int i=0;i<item.getPic().size();i++){

                    imgurl.add(""+ Uri.parse(("http://admin.farm-portal.example/"+item.getPic().get(i)).replace("\\","/")));
                }
                NineGridTestLayout layout = (NineGridTestLayout)holder.getView(R.id.l_pictures);
                layout.setListener(new OnItemPictureClickListener() {
                    // makeSceneTransitionAnimation needs API 21, so the shared-element preview is
                    // marked LOLLIPOP; the tapped ImageView's transition name links it to the
                    // preview screen.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int position, int groupPosition, String item_id, List<String> datas, ImageView iv) {
                        Intent intent =  new Intent(getActivity(), ImagePreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) datas);
                        intent.putExtra(TCConstants.START_ITEM_POSITION, position);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, groupPosition);
                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(getActivity(), iv, iv.getTransitionName());
                        startActivity(intent, options.toBundle());
                    }
                });
                layout.setSpacing(5);
                layout.setUrlList(imgurl);
                // The grid stays visible even when the post has no pictures.
                layout.setVisibility(View.VISIBLE);//空数据也显示控件
                //转发动态
                holder.setOnClickListener(R.id.item_zhuanfa, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sharedialog(""+item.getId());
                    }
                });
                //跳转到业务详情
                holder.setOnClickListener(R.id.zhenduan_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The content area and the comment count both open the same detail screen
                        // for this post id.
                        startZDA(""+item.getId());
                    }
                });
                holder.setOnClickListener(R.id.ty_zhen_ping_text, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startZDA(""+item.getId());
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();


    }

    /**
     * 解析刷新后的json数据
     * @param s
     */
    private void parseJsonRefresh(String s) {
        // The body is parsed again here even though the caller has just parsed it to check the
        // code.
        bean=gson.fromJson(s,YeWuBean.class);
        // Page 1 replaces the whole list, so results from an earlier query or search do not stay.
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // recycler() attaches a new adapter to the same list, so the notify after it only redraws.
        recycler();
        mAdapter.notifyDataSetChanged();

        // Stops the pull-down spinner that autoRefresh() or the user's pull started.
        mRefreshLayout.finishRefresh();
    }

    /**
     * 解析加载更多的json数据
     * @param s
     */
    private void parseJsonMore(String s) {
        bean=gson.fromJson(s,YeWuBean.class);
        mDatas.addAll(bean.getData());
        // An empty page means the end of the data: with currentPage at 3 and no rows, it goes back
        // to 2, so the next load-more asks for page 3 again.
        if(bean.getData().size()>0){
            mAdapter.notifyDataSetChanged();
        } else{
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }

        // Always stops the load-more spinner, whether rows arrived or not.
        mRefreshLayout.finishLoadmore();
    }
    /**
     * Handles delete replies. Code 200 shows a toast and reloads from page 1 to drop the item. Any
     * other code, or a body that is not JSON, shows a failure toast.
     */
    private StringCallback callback=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，删除失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject json=new JSONObject(response);
                // optInt gives 0 when "code" is missing, which falls into the failure branch.
                int code=json.optInt("code");
                if (code==200){
                    ToastUtil.showSingletonShort("删除成功");
                    // Success reloads from page 1 through the refresh listener, so the deleted
                    // post drops out of mDatas.
                    mRefreshLayout.autoRefresh();
                }else {
                    ToastUtil.showSingletonShort("删除失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showSingletonShort("删除失败");
            }
        }
    };

    //跳转到业务详情
    private void startZDA(String flag){
        Intent intent = new Intent(getActivity(),YeWuMessageActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("msg_type","yewu");
        startActivity(intent);
    }
    //分享动态
    private void sharedialog(final String id) {
        // A new bottom sheet is built on each share tap and kept in the dialog field.
        dialog=new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog, null);
        final ImageView wechat=(ImageView)view.findViewById(R.id.share_wechat);
        final ImageView pengyouquan=(ImageView)view.findViewById(R.id.share_quan);
        dialog.setContentView(view);
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        // Measuring with 0,0 uses an unspecified size, so the peek height equals the sheet's full
        // content height and it opens fully shown.
        view.measure(0,0);
        mDialogBehavior.setPeekHeight(view.getMeasuredHeight());
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WeChat friend and Moments buttons share the same title and the same link,
                // which carries type 6 and the post id.
                TYShareUtils.showShare(Wechat.NAME, getActivity(),
                        "业务经理的那些烂事和特效配方都在这里！", "http://admin.farm-portal.example/share?type=" + 6+"&id="+id);
            }
        });
        pengyouquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TYShareUtils.showShare(WechatMoments.NAME,getActivity(),
                        "业务经理的那些烂事和特效配方都在这里！", "http://admin.farm-portal.example/share?type=" + 6+"&id="+id);
            }
        });
        dialog.show();
    }
    //点赞接口
    private void arctice_zan(String problem_id,final int sign,final CheckBox box){
        // Posts users_id and problems_id; sign 1 means the box was liked before the tap, so this
        // call removes the like.
        String userid= AppContext.getInstance().getLoginUid();
        Map<String,String> params=new HashMap<>();
        params.put("users_id",userid);
        params.put("problems_id",problem_id);
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farm-portal.example/problem_like", "problem_like", params,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    // 请求成功时调用此方法
                    @Override
                    public void onMySuccess(String s) {
                        try {
                            JSONObject json=new JSONObject(s);
                            String code=json.getString("code");
                            // A non-200 code puts the checkbox back to its state before the tap:
                            // checked for a failed removal, unchecked for a failed like.
                            if (code.equals("200")){
                                //操作成功
                                if (sign==1){
                                    ToastUtil.showSingletonShort("取消成功");
                                }else {
                                    ToastUtil.showSingletonShort("点赞成功");
                                }
                            }else {
                                //操作失败，恢复勾选状态
                                if (sign==1){
                                    ToastUtil.showSingletonShort("取消失败");
                                    box.setChecked(true);
                                }else {
                                    ToastUtil.showSingletonShort("点赞失败");
                                    box.setChecked(false);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // 请求失败时调用此方法
                    @Override
                    public void onMyError(VolleyError error) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent =  new Intent();
        // Only the search icon is handled; it opens the search dialog as a child fragment.
        switch (v.getId()){
            case R.id.ty_gaochan_search:
                searchFragment.show(getChildFragmentManager(), "SearchFragment");
                break;
        }
    }

    /**
     * 联网请求要显示的数据
     */
    private void list(){
        // Sends cat, the search keyword, page, a page size of 5, the login uid and the stored
        // location to the business endpoint.
        cat= getArguments().getString("flag");
        String userid=AppContext.getInstance().getLoginUid();
        Map<String,String> params=new HashMap<>();
        params.put("module","");
        params.put("cat",cat);
        params.put("serch",search);
        params.put("page",""+currentPage);
        params.put("num","5");
        params.put("uid",userid);
        params.put("lat",AppContext.lat);
        params.put("lon",AppContext.lng);
        //联网请求数据
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farm-portal.example/art_business_business", "art_business_business", params,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    // 请求成功时调用此方法
                    @Override
                    public void onMySuccess(String s) {
                        // Every successful reply, including load-more pages, reloads the carousel
                        // before the list is parsed.
                        luobo();
                        try {
                            bean=gson.fromJson(s,YeWuBean.class);
                            // Page 1 goes to parseJsonRefresh and later pages go to parseJsonMore;
                            // a non-200 code only stops both spinners.
                            if(bean.getCode()==200){
                                if (currentPage==1){
                                    parseJsonRefresh(s);
                                }else {
                                    parseJsonMore(s);
                                }
                            }else {
                                // Both finish calls are made because the same request serves
                                // refresh and load-more, and the code does not track which one is
                                // running.
                                mRefreshLayout.finishLoadmore();
                                mRefreshLayout.finishRefresh();
                            }
                        }catch (NullPointerException | JsonSyntaxException e){
                            e.printStackTrace();
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                        }

                    }
                    // 请求失败时调用此方法
                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        // A failed load-more takes the page back so the next try asks for the same
                        // page; page 1 stays at 1.
                        if (currentPage>1){
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * 联网请求我点赞的列表
     */
    private void shoucang(){
        cat= getArguments().getString("flag");
        String loginUid= AppContext.getInstance().getLoginUid();
        Map<String,String> params=new HashMap<>();
        // The liked list sends the category as "module", a page size of 10 and the login user id;
        // the reply is handled like list()'s.
        params.put("module",cat);
        params.put("page",""+currentPage);
        params.put("num","10");
        params.put("users_id",loginUid);
        //联网请求数据
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farm-portal.example/my_zans", "my_zans", params,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    // 请求成功时调用此方法
                    @Override
                    public void onMySuccess(String s) {
                        try {
                            bean=gson.fromJson(s,YeWuBean.class);
                            if(bean.getCode()==200){
                                if (currentPage==1){
                                    parseJsonRefresh(s);
                                }else {
                                    parseJsonMore(s);
                                }
                            }else {
                                mRefreshLayout.finishLoadmore();
                                mRefreshLayout.finishRefresh();
                            }
                        }catch (NullPointerException | JsonSyntaxException e){
                            e.printStackTrace();
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                        }
                    }
                    // 请求失败时调用此方法
                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        if (currentPage>1){
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    //轮播广告数据
    private void luobo(){
        // Uses its own Gson instance, which hides the field of the same name.
        Gson gson = new Gson();
        Map<String,String> params = new HashMap<>();
        params.put("interface","21");
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farm-portal.example/carousel", "carousel", params,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    // 请求成功时调用此方法
                    @Override
                    public void onMySuccess(String s) {
                        try {
                            lunBoBean = gson.fromJson(s,LunBoBean.class);
                            // The URL array has one entry per carousel item, each made from the
                            // server host and the item's url; an empty reply gives an empty
                            // carousel.
                            images = new String[lunBoBean.getData().size()];
                            for(int i = 0;i<lunBoBean.getData().size();i++){
                                images[i]="http://admin.farm-portal.example/"+lunBoBean.getData().get(i).getUrl();
                            }
                            // Any parse or null error above skips the carousel update and only
                            // logs the stack trace.
                            lunboview(lunBoBean);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                    // 请求失败时调用此方法
                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });
    }

    private void lunboview(final LunBoBean bean){
        // Wraps the current image array as the page list, so page positions match the order in
        // bean's data.
        networkImages = Arrays.asList(images);
        convenientBanner.setPointViewVisible(true).setPageIndicator(indicator);//设置底部小圆点的形状
        convenientBanner.setManualPageable(true);
        // Auto-advances every 2000 milliseconds; manual swiping stays enabled.
        convenientBanner.startTurning(2000);//设置自动切换
        convenientBanner.setPages(new CBViewHolderCreator<NetImageLoadHolder>() {
            @Override
            public NetImageLoadHolder createHolder() {
                return new NetImageLoadHolder();
            }
        }, networkImages);//添加数据源
        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tapped position indexes the same reply that built the images, so it opens
                // that item's module.
                UIHelper.onClickBanner(getActivity(), bean.getData().get(position).getModule());//跳转点击事件
            }
        });
    }

    /**
     * 网络获取图片并显示在view中
     */
    public class NetImageLoadHolder implements Holder<String> {
        /**
         * One ImageView per holder; createView makes it and UpdateUI reuses it for each page bound
         * to this holder.
         */
        private ImageView image_lv;
        @Override
        public ImageView createView(Context context) {
            // FIT_XY stretches each image to fill the whole carousel page.
            image_lv = new ImageView(context);
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }
        @Override
        public void UpdateUI(Context context, int position, String data) {
            // Glide loads each URL straight into the holder's ImageView, with no placeholder or
            // error image set.
            Glide.with(context).load(data).into(image_lv);
        }
    }
}
