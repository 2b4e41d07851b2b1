/*
 * Shows a pull-to-refresh list of posts, fetched one page at a time, under an image banner, where
 * each row offers picture preview, sharing, a detail screen and, for its own poster, deletion.
 * Every reload goes through lazyLoad. It fires autoRefresh on the refresh layout only after
 * initView has run and while the fragment is visible, and the refresh listener then resets
 * currentPage to 1 and calls list or shoucang depending on sign. Both loaders post through
 * VolleyRequestUtil and pass the reply to parseJsonRefresh for page 1, which clears mDatas and
 * rebuilds the adapter, or to parseJsonMore for later pages, which appends. mDatas is the list the
 * adapter reads, and only those two parse methods change it.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import android.app.Activity;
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
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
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

public class TyGongXuFragment extends BaseFragment {
private   Dialog dialog;
   private List<GongXuBean.DataBean> mDatas=new ArrayList<>();
   /**
    * Page number sent to the server. The refresh listener sets it to 1 before every pull, and
    * load-more raises it by one. It is lowered again when a later page fails in list or comes back
    * empty, so the next load-more asks for the same page again.
    */
   private   int currentPage = 0;
    private List<String> networkImages;
    private ImageView back;
    private int     flag=1;
    /**
     * Set in initView; lazyLoad returns early while it is still false.
     */
    protected boolean isCreated = false;
    Gson gson=new Gson();
    private RecyclerView mRecyclerView;
    private ImageView sear_ima;
    private SearchFragment searchFragment;
    private TextView fabu;
    private TextView week;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private GongXuBean bean;
    /**
     * search is sent by list under the key "serch". A search click sets it and onVisible clears
     * it. cat is overwritten from the fragment's "flag" argument each time shoucang runs.
     */
    private String cat="",search="";
    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    private ConvenientBanner convenientBanner;

    /**
     * Labels indexed by identity minus one, so identity must be 1 to 4. For example, identity 3
     * gives "农资店", and a value outside that range throws ArrayIndexOutOfBoundsException when the
     * row is bound.
     */
    private String[] dengji={"农友","农技达人","农资店","专家"};

    private BaseQuickAdapter<GongXuBean.DataBean, BaseViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private String   userid;
    /**
     * Banner URLs built by luobo in the same order as lunBoBean's data, which lets the banner
     * click handler find the clicked item's module by position.
     */
    private   String[] images = new String[0];
    /**
     * The two drawables handed to the banner as its page-dot indicator.
     */
    private int[] indicator = {R.mipmap.dian1, R.mipmap.dian2,};
    private LunBoBean lunBoBean;
    /**
     * sign picks the loader in both refresh listeners: 0 calls list, 2 calls shoucang, and any
     * other value makes a pull fetch nothing.
     */
    private int firstloadlunbo=1,sign=0;

    public TyGongXuFragment() {

    }

    @Override
    protected void initView() {
        isCreated = true;
        mRecyclerView = find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        convenientBanner = (ConvenientBanner) find(R.id.convenientBanner);
        sear_ima=find(R.id.ty_gaochan_search);
        // The search icon is hidden but keeps its click listener, so onClick shows the
        // SearchFragment only if the icon is made visible again.
        sear_ima.setVisibility(View.GONE);
        sear_ima.setVisibility(View.GONE);
        sear_ima.setOnClickListener(this);
        // Created once and reused each time the search dialog is shown.
        searchFragment = SearchFragment.newInstance();
    }
  public  void  onHiddenChanged(boolean ishiden){
        super.onHiddenChanged(ishiden);
  }

    @Override
    protected void initData() {

        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = find(R.id.refreshLayout);
        // The header shows when the list was last updated; it starts at the current time.
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This call replaces the SimpleDateFormat set just before, so the header text comes from
        // DynamicTimeFormat with the "更新于" prefix.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress  =  mClassicsHeader.getProgressView().getDrawable();
        // Every pull, and every autoRefresh call, restarts at page 1. Because parsing page 1
        // clears mDatas, the list is replaced rather than extended.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                if(sign==0) {
                    list();
                }else   if(sign==2){
                    shoucang();
                }
            }
        });
        // Load-more asks for the next page. The failure and empty-page paths lower currentPage
        // again, so no page is skipped.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentPage++;
                if(sign==0) {
                    list();
                }else   if(sign==2){
                    shoucang();
                }
            }
        });
        // A search stores the keyword and reloads from page 1, and list sends it to the server.
        // onVisible clears it again.
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {

            @Override
            public void OnSearchClick(String keywords) {
                search=keywords;
                lazyLoad();
            }
        });
