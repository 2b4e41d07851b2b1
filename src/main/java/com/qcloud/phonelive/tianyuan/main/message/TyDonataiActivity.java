/*
 * Shows the logged-in user's "dynamic" messages as a paged, pull-to-refresh list of posts, each
 * with avatar, text, a picture grid and a stage label. initData wires the refresh layout so that a
 * pull resets currentPage to 1 and a load-more raises it by one. Both then call list(), which
 * posts that page to get_msgs. A response with code 200 goes to parseJsonRefresh when the page is
 * 1, which replaces mDatas and rebuilds the adapter, and to parseJsonMore otherwise, which
 * appends. mDatas, mAdapter and currentPage are shared by these callbacks, and each response path
 * ends by stopping the refresh or load-more animation.
 */
package com.qcloud.phonelive.tianyuan.main.message;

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
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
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
import com.qcloud.phonelive.tianyuan.main.zhenduan.ZhenduanMessageActivity;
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

public class TyDonataiActivity extends BaseActivity{
    private RecyclerView mRecyclerView;
    private RecyclerView.LayoutManager mLayoutManager;
    private BaseQuickAdapter<Message_Bean.DataBean,BaseViewHolder> mAdapter;
    /**
     * Backing list handed by reference to each adapter built in recycler(); the parse methods
     * change it in place and then notify the adapter, so the same list object must stay in use.
     */
    private List<Message_Bean.DataBean> mDatas=new ArrayList<>();
    private RefreshLayout mRefreshLayout;
    /**
     * Starts at 0, but the autoRefresh in initData runs onRefresh at once and sets it to 1. After
     * that it holds the page last requested, and it is stepped back by one when a load-more comes
     * back empty or fails.
     */
    private int currentPage=0;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private TYActivityTitle back;
    private String type;
    private Dialog dialog;
    private TextView fabu;
    private TextView week;
    private Message_Bean bean;
    private String userid;
    protected boolean isCreated = false;
    Gson gson = new Gson();

