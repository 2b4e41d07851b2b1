/*
 * Lists one user's posts for a single module in pages of 10, with pull-to-refresh and load-more.
 * Pull-to-refresh sets currentPage to 1 and load-more increments it. Both then call list(), which
 * posts the request and sends the reply to one of two parsers. The page-1 parser replaces mDatas
 * and rebuilds the adapter, and the later-page parser appends to the shared mDatas. Loading starts
 * lazily: lazyLoad calls autoRefresh only once initData has run and the fragment is visible. Each
 * row can delete its post, and a successful delete reloads page 1.
 */
package com.qcloud.phonelive.tianyuan.main.user.fabu;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;
import com.qcloud.phonelive.tianyuan.main.zhenduan.ZhenduanMessageActivity;
import com.qcloud.phonelive.tianyuan.view.ImagePreviewActivity;
import com.qcloud.phonelive.tianyuan.view.NineGridTestLayout;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

/**
 * 功能描述:我发布的
 */
public class TyMyfabuFragment extends BaseFragment {



    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<FabuBean.DataBean, BaseViewHolder> mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * The one backing list the adapter is built on. Page 1 replaces its contents and later pages
     * append to it.
     */
    private List<FabuBean.DataBean> mDatas = new ArrayList<>();
    private FabuBean bean;
    //刷新
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    /**
     * Page number sent to the server. It stays 0 until the first refresh sets it to 1.
     */
    private int currentPage = 0;
    /**
     * Set by initData so lazyLoad can tell the refresh layout exists before it calls autoRefresh.
     */
    protected boolean isCreated = false;

    Gson gson = new Gson();

    /**
     * Owner of the listed posts, taken from the fragment arguments. It also controls whether
     * delete buttons show.
     */
    private String userid;
    private TextView fabu;
    private TextView week;
    private ImageView back;


    //主頁面带来的
    private String module;


    private Dialog dialog;


