/*
 * Lists the current user's answers from the all_answers endpoint, ten per page, in a vertical list
 * with pull-to-refresh and load-more. initData wires the listeners and calls autoRefresh, so the
 * first page loads as soon as the screen starts. Refresh sets currentPage to 1 and load-more
 * increments it before list() posts the request. A code-200 reply for page 1 goes to
 * parseJsonRefresh, which replaces mDatas, toggles the empty view and rebuilds the adapter; later
 * pages go to parseJsonMore. Each row shows the author, level, text, a picture grid that opens a
 * preview and a relative time, and tapping a row opens the answer details.
 */
package com.qcloud.phonelive.tianyuan.main.user.my;

import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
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
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;
import com.qcloud.phonelive.tianyuan.view.ImagePreviewActivity;
import com.qcloud.phonelive.tianyuan.view.NineGridTestLayout;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class JiedaActivity extends BaseActivity {
    private TYActivityTitle back;
    private ImageView search_ima;
    private String userid;
    private Dialog dialog;
    private JieBean bean;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Shared with every adapter built in recycler(); it is always cleared and refilled in place.
     */
    private List<JieBean.DataBean> mDatas=new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    private  BaseQuickAdapter<JieBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Page sent with the request: refresh sets 1 and load-more adds 1. An empty later page or a
     * network error steps it back, but the NullPointerException path does not.
     */
    private int currentPage=0;
    Gson gson=new Gson();
    /**
     * Level names indexed directly by identity, so the indexes are 0 to 4, with an empty name at
     * 0.
     */
    private String[] xiabiao = {"","农友","农技达人","农资店","专家"} ;

    @Override
    public int bindLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }


    @Override
    public void initView(View view) {
        back= $(R.id.chanpin_title);
        mRecyclerView = $(R.id.zixun_recycler_view);
        search_ima= $(R.id.ty_gaochan_search);
        // The shared layout shows its title bar here, with the return action closing the screen,
        // and hides the search icon.
        back.setVisibility(View.VISIBLE);
        search_ima.setVisibility(View.GONE);
        back.setTitle("我的解答");
        back.setMoreText("");
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {

        mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        mRefreshLayout = $(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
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
        // autoRefresh fires the refresh listener, which sets page 1 and calls list().
        mRefreshLayout.autoRefresh();
    }

    private void parseJsonRefresh(String json) {
        bean = gson.fromJson(json, JieBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // The hasno view is shown only when page 1 comes back empty; later pages never change it.
        if(mDatas.size()>0){
            $(R.id.hasno).setVisibility(View.GONE);
        }else{
            $(R.id.hasno).setVisibility(View.VISIBLE);
        }
        // A new adapter is built on each page-1 load; parseJsonMore needs one to exist, so
        // mAdapter is null until page 1 has succeeded once.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, JieBean.class);
        mDatas.addAll(bean.getData());
        if(bean.getData().size()>0) {
            mAdapter.notifyDataSetChanged();
        }else{
            // For example, page 4 returning nothing puts currentPage back to 3 and shows the
            // last-item toast, so the next load-more asks for 4 again.
            currentPage=currentPage-1;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }
    private void recycler(){
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<JieBean.DataBean, BaseViewHolder>(R.layout.ty_activity_jieda,mDatas){

            @Override
            protected void convert(final BaseViewHolder helper,final JieBean.DataBean item) {
                CircleImageView img = helper.getView(R.id.jieda_head);
                TextView dengji = (TextView)helper.getView(R.id.jieda_dengji);
                // identity selects a background at identity - 1 and a name in xiabiao at identity.
                // An identity of 1 reads background[0] and xiabiao[1], while 0 gives index -1 and
                // throws.
                dengji.setBackgroundResource(TCConstants.background[item.getIdentity() - 1 ]);
                final NineGridTestLayout layout=helper.getView(R.id.l_pictures);
                // Unlike the pictures below, the avatar gets no server prefix and only has its
                // backslashes replaced; the "" concatenation turns a null into the text "null".
                String pic = ""+item.getAvatar();
                pic=pic.replace("\\","/");
                GlideApp.with(JiedaActivity.this).load(pic).error(R.mipmap.erro).into(img);
                helper.setText(R.id.jieda_name, item.getNickname()+"");
                helper.setText(R.id.jieda_content,item.getContent()+"");
                helper.setText(R.id.jieda_place, "");
                // The badge text is the level name, a slash and the grade; for example, identity 4
                // with grade 3 gives 专家/3.
                helper.setText(R.id.jieda_dengji, xiabiao[item.getIdentity()]+"/"+item.getIdentity_grade());
                String url= "";
                final List<String> list = new ArrayList<>();
                // Each relative picture path gets the server prefix and forward slashes, and a new
                // list is built on every bind.
                for(int i = 0;i < item.getPic().size();i++){
                    String value = item.getPic().get(i);
                     url= "http://api.service-host.example/"+value;
                    url=url.replace("\\","/");
                    Uri uri = Uri.parse(url);
                    list.add(""+uri);
                }

                layout.setListener(new OnItemPictureClickListener() {
                    // makeSceneTransitionAnimation and getTransitionName need API 21, which the
                    // annotation declares.
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int position, int picturePosition, String picture, List<String> urlList, ImageView imageView) {
                        Intent intent = new Intent(JiedaActivity.this, ImagePreviewActivity.class);
                        //设置图片url的集合
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) urlList);
                        //设置整个界面的item位置
                        intent.putExtra(TCConstants.START_ITEM_POSITION, position);
                        //设置九宫格的图片索引图
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, picturePosition);
                        //告诉系统现在开始执行跳转动画 设置点击的view
                        ActivityOptions optionsCompat = ActivityOptions
                                .makeSceneTransitionAnimation(
                                        JiedaActivity.this, imageView, imageView.getTransitionName());
                        // The clicked thumbnail is the shared element, so it animates into the
                        // preview screen.
                        startActivity(intent, optionsCompat.toBundle());
                    }
                });
                // The row's adapter position is stored in the grid and comes back as position on a
                // picture click, which the preview receives as START_ITEM_POSITION.
                layout.setItemPosition(helper.getAdapterPosition());
                layout.setSpacing(5);
                layout.setUrlList(list);
                String c_time = item.getCreate_time() + "";
                // create_time is turned into a string, converted by DateUtils.timedate, and that
                // result is passed on to timeLogic.
                String time = DateUtils.timedate(c_time);
                //距现在多久前
                String last_time = DateUtils.timeLogic(time);
                helper.setText(R.id.jieda_time, last_time);
                helper.setOnClickListener(R.id.jieda_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Details open with the answer id and the type "all_answers", the same
                        // name as the list endpoint and request tag.
                        Intent i = new Intent(JiedaActivity.this,TiwenDetailsActivity.class);
                        i.putExtra("id",""+item.getId());
                        i.putExtra("type","all_answers");
                        startActivity(i);
                    }
                });
            }
        };

        mRecyclerView.setAdapter(mAdapter);
    }
    private void list() {
        String user=AppContext.getInstance().getLoginUid();
        Map<String, String> param = new HashMap<>();
        //用户id
        param.put("users_id",user);
        //当前页
        param.put("page", currentPage + "");
        //数目
        param.put("num","10");
        String url="http://api.service-host.example/all_answers";
        // The request is posted with the tag "all_answers", and its result comes back through the
        // callbacks below.
        VolleyRequestUtil.RequestPost(this, url, "all_answers", param, new VolleyListenerInterface(this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, JieBean.class);
                    // The body is parsed here only to read the code, and the parse helpers parse
                    // it again. Any code other than 200 stops both spinners and leaves currentPage
                    // unchanged.
                    if(bean.getCode()==200){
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
                    // A NullPointerException, such as one from a null data list, stops both
                    // spinners and shows the error toast, but unlike onMyError it leaves
                    // currentPage as it was.
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                    ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // Only pages above 1 are rolled back, so a failed refresh keeps currentPage at 1,
                // while a failed page 3 returns to 2.
                if(currentPage>1){
                    currentPage=currentPage-1;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });

    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