    /**
     * Appends a later page. Items are added before the size check, so an empty page leaves mDatas
     * as it was. currentPage is then stepped back, so the next load-more asks for the same page
     * again: page 4 comes back empty, currentPage drops to 3, and the next load-more requests 4
     * again.
     */
    private void parseJsonMore(String json) {
        bean = gson.fromJson(json, Message_Bean.class);
        mDatas.addAll(bean.getData());
        if(bean.getData().size()>0){
            mAdapter.notifyDataSetChanged();
        }else{
            currentPage-=1;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    /**
     * 解析Json
     */
    private void parseJsonRefresh(String json) {
        currentPage=1;
        bean = gson.fromJson(json, Message_Bean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // A new adapter is created and attached on every first-page response, over the same
        // mDatas. This is the only place mAdapter is assigned, so parseJsonMore can only notify
        // after a first page has been shown here.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }
    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(final View view) {
        type= getIntent().getStringExtra("type");
        back = $(R.id.tiezi_back);
        mRecyclerView = $(R.id.zixun_recycler_view);
        mRefreshLayout = $(R.id.refreshLayout);

        back.setTitle("动态");
        // The title's return button hands result code 1 with an empty Intent back to the activity
        // that started this one, then closes.
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                setResult(1,intent);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        mLayoutManager=new LinearLayoutManager(this,OrientationHelper.VERTICAL,false);
        //获取经典样式Header
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        //修改时间格式
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        //获取加载 Progress 资源用于动画
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        // Pull-to-refresh always restarts at page 1, so its response goes through
        // parseJsonRefresh.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage=1;
                list();
            }
        });
        // Load-more asks for the next page; parseJsonMore or onMyError undo the increment when
        // nothing new arrives.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                currentPage=currentPage+1;
                list();
            }
        });
        // Starts a refresh as soon as the screen is set up, which runs onRefresh above and so
        // sends the first request.
        mRefreshLayout.autoRefresh();
    }

    private void recycler() {

        mRecyclerView.setLayoutManager(mLayoutManager);
        // convert runs for each bound row of ty_item_wenti and sets every view from its item,
        // because rows are reused.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<Message_Bean.DataBean, BaseViewHolder>(R.layout.ty_item_wenti,mDatas) {

            @Override
            protected void convert(final BaseViewHolder helper, final Message_Bean.DataBean item) {
                CircleImageView message_head=helper.getView(R.id.ty_item_zhenduan_head);
                NineGridTestLayout nine=helper.getView(R.id.l_pictures);
                // Backslashes in the avatar path become forward slashes. A null avatar becomes the
                // text "null" through the concatenation, and a failed load shows R.mipmap.erro.
                String url=(item.getAvatar()+"").replace("\\","/");
                GlideApp.with(TyDonataiActivity.this)
                        .load(url)
                        .error(R.mipmap.erro)
                        .into(message_head);
                helper.setText(R.id.ty_item_zhen_name,""+item.getNickname());
                helper.setText(R.id.ty_item_zhen_text,""+item.getContent());
                helper.setText(R.id.ty_item_zhen_place,"("+item.getArea()+")");
                helper.setText(R.id.ty_zhen_ping_text,item.getComment_num()+"评论");
                GridView gridView=helper.getView(R.id.ty_item_zhen_grid);
                List<String> images = new ArrayList<>();
                // Each picture path gets the server base address in front and its backslashes
                // turned into forward slashes, so img\a.jpg becomes the base address followed by
                // img/a.jpg.
                for (int i = 0; i < item.getPic().size(); i++) {
                    images.add(""+ Uri.parse(("http://admin.app.example/"+item.getPic().get(i)).replace("\\","/")));
                }
                nine.setListener(new OnItemPictureClickListener() {
                    /**
                     * 处理item点击事件,显示大图
                     * @param itemPosition 布局位置
                     * @param pictureIndex 图片位置
                     * @param pictureUrl   图片链接
                     * @param pictureUrls  图片链接集合
                     * @param imageView    对应ImageView
                     */
                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public void onItemPictureClick(int itemPosition, int pictureIndex, String pictureUrl, List<String> pictureUrls, ImageView imageView) {
                        // Opens ImagePreviewActivity with every URL of this post and the tapped
                        // index, animating from the tapped ImageView as a shared element. Scene
                        // transitions and getTransitionName need Lollipop, hence the annotation on
                        // this method.
                        Intent intent = new Intent(TyDonataiActivity.this, ImagePreviewActivity.class);
                        // pictureUrls must really be an ArrayList for this cast to succeed.
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) pictureUrls);
                        intent.putExtra(TCConstants.START_ITEM_POSITION, itemPosition);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, pictureIndex);
                        ActivityOptions optionsCompat = ActivityOptions.makeSceneTransitionAnimation(TyDonataiActivity.this,imageView,imageView.getTransitionName());
                        TyDonataiActivity.this.startActivity(intent,optionsCompat.toBundle());
                    }
                });
                //设置图片的位置索引
                nine.setItemPosition(helper.getAdapterPosition());
                //设置图片之间的间隙
                nine.setSpacing(5);
                //根据图片数量的变化，动态调整图片的显示
                nine.setUrlList(images);
                helper.setText(R.id.ty_item_zhonglei,item.getCat_name());
                // Times holds a stage code: 1 is shown as not yet planted out, and 2 to 7 as day
                // ranges in steps of 20, up to 101 days and more. Codes outside 1 to 7 write
                // nothing, so the view keeps its earlier text.
                switch (item.getTimes()){
                    case 1:
                        helper.setText(R.id.ty_item_dingzhi,"未定植");
                        break;
                    case 2:
                        helper.setText(R.id.ty_item_dingzhi,"1-20天");
                        break;
                    case 3:
                        helper.setText(R.id.ty_item_dingzhi,"21-40天");
                        break;
                    case 4:
                        helper.setText(R.id.ty_item_dingzhi,"41-60天");
                        break;
                    case 5:
                        helper.setText(R.id.ty_item_dingzhi,"61-80天");
                        break;
                    case 6:
                        helper.setText(R.id.ty_item_dingzhi,"81-100天");
                        break;
                    case 7:
                        helper.setText(R.id.ty_item_dingzhi,"101天以上");
                        break;
                }
                // create_time is turned into a string and formatted by DateUtils.timedate.
                helper.setText(R.id.ty_item_time, DateUtils.timedate(""+item.getCreate_time()));

                // Tapping the row opens ZhenduanMessageActivity with the item id, as a string, in
                // the extra "flag".
                helper.setOnClickListener(R.id.rl_click, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent=new Intent(TyDonataiActivity.this, ZhenduanMessageActivity.class);
                        intent.putExtra("flag",""+item.getId());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Requests one page of the current user's "dynamic" messages, 10 per page, under the request
     * tag "get_msgs". The page number is read from currentPage when the call is made, so callers
     * set it first.
     */
    private void list() {
        String id= AppContext.getInstance().getLoginUid();
        Map<String,String> params=new HashMap<>();
        params.put("users_id",id);
        params.put("page",""+currentPage);
        params.put("num","10");
        params.put("type","dynamic");
        VolleyRequestUtil.RequestPost(TyDonataiActivity.this, "http://admin.app.example/get_msgs", "get_msgs", params, new VolleyListenerInterface(TyDonataiActivity.this,
                VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try{
                    // Parsed here only to read the code; the parse methods parse the same text
                    // again to get the data.
                    bean=gson.fromJson(result,Message_Bean.class);
                    switch (bean.getCode()){
                        case 200:
                            // currentPage, not which listener started the request, decides between
                            // replacing and appending.
                            if (currentPage==1){
                                parseJsonRefresh(result);
                            }else{
                                parseJsonMore(result);
                            }
                            break;
                        // Any code other than 200 leaves the list unchanged and only stops both
                        // animations.
                        default:
                            mRefreshLayout.finishLoadmore();
                            mRefreshLayout.finishRefresh();
                            break;
                    }

                }catch (NullPointerException e){
                    // A null in the parsed response, such as missing data, lands here. Both
                    // animations are stopped so the layout does not stay in a loading state.
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                // A failed load-more steps currentPage back, so the same page is asked for next
                // time; at page 1 there is nothing to step back.
                if(currentPage>1){
                    currentPage-=1;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }
    @Override
    public int bindLayout() {
        // Same layout that TyTongzhiActivity uses; it has to provide tiezi_back,
        // zixun_recycler_view and refreshLayout.
        return R.layout.activity_tiezi;
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

}