// First load; it only happens if the fragment is already visible.
lazyLoad();
    }
    public  void   refresh(){

        lazyLoad();
    }

    /**
     * Clears the keyword so that coming back to the fragment always shows the unfiltered list,
     * then reloads page 1.
     */
    protected void onVisible() {
        super.onVisible();
        search="";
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
     * Any broadcast this receiver gets reloads page 1, subject to the same created-and-visible
     * check in lazyLoad.
     */
    BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lazyLoad();
        }
    };

    /**
     * autoRefresh shows the header animation and invokes the OnRefreshListener set in initData,
     * which does the actual fetch. Skipping it while hidden avoids loading data nobody sees.
     */
    private void lazyLoad() {
        if (!isCreated || !isVisible) {
            return;
              }else {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
       flag=1;
    }
    /**
     * Builds a fresh adapter over mDatas each time page 1 is parsed. Later pages only call
     * notifyDataSetChanged on this same adapter, so parseJsonMore depends on a page-1 parse having
     * run first.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new MyBaseQuickAdapter<GongXuBean.DataBean, BaseViewHolder>(R.layout.ty_item_gongxu, mDatas) {
            @Override
            protected void convert(BaseViewHolder holder, final GongXuBean.DataBean item) {
                Button delete=(Button) holder.getView(R.id.wenda_delete);
                TextView zhiding=(TextView) holder.getView(R.id.ty_item_zhen_zhiding);
                // A top_status of 1 shows the pinned badge; any other value hides it. Both
                // branches are needed because rows are recycled.
                if(item.getTop_status()==1){
                    zhiding.setVisibility(View.VISIBLE);
                }else{
                    zhiding.setVisibility(View.GONE);
                }
                // Hidden on every bind and shown only when a user is logged in and the login uid
                // equals the poster's users_id as a string, so a recycled row never keeps another
                // poster's delete button.
                delete.setVisibility(View.GONE);
                if(AppContext.getInstance().isLogin()){
                    if(AppContext.getInstance().getLoginUid().equals(item.getUsers_id()+"")){
                        delete.setVisibility(View.VISIBLE);
                    }}
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Button position 0 is "确定". Only that choice sends delete_mess, whose
                        // result goes to callback, which reloads the list on success.
                        new AlertView("删除", "是否删除",null, new String[]{"确定", "取消" },
                                null, TyGongXuFragment.this.getActivity(), AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if(position==0){
                                    PhoneLiveApi.delete_mess(item.getId()+"",callback);
                                }

                            }
                        }).show(); }
                });
                TextView type=(TextView)holder.getView(R.id.ty_item_zhen_dengji);
                int identity=item.getIdentity();
                // Uses the same 1-based identity index as dengji, so the badge colour and the
                // label always match.
                type.setBackgroundResource(TCConstants.background[identity - 1]);
                CircleImageView head=(CircleImageView)holder.getView(R.id.ty_item_zhenduan_head);
                NineGridTestLayout imgs = (NineGridTestLayout) holder.getView(R.id.l_pictures);
                CheckBox box=(CheckBox)holder.getView(R.id.ty_zhen_dianzan);
                box.setVisibility(View.GONE);
                if(item.getLike_status()==1){
                    box.setChecked(true);
                }
                box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                head.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        // Identity 3 opens HeNongziActivity and every other identity opens
                        // HeUserActivity. Both receive the poster's users_id as the string extra
                        // "userid".
                        if(item.getIdentity()==3){
                            intent.setClass(getContext(), HeNongziActivity.class);
                        }else {
                            intent.setClass(getContext(), HeUserActivity.class);
                        }
                        intent.putExtra("userid",item.getUsers_id()+"");
                        startActivity(intent);
                    }
                });
                // Appending "" turns a null avatar into "null". Backslashes in the server path are
                // turned into forward slashes before Glide loads it, and a failed load shows
                // R.mipmap.erro.
                String url=(item.getAvatar()+"").replace("\\","/");
                holder.setText(R.id.ty_item_time,DateUtils.timedate(item.getCreate_time()+""));
                holder.setText(R.id.ty_item_zhen_dengji,dengji[item.getIdentity()-1]+"/"+item.getIdentity_grade());
                holder.setText(R.id.ty_zhen_ping_text,item.getComment_num()+"评论");
                GlideApp.with(TyGongXuFragment.this.getActivity()).load(url).error(R.mipmap.erro).into(head);
                holder.setText(R.id.ty_item_zhen_name,item.getNickname()+"");
                holder.setText(R.id.ty_item_zhen_text,item.getContent()+"");
                holder.setText(R.id.ty_item_zhen_place,"("+ item.getArea()+")");
                // Category "159" is labelled supply, "162" demand, and every other value
                // second-hand. Each case puts its own prefix before getNewText. compareTo equal to
                // 0 means the strings are equal, and a null cat throws NullPointerException.
                if(item.getCat().compareTo("159")==0) {
                    holder.setText(R.id.gongxutype, "商品供应");
                    holder.setText(R.id.gongxutext,  "提供:" +item.getNewText());
                }else if(item.getCat().compareTo("162")==0){
                    holder.setText(R.id.gongxutype, "商品需求");
                    holder.setText(R.id.gongxutext, "需求:" +item.getNewText());
                }else{
                    holder.setText(R.id.gongxutype, "二手闲置");
                    holder.setText(R.id.gongxutext, "定价:" +item.getNewText());
                }
                // Each relative picture path gets the backend base URL as a prefix, has its
                // backslashes replaced and is passed through Uri.parse. The resulting list feeds
                // the grid and also the share click below.
                List<String> pic=new ArrayList<>();
                for (int i=0;i<item.getPic().size();i++){
                    String picUrl=("http://backend.example/"+item.getPic().get(i)).replace("\\","/");
                    pic.add(Uri.parse(picUrl)+"");
                }
                imgs.setListener(new OnItemPictureClickListener() {
                    // Passes the full URL list and the tapped item and image positions to
                    // ImagePreviewActivity. It starts that activity with a shared-element
                    // transition from the tapped ImageView, matched by its transition name.
                    // makeSceneTransitionAnimation needs API 21, hence the annotation.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int mItemPosition, int mImagePosition, String mTransitionName, List<String> mUrlList, ImageView mView) {

                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>)mUrlList);
                        intent.putExtra(TCConstants.START_ITEM_POSITION, mItemPosition);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, mImagePosition);
                        ActivityOptions mActivityOptions = ActivityOptions.makeSceneTransitionAnimation(getActivity(), mView, mView.getTransitionName());
                        startActivity(intent, mActivityOptions.toBundle());
                    }
                });
                imgs.setSpacing(5);
                imgs.setUrlList(pic);
                // Shares the post id and content with the first picture, or an empty string when
                // the post has no pictures.
                holder.setOnClickListener(R.id.item_zhuanfa, new View.OnClickListener() {//分享
                    @Override
                    public void onClick(View v) {

                        sharedialog(item.getId()+"",item.getContent(),pic.isEmpty()?"":pic.get(0));
                    }
                });
                // The row body and the comment count both open the same detail screen with
                // identical extras.
                holder.setOnClickListener(R.id.zhenduan_click, new View.OnClickListener() {//问答详细
                    @Override
                    public void onClick(View v) {

                       startZDA(item.getId()+"",item.getCat(),item.getNewText());
                    }
                });
                holder.setOnClickListener(R.id.ty_zhen_ping_text, new View.OnClickListener() {//问答评论
                    @Override
                    public void onClick(View v) {
                        startZDA(item.getId()+"",item.getCat(),item.getNewText());

                    }
                });

            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The "flag" extra carries the post id; cat and newtext let the detail screen show the same
     * category text as the row.
     */
    private   void startZDA(String flag,String cat,String newtext){
        Intent intent=new Intent(getActivity(), GongXuMessageActivity.class);
        intent.putExtra("flag",flag);
        intent.putExtra("cat",cat);
        intent.putExtra("newtext",newtext);
        startActivity(intent);
    }
    /**
     * Each call builds a new BottomSheetDialog and keeps it in the dialog field.
     */
    private void sharedialog(final String id, final String txt, final String img){
        dialog = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_dialog, null);
        ImageView share_wechat=(ImageView)view.findViewById(R.id.share_wechat);
        ImageView share_quan=(ImageView)view.findViewById(R.id.share_quan);
        dialog.setContentView(view);
        // The sheet container is only the view's parent once setContentView has run, so this must
        // come after it. measure(0,0) measures with unspecified specs to get the sheet's natural
        // height, and using that as the peek height shows the whole sheet at once.
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
        view.measure(0,0);
        mDialogBehavior.setPeekHeight(view.getMeasuredHeight());//设置最初弹出高度
        share_wechat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Shares to a WeChat chat. It passes the post content, AppContext.shareCommonTxt,
                // a share link carrying type 8 and the post id, and the image URL.
                TYShareUtils.showShare2(Wechat.NAME, TyGongXuFragment.this.getActivity(),txt, AppContext.shareCommonTxt, "http://backend.example/share?type=8&id="+id, img);
             }
        });
        share_quan.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same content and link as the chat share, sent to WeChat Moments instead.
                TYShareUtils.showShare2(WechatMoments.NAME, TyGongXuFragment.this.getActivity(), txt, AppContext.shareCommonTxt, "http://backend.example/share?type=8&id="+id, img);
            }
        });
        dialog.show();
    }
    //点赞
    private  void arctice_zan(final String flag, final int sign  ,final CheckBox box){

        String loginUid= AppContext.getInstance().getLoginUid();
        Map<String, String> params=new HashMap<>();
        params.put("users_id",loginUid);
        params.put("problems_id",flag);
        VolleyRequestUtil.RequestPost(getActivity(), "http://backend.example/problem_like", "problem_like", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    if(object.getString("code").equals("200")){
                        if(sign==1) {
                            ToastUtil.showSingletonShort("取消成功");
                        }else{
                            ToastUtil.showSingletonShort("点赞成功");
                        }
                    }else {
                        if(sign==1) {
                            ToastUtil.showSingletonShort("取消失败");
                            box.setChecked(true);
                        }else{
                            ToastUtil.showSingletonShort("点赞失败");
                            box.setChecked(false);
                        }}


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {



            }
        });
    }

    /**
     * If the activity's first content child fits system windows, titleLayout copies that child's
     * padding so both line up under the status bar. Otherwise insets are requested again for
     * titleLayout alone.
     */
    private void fitsSystemWindow(Activity activity, View titleLayout) {
        boolean fitsSystemWindows = false;
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            View child = ((ViewGroup) content).getChildAt(0);
            if (child != null && ViewCompat.getFitsSystemWindows(child)) {
                titleLayout.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
                fitsSystemWindows = true;
            }
        }
        if (!fitsSystemWindows) {
            ViewCompat.requestApplyInsets(titleLayout);
        }

    }

    @Override
    public   void   onClick(View v){
        Intent intent=new Intent();
        switch(v.getId()){
            case R.id.ty_gaochan_search:

                searchFragment.show(getChildFragmentManager(), "SearchFragment");
                break;

        }
    }
    /**
     * Requests module "22", category "159", five posts per page, along with the search keyword,
     * the login uid and AppContext's latitude and longitude.
     */
    private void list(){
        String loginUid= AppContext.getInstance().getLoginUid();
        Map<String, String> params=new HashMap<>();
        params.put("module","22");
        params.put("cat","159");
        params.put("serch",search);
        params.put("page",currentPage+"");
        params.put("num","5");
        params.put("users_id",loginUid);
        params.put("lat",AppContext.lat);
        params.put("lon",AppContext.lng);
        VolleyRequestUtil.RequestPost(getActivity(), "http://backend.example/forums", "tian_forums6", params,    new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                try {

                    // Gson returns null for an empty reply. The resulting exception, like any
                    // parse or bind failure, falls into the catch below, which stops both
                    // indicators so the spinner does not hang. A non-200 code also stops them
                    // without touching the list.
                    bean= gson.fromJson(result, GongXuBean.class);
                    if(bean.getCode()!=200){
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }else if(currentPage==1){
                        parseJsonRefresh(result);
                    }
                    else {
                        parseJsonMore(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // Only pages after the first are rolled back, so a failed first page never drives
                // currentPage to 0.
                if(currentPage>1){
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
               }
        });
    }
   /**
    * Loads the user's liked items for the module named by the fragment's "flag" argument, ten per
    * page. The argument bundle must be set, or getArguments() returns null here.
    */
   private void shoucang(){
       cat=getArguments().getString("flag");
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("module",  cat);
        params.put("page",  currentPage+"");
        params.put("num", "10");
        params.put("users_id", loginUid);
        VolleyRequestUtil.RequestPost(getActivity(), "http://backend.example/my_zans", "my_zans", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                try {

                    bean= gson.fromJson(result, GongXuBean.class);
                    // Same page routing as list: non-200 stops the indicators, page 1 replaces the
                    // list, and later pages append.
                    if(bean.getCode()!=200){
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }else if(currentPage==1){
                        parseJsonRefresh(result);
                    }
                    else {
                        parseJsonMore(result);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
            }
        });
    }
    /**
     * Fetches the banners for interface "6". The local Gson hides the field of the same name, and
     * the result is kept in lunBoBean for the click handler.
     */
    private  void  luobo(){
        Gson gson=new Gson();
        Map<String, String> params=new HashMap<>();
        params.put("interface","6");
        VolleyRequestUtil.RequestPost(getActivity(), "http://backend.example/get_module_banners", "tian_lunbo", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener,
                VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {

                try {
                    lunBoBean=gson.fromJson(result, LunBoBean.class);//主解析
                    // The array is rebuilt at the size of the new data, so stale entries never
                    // remain. Each entry is the backend base URL plus the banner's relative path.
                    images=new String[lunBoBean.getData().size()];
                    for(int i=0;i<lunBoBean.getData().size();i++){
                        images[i]="http://backend.example/"+lunBoBean.getData().get(i).getUrl();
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

    /**
     * Pages turn automatically every 2000 ms and can also be swiped. A click at position i opens
     * the module of data item i, which holds because images was filled in the same order.
     */
    private void lunboview(final LunBoBean bean) {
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

        convenientBanner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                UIHelper.onClickBanner(getActivity(),bean.getData().get(position).getModule());
            }
        });
    }

    /**
     * Parses the reply again and replaces mDatas with page 1. It then rebuilds the adapter through
     * recycler and stops the refresh indicator. A null data list makes addAll throw
     * NullPointerException, which the loader's catch handles.
     */
    private void   parseJsonRefresh(String json){
        bean=gson.fromJson(json, GongXuBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }
    /**
     * Appends the next page to mDatas. An empty page lowers currentPage back and shows "最后一条", so
     * the next load-more asks for the same page. The load-more indicator is stopped in both cases.
     */
    private   void   parseJsonMore(String json){
        bean=gson.fromJson(json, GongXuBean.class);
        mDatas.addAll(bean.getData());
        if(bean.getData().size()>0){

            mAdapter.notifyDataSetChanged();
        }else{currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();

    }
    /**
     * Handles the reply to delete_mess. Code 200 calls autoRefresh, which reloads page 1 so the
     * deleted post drops out of the list. optInt returns 0 for a missing code, so that counts as a
     * failure, and so does a reply that is not JSON.
     */
    private StringCallback callback=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，删除失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject object=new JSONObject(response);
                if(object.optInt("code")==200){
                    ToastUtil.showSingletonShort("删除成功");
                    mRefreshLayout.autoRefresh();
                }else{
                    ToastUtil.showSingletonShort("删除失败");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showSingletonShort("删除失败");
            }
        }
    };
    /**
     * The banner calls createView once per holder and UpdateUI for each page it shows, so image_lv
     * is always the view built for this holder. FIT_XY stretches each image to fill the banner.
     */
    public class NetImageLoadHolder implements com.bigkoo.convenientbanner.holder.Holder<String> {

        private ImageView image_lv;

        @Override
        public ImageView createView(Context context) {
            image_lv = new ImageView(context);
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }

        @Override
        public void UpdateUI(Context context, int position, String path) {

            Glide.with(context).load(path).into(image_lv);
        }


    }

}
