/*
 * Shows one local-feature post fetched from the server by the id passed in the intent, with its
 * author, pictures, identity badge, a favourite checkbox and a paged, expandable comment list.
 * initView reads the intent extras and binds the views, and initData sets up the pull-to-refresh
 * header and then calls message() to load the post. Comment pages are requested by huifu() from
 * the refresh and load-more listeners, and currentPage is the shared page counter that both the
 * listeners and the result handlers adjust. The comment and reply dialogs keep one shared draft
 * under the "comment" key in AppContext and post through pinglun and hui. flag mirrors the
 * favourite state between message() and arctice_zan().
 */
package com.qcloud.phonelive.tianyuan.main.difangtese;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.interfaces.OnItemPictureClickListener;
import com.qcloud.phonelive.tianyuan.main.user.HeNongziActivity;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
import com.qcloud.phonelive.tianyuan.main.yewu.CommentExpandAdapter;
import com.qcloud.phonelive.tianyuan.main.zhenduan.bean.CommentBean;
import com.qcloud.phonelive.tianyuan.main.zhenduan.bean.CommentDetailBean;
import com.qcloud.phonelive.tianyuan.main.zhenduan.bean.ReplyDetailBean;
import com.qcloud.phonelive.tianyuan.main.zhenduan.bean.ZhenMessBean;
import com.qcloud.phonelive.tianyuan.view.CommentExpandableListView;
import com.qcloud.phonelive.tianyuan.view.ImagePreviewActivity;
import com.qcloud.phonelive.tianyuan.view.NineGridTestLayout;
import com.qcloud.phonelive.utils.UIHelper;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DiFangTeSeMessageActivity extends BaseActivity {

    private TYActivityTitle back;
    private ZhenMessBean bean;
    private CheckBox shoucang;
    private TextView time;
    private TextView zuowu;
    private TextView dengji;
    private TextView zuowu_text;
    private TextView week;
    private String showSave;
    private BottomSheetDialog dialog;
    private CommentBean commentBean=new CommentBean();
    private List<CommentDetailBean> commentsList = new ArrayList<>();
    private CommentExpandableListView expandableListView;
    private CommentExpandAdapter adapter;
    private Gson gson = new Gson();
    private CircleImageView head;
    private TextView name;
    private TextView place;
    private TextView xiangxi_address;
    private TextView context;
    private NineGridTestLayout nineGridTestLayout;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Starts at 0. A refresh sets it to 1, and load more adds 1 before the request. A load more
     * before any refresh therefore asks for page 1, and huifu treats that result as a refresh.
     */
    private int currentPage=0;
    private String id;
    private String users_id;
    private TextView bt_comment;
    private TextView fabu;
    private TextView text_huifu;
    /**
     * 1 when this user has the post favourited, set from zans_status in message() or by a
     * successful toggle in arctice_zan; 0 otherwise.
     */
    private int  flag=0;
    private Drawable mDrawableProgress;
    @Override
    public int bindLayout() {
        return R.layout.ty_activity_zhenduan_message;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        Intent intent=getIntent();
        // The post id arrives in the "flag" extra. It is sent as featureId in message(), as id in
        // huifu and arctice_zan, and as articles_id when posting comments and replies.
        id=intent.getStringExtra("flag");
        showSave=intent.getStringExtra("showSave");
        back =$(R.id.zhenduan_back);
        shoucang = $(R.id.wenti_shoucang);
        shoucang.setVisibility(View.GONE);
        // The favourite checkbox is shown only when showSave is exactly "1"; a null or any other
        // value keeps it hidden.
        if (showSave!=null&&showSave.equals("1")){
            shoucang.setVisibility(View.VISIBLE);
        }
        time =$(R.id.time);
        zuowu =$(R.id.zuowu);
        dengji =$(R.id.dengji);
        zuowu_text =$(R.id.zuowu_text);
        xiangxi_address=$(R.id.place);
        head =$(R.id.detail_page_userLogo);
        name =$(R.id.detail_page_userName);
        place =$(R.id.detail_page_time);
        context =$(R.id.detail_page_story);
        expandableListView = (CommentExpandableListView) $(R.id.detail_page_lv_comment);
        mRecyclerView =$(R.id.zixun_recycler_view);
        text_huifu =$(R.id.detail_page_do_comment);
        nineGridTestLayout=$(R.id.l_pictures);
        // Both views route their clicks to widgetClick through this activity as the listener.
        text_huifu.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The comment container and the comment button start hidden.
        $(R.id.detail_page_comment_container).setVisibility(View.GONE);
        text_huifu.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        mLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshLayout=$(R.id.refreshLayout);

        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();

        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));

        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));

        // This format replaces the SimpleDateFormat set just above, so the header shows the
        // DynamicTimeFormat pattern.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));

        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Page 1 makes huifu hand the result to parseJsonRefresh, which replaces the whole
                // list.
                currentPage=1;
                huifu();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // The page is raised before the request. huifu's error path lowers it again, and
                // parseJsonMore lowers it when the page comes back empty, so the next load more
                // asks for the same page.
                currentPage=currentPage+1;
                huifu();
            }
        });
        // Only the post itself is requested here; comments are requested when the refresh layout
        // fires its listeners.
        message();
    }
    @Override
    public void doBusiness(Context mContext) {
    }
    @Override
    public void widgetClick(View v) {
        // Both actions need a logged-in user; otherwise the login selection screen opens instead.
        switch (v.getId()) {
            case R.id.detail_page_do_comment:
                if (AppContext.getInstance().isLogin()){
                    showCommentDialog();
                }else {
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
            case R.id.wenti_shoucang:
                if (AppContext.getInstance().isLogin()) {
                    arctice_zan();
                }else {
                    UIHelper.showLoginSelectActivity(DiFangTeSeMessageActivity.this);
                }
                break;
                default:
        }
    }
    /**
     * 初始化expandableListView
     *
     * @param commentDetailsList
     */
    private void initExpandableListView(final List<CommentDetailBean> commentDetailsList) {
        expandableListView.setGroupIndicator(null);
        adapter = new CommentExpandAdapter(this, commentDetailsList);
        expandableListView.setAdapter(adapter);

        // Every group is expanded so that replies show under each comment without a tap.
        for (int i = 0; i < commentDetailsList.size(); i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (AppContext.getInstance().isLogin()){
                    showReplyDialog(groupPosition);
                }else {
                    UIHelper.showLoginSelectActivity(DiFangTeSeMessageActivity.this);
                }
                // Returning true consumes the click, so the list does not collapse or expand the
                // group and only the reply dialog (or login) follows.
                return true;
            }
        });

        /**
         * 子项被点击的时候回调
         */
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Toast.makeText(DiFangTeSeMessageActivity.this, "点击了回复", Toast.LENGTH_SHORT).show();
                // Returning false lets the list continue its default child-click handling after
                // the toast.
                return false;
            }
        });

        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });


    }

    /**
     * Focuses the field, then asks the input method to show the keyboard 200 ms later. Timer tasks
     * run on a background thread, so the work is posted back with runOnUiThread. Both dialog
     * methods call this after dialog.show().
     */
    public void openKeyBoard(final EditText editText) {

        editText.setFocusable(true);                //打开软件盘
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                        // Places the cursor at the end so a restored draft can be continued.
                        editText.setSelection(editText.getText().length());
                    }
                });
            }
        }, 200);

    }

    /**
     * 展示评论dialog
     */
    private void showCommentDialog() {
        // The dialog field is reassigned on every open, and the send handler dismisses whatever
        // dialog the field holds at click time.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        // The draft is shared with the reply dialog under the same key, so unfinished text typed
        // in one dialog appears in the other.
        String messagetext=AppContext.getInstance().GetStrMap("comment");
        if (messagetext!=null&&messagetext.length()>0){
            commentText.setText(messagetext);
        }

        /**
         * 将bsd的折叠高度设为内容高度
         */
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Zero is MeasureSpec.UNSPECIFIED with size 0, so the view reports its natural content
        // height. That height is used as the peek height so the collapsed sheet shows the whole
        // input row.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed first, so input made only of spaces counts as empty and is
                // rejected.
                String content = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    // Clearing the field fires afterTextChanged, which stores an empty draft; the
                    // explicit SetStrMap clears it as well. The success toast appears as soon as
                    // the request is sent, before the server answers.
                    commentText.setText("");
                    AppContext.getInstance().SetStrMap("comment","");
                    dialog.dismiss();
                    pinglun(content);
                    Toast.makeText(DiFangTeSeMessageActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                    //将评论数据发送到服务器，成功之后添加

                } else {
                    Toast.makeText(DiFangTeSeMessageActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This only recolours the button: more than 2 characters turns it orange,
                // otherwise grey. The button is never disabled, so a short entry such as "ab"
                // stays grey but is still sent.
                if (!TextUtils.isEmpty(s)&&s.length()>2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit saves the trimmed text as the shared draft, so closing the dialog
                // keeps it.
                AppContext.getInstance().SetStrMap("comment",commentText.getText().toString().trim());
            }
        });

        dialog.show();
        openKeyBoard(commentText);
    }

    /**
     * 展示回复dialog
     */
    private void showReplyDialog(final int position) {
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        // position is the group index from the click. It indexes commentsList because the adapter
        // was built from that same list.
        commentText.setHint("回复 " + commentsList.get(position).getNickname() + " 的评论:");
        dialog.setContentView(commentView);
        String messagetext=AppContext.getInstance().GetStrMap("comment");
        if (messagetext!=null&&messagetext.length()>0){
            commentText.setText(messagetext);
        }
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String replyContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(replyContent)) {
                    commentText.setText("");
                    AppContext.getInstance().SetStrMap("comment","");
                    dialog.dismiss();
                    // The clicked comment's id becomes comments_id, and position tells the success
                    // handler which group receives the new reply.
                    hui(replyContent,  commentsList.get(position).getId()+"",position);
                    //将回复数据发送到服务器，成功之后添加
                    Toast.makeText(DiFangTeSeMessageActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DiFangTeSeMessageActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)&&s.length()>2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppContext.getInstance().SetStrMap("comment",commentText.getText().toString().trim());
            }
        });

        dialog.show();
        openKeyBoard(commentText);
    }

    /**
     * Requests one page of 10 comments for the post. Code 200 sends the result to the refresh or
     * append parser, chosen by currentPage. A non-200 code or a NullPointerException while reading
     * the response only stops both spinners. A network error lowers pages above 1 so a retry
     * repeats the page: after page 3 fails, currentPage is 2 and the next load more asks for 3
     * again.
     */
    public void huifu(){
        Map<String, String> params = new HashMap<>();
        params.put("id",id);
        params.put("page",""+currentPage);
        params.put("num","10");
        VolleyRequestUtil.RequestPost(this, "http://admin.farmapp.example/get_forum_comment","YeWuMessageActivity", params, new VolleyListenerInterface(DiFangTeSeMessageActivity.this,VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener ) {
            @Override
            public void onMySuccess(String result) {
                try {
                    // If the body is not valid JSON for CommentBean, Gson throws a
                    // JsonSyntaxException, which this catch does not handle.
                    commentBean=gson.fromJson(result,CommentBean.class);
                    if (commentBean.getCode()==200){
                        // Page 1 replaces the list and any later page appends to it.
                        if (currentPage==1){
                            parseJsonRefresh(result);
                        }else{
                            parseJsonMore(result);
                        }
                    }else {
                        mRefreshLayout.finishLoadmore();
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
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }
    /**
     * Fills commentsList in place and then rebuilds the adapter over it, which also re-expands
     * every group.
     */
    private void parseJsonRefresh(String result) {
        commentBean=gson.fromJson(result,CommentBean.class);
        commentsList.clear();
        commentsList.addAll(commentBean.getData());
        initExpandableListView(commentsList);
        adapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }
    /**
     * Appends the page and rebuilds the view only when it has items. An empty page lowers
     * currentPage and shows "最后一条": if page 4 returns no items, currentPage drops back to 3. The
     * load-more spinner stops in both cases.
     */
    private void parseJsonMore(String result) {
        commentBean=gson.fromJson(result,CommentBean.class);
        commentsList.addAll(commentBean.getData());
        if (commentBean.getData().size()>0){
            initExpandableListView(commentsList);
            adapter.notifyDataSetChanged();
        }else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }
    /**
     * 回复评论逻辑
     * @param message
     * @param id
     * @param position
     */
    private void hui(final String message, final String id,final int position) {

        String user_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", user_id);
        params.put("content", message);
        params.put("comments_id", id);
        params.put("articles_id", DiFangTeSeMessageActivity.this.id);
        VolleyRequestUtil.RequestPost(this, "http://admin.farmapp.example/create_comment_comment", "create_comment_comment", params, new VolleyListenerInterface(DiFangTeSeMessageActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                String today = DateUtils.dataOne(DateUtils.getCurrentTime_Today());
                // Integer.parseInt throws NumberFormatException unless DateUtils.dataOne returns
                // only digits that fit in an int.
                int d = Integer.parseInt(today);
                ReplyDetailBean replyDetailBean = new ReplyDetailBean(TCConstants.name, message,TCConstants.identry , TCConstants.dengji, d , TCConstants.head, TCConstants.place);
                adapter.addTheReplyData(replyDetailBean, position);
                expandableListView.expandGroup(position);
            }
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * 评论逻辑
     * @param message
     */
    private void pinglun(final String message) {
        String  user_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", user_id);
        params.put("content", message);
        params.put("articles_id", id);
        VolleyRequestUtil.RequestPost(this, "http://admin.farmapp.example/create_forum_comment", "create_forum_comment", params, new VolleyListenerInterface(DiFangTeSeMessageActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                String today = DateUtils.dataOne(DateUtils.getCurrentTime_Today());
                int d = Integer.parseInt(today);
                CommentDetailBean commentDetailBean = new CommentDetailBean(TCConstants.name, message, TCConstants.identry, TCConstants.dengji, d, TCConstants.head, TCConstants.place);
                adapter.addTheCommentData(commentDetailBean);
                huifu();
            }
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }
    /**
     * Loads the post by featureId and fills every header view from response.data. The whole
     * handler sits in one try block. A malformed response or a missing field is logged, and the
     * views after the failing step keep their layout values.
     */
    private void message(){
        AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("featureId", id);
        VolleyRequestUtil.RequestPost(this, "http://admin.farmapp.example/feature_info", "feature_info", params, new VolleyListenerInterface(DiFangTeSeMessageActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean=gson.fromJson(result,ZhenMessBean.class);
                    // Backslashes in server paths become forward slashes. Picture paths are also
                    // prefixed with the server base, so "img\a.jpg" becomes the base followed by
                    // "img/a.jpg".
                    String head_url=bean.getData().getAvatar().replace("\\","/");
                    List<String> list = new ArrayList<>();
                    for(int i=0;i<bean.getData().getPic().size();i++){
                        list.add(""+Uri.parse(("http://admin.farmapp.example/"+bean.getData().getPic().get(i)).replace("\\","/")));

                    }
                    users_id=""+bean.getData().getUsers_id();
                    xiangxi_address.setText(bean.getData().getAddress());
                    nineGridTestLayout.setListener(new OnItemPictureClickListener() {
                        // makeSceneTransitionAnimation and getTransitionName need API 21, hence
                        // the annotation. The tapped image is the shared element for the
                        // transition into ImagePreviewActivity, which receives the full list and
                        // both positions.
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onItemPictureClick(int position, int imagePosition, String urlStr, List<String> urlList, ImageView imageView) {
                            Intent intent = new Intent(DiFangTeSeMessageActivity.this, ImagePreviewActivity.class);
                            intent.putStringArrayListExtra("imageList", (ArrayList<String>) urlList);
                            intent.putExtra(TCConstants.START_ITEM_POSITION, position);
                            intent.putExtra(TCConstants.START_IAMGE_POSITION, imagePosition);
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(DiFangTeSeMessageActivity.this, imageView, imageView.getTransitionName());
                            startActivity(intent, options.toBundle());
                        }
                    });
                    // One post fills this grid, so its item position is 0; the spacing between
                    // pictures is 5.
                    nineGridTestLayout.setItemPosition(0);
                    nineGridTestLayout.setSpacing(5);
                    nineGridTestLayout.setUrlList(list);
                    Glide.with(DiFangTeSeMessageActivity.this).load(head_url).into(head);
                place.setText(bean.getData().getArea());
                String identity="";
                // Identity codes 1 to 4 map to labels, and any other code leaves the label empty.
                switch (bean.getData().getIdentity()){
                    case 1:identity="农友";break;
                    case 2:identity="农技达人";break;
                    case 3:identity="农资店";break;
                    case 4:identity="专家";break;
                }
                head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Identity 3 opens HeNongziActivity and every other identity opens
                            // HeUserActivity; both receive the author's id as "userid".
                            if (bean.getData().getIdentity()==3){
                                intent.setClass(DiFangTeSeMessageActivity.this, HeNongziActivity.class);
                            }else {
                                intent.setClass(DiFangTeSeMessageActivity.this, HeUserActivity.class);
                            }
                            intent.putExtra("userid",""+bean.getData().getUsers_id());
                            startActivity(intent);
                        }
                    }
                );
                // The badge background is indexed by identity minus 1, so identity 1 uses index 0.
                // Identity 0, or one past the array's length, throws
                // ArrayIndexOutOfBoundsException into the catch. Time, name, content and the
                // favourite state then stay unset.
                dengji.setBackgroundResource(TCConstants.background[bean.getData().getIdentity()-1]);
                // For example, identity 2 with grade 3 shows "农技达人/3".
                dengji.setText(identity+"/"+bean.getData().getIdentity_grade());
                zuowu.setText("");
                    zuowu_text.setVisibility(View.GONE);
                time.setText(DateUtils.timedate(""+bean.getData().getCreate_time()));
                name.setText(bean.getData().getNickname());
                context.setText(bean.getData().getContent());
                // Only a status of 1 checks the box and sets flag; any other value leaves both at
                // their defaults.
                if(bean.getData().getZans_status()==1){
                    shoucang.setChecked(true);
                    flag=1;
                }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.e(TAG, "TCConstants.tianyuan_URl + forum : "+e.getMessage());
                }
            }
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * The CheckBox has already toggled itself when this runs, so flag still holds the state before
     * the tap. A "200" code flips flag to match and shows the result. Any other code, or a network
     * error, sets the box back to flag's state: with flag 0, a check followed by a failed request
     * unchecks the box and leaves flag at 0.
     */
    private void arctice_zan(){
        String user_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", user_id);
        params.put("id", id);
        VolleyRequestUtil.RequestPost(this, "http://admin.farmapp.example/forums_zan", "forums_zan", params, new VolleyListenerInterface(DiFangTeSeMessageActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // JSONObject.getString turns a numeric code into text, so both 200 and "200"
                    // match. A response without code throws JSONException, which is caught, and
                    // the box stays as toggled while flag is unchanged.
                    if (jsonObject.getString("code").equals("200")){
                        if (flag==1){
                            ToastUtil.showSingletonShort("取消成功");
                            flag=0;
                        }else {
                            ToastUtil.showSingletonShort("收藏成功");
                            flag=1;
                        }
                    }else {
                        if (flag==1){
                            ToastUtil.showSingletonShort("取消失败");
                            shoucang.setChecked(true);
                        }else {
                            ToastUtil.showSingletonShort("收藏失败");
                            shoucang.setChecked(false);
                        }
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onMyError(VolleyError error) {
                shoucang.setChecked(flag==1);
            }
        });
    }

}