    /**
     * Handles the delete request result. A reply that ApiUtils.newchecksuccess accepts (non-null)
     * resets to page 1 and reloads, so the deleted row disappears. Anything else, including a
     * network error, only shows a toast.
     */
    private final StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("\u5220\u9664\u5931\u8d25");
        }

        @Override
        public void onResponse(String response, int id) {
            String success =  ApiUtils.newchecksuccess(response);
            if (success != null) {
                ToastUtil.showSingletonShort("\u5220\u9664\u6210\u529f");
                currentPage = 1;
                list();
            } else {
                ToastUtil.showSingletonShort("\u5220\u9664\u5931\u8d25");
            }
        }
    };
    private ImageView search_ima;

    private void parseJsonRefresh(String response) {
        // Builds a new adapter on every first-page load. parseJsonMore uses mAdapter, so a first
        // page must have loaded before more pages can be shown.
        bean = gson.fromJson(response, FabuBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());

        if (mDatas.size() > 0) {
            // Shows the "hasno" placeholder only when the first page comes back with no items.
            find(R.id.hasno).setVisibility(View.GONE);
        } else {
            find(R.id.hasno).setVisibility(View.VISIBLE);
        }

        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();

    }

    /**
     * Appends the next page to mDatas and refreshes the adapter when the page has items.
     */
    private void parseJsonMore(String response) {
        bean = gson.fromJson(response, FabuBean.class);

        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            // An empty page undoes the load-more increment. For example, page 3 coming back empty
            // sets currentPage back to 2, so the next load-more asks for page 3 again.
            currentPage--;
            ToastUtil.showSingletonShort("\u6700\u540e\u4e00\u6761");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    @Override
    protected void initView() {
        mRecyclerView = find(R.id.zixun_recycler_view);

        // Both arguments are set by the hosting activity and are needed before any request, since
        // list() sends them.
        module = getArguments().getString("module");
        userid = getArguments().getString("userid");

        search_ima = find(R.id.ty_gaochan_search);
        // The shared layout has a search icon that this list does not use.
        search_ima.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        /** 用开始判断,该方法是否已被调用*/
        isCreated = true;
        // Only created here. It is attached to the RecyclerView each time recycler() builds a new
        // adapter.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView = find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);

        fabu =(TextView) find(R.id.dongtai_fabu);

        // 初始化刷新
        mRefreshLayout = find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("\u66f4\u65b0\u4e8e MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("\u66f4\u65b0\u4e8e %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {//下拉刷新
                // Refreshing always restarts at page 1, which makes list() take the replacing
                // path.
                currentPage = 1;
                list();

            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {//上拉加载更多
                // Asks for the next page. A failed or empty response rolls this back again.
                currentPage = currentPage + 1;
                list();
            }
        });
        // Starts the first load if the fragment is already visible. Otherwise onVisible does it
        // later.
        lazyLoad();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Runs again on every return to visibility, so each time the tab is shown again the list
        // reloads from page 1.
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 懒加载
     */
    private void lazyLoad() {
        // Returns early if the views are not set up yet or the fragment is hidden. autoRefresh
        // starts the refresh animation, which reaches the onRefresh listener and so list().
        if (!isCreated || !isVisible) {
            return;
        }
        mRefreshLayout.autoRefresh();
    }

    /**
     * recycleview 赋值
     */
    private void recycler(){
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<FabuBean.DataBean, BaseViewHolder>(R.layout.ty_item_fabu, mDatas) {

            @Override
            protected void convert(BaseViewHolder helper, FabuBean.DataBean item) {
                Button  delete = helper.getView(R.id.wenda_delete);
                // Delete buttons show only when the listed user is the logged-in user. This holds
                // for the activity's tabs, which pass that uid.
                if (userid.equals(AppContext.getInstance().getLoginUid())) {
                    delete.setVisibility(View.VISIBLE);
                } else {
                    delete.setVisibility(View.GONE);
                }
                helper.setText(R.id.ty_gaochan_time, DateUtils.timeLogic(DateUtils.timedate(item.getCreate_time() + "")));
                helper.setText(R.id.ty_gaochan_title, item.getContent());
                helper.setText(R.id.ty_fabu_jieda, item.getComment_num() + "\u89e3\u7b54");
                NineGridTestLayout mGroupLayout = helper.getView(R.id.l_pictures);
                List<String> imgs = new ArrayList<>();
                for (int i = 0; i < item.getPic().size(); i++) {
                    // Each picture path gets the media base prefix and its backslashes turned into
                    // slashes. For example, "a\b.jpg" becomes ".../a/b.jpg".
                    Uri uri = Uri.parse(("http://media.example/"+item.getPic().get(i)).replace("\\","/"));
                    imgs.add(uri + "");
                }
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes by post id. The shared callback reloads page 1 on success.
                        PhoneLiveApi.delete_mess(item.getId()+"", callback);
                    }
                });
                mGroupLayout.setListener(new OnItemPictureClickListener() {
                    // The shared-element transition uses getTransitionName, which needs API 21, so
                    // the annotation marks that requirement.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int itemPosition, int imagePosition, String url, List<String> urlList, ImageView imageView) {
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) urlList);
                        intent.putExtra(TCConstants.START_ITEM_POSITION, itemPosition);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, imagePosition);
                        ActivityOptions opt = ActivityOptions.makeSceneTransitionAnimation(getActivity(),
                                imageView, imageView.getTransitionName());
                        startActivity(intent, opt.toBundle());
                    }
                });
                // Tells the grid which row it belongs to, so a picture click can pass both the row
                // and image positions to the preview screen.
                mGroupLayout.setItemPosition(helper.getAdapterPosition());
                mGroupLayout.setSpacing(5f);
                mGroupLayout.setUrlList(imgs);

                helper.setOnClickListener(R.id.row_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the post's detail screen with its id as "flag" and "myfabu" as the
                        // message type.
                        Intent intent = new Intent(getActivity(), ZhenduanMessageActivity.class);
                        intent.putExtra("flag", item.getId() + "");
                        intent.putExtra("msg_type", "myfabu"); //我的发布
                        startActivity(intent);
                    }
                });


            }

        });
    }
    /**
     * 数据获取
     */
    private void list() {
        Map<String,String> params=new HashMap<>();
        params.put("users_id",userid);
        params.put("page",""+currentPage);
        // Pages hold 10 posts, and "page" is the 1-based currentPage.
        params.put("num","10");
        params.put("module",module);


        VolleyRequestUtil.RequestPost(getActivity(), "http://media.example/my_articles", "ty_fabu_list", params, new VolleyListenerInterface(getActivity(),VolleyListenerInterface.mListener,VolleyListenerInterface.mErrorListener){

            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, FabuBean.class);
                    // A non-200 code only stops both spinners and leaves mDatas and currentPage as
                    // they are.
                    if (bean.getCode() != 200) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    } else {
                        // The page number at send time decides the path: page 1 replaces the list
                        // and any later page appends.
                        if (currentPage == 1) {  //第一页
                            parseJsonRefresh(result);
                        } else {  //下一页
                            parseJsonMore(result);
                        }
                    }
                } catch (NullPointerException e) {
                    // Catches a reply that parses to null or has no data list, and stops both
                    // spinners so the layout does not keep loading.
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("\u670d\u52a1\u5668\u5f02\u5e38\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                // Undoes a load-more increment so the failed page is asked for again next time.
                // For example, 3 goes back to 2. Page 1 is left unchanged.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void onClick(View view) {

    }




}
