/*
 * Shows one marketplace post (supply, demand, labour or second-hand) with its comment thread, and
 * lets a logged-in user comment, reply and toggle a favourite. initView reads the post id and text
 * from the Intent and labels the category. message() then fetches the post details and fills the
 * header views. At the end of that success handler, autoRefresh fires the refresh listener, which
 * loads comment page 1 through huifu; pulling up loads later pages. Comment and reply dialogs
 * share a draft kept in AppContext under "comment". After a successful post, the new item is added
 * to the list locally.
 */
package com.qcloud.phonelive.tianyuan.main.yule;

import android.app.Activity;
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
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.qcloud.phonelive.tianyuan.main.zhenduan.CommentExpandAdapter;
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

/**
 * Depends on BaseActivity's hooks: bindLayout, initView, initData, widgetClick and doBusiness.
 * initView must have bound the header views before the post-detail response arrives, because
 * message() writes into them.
 */
public class GongXuMessageActivity extends BaseActivity {
    /**
     * Last post-detail response; the avatar click listener reads it at click time to pick the
     * profile screen and user id.
     */
    private ZhenMessBean bean;
    /**
     * Poster's user id as a string, copied from the post-detail response.
     */
    private String users_id;
    /**
     * id is the post id, taken from the "flag" extra and sent as id or articles_id in every
     * request.
     */
    private String id, cat, newtext, laowuname, mobile, adept,category,guoshu,showSave;
    private CircleImageView head;
    private TextView name, place, fabu, bt_comment, context, text_huifu, xiangxi_address, week, dengji, gongxutext, zuowu;
    private NineGridTestLayout nineGridTestLayout;
    private TYActivityTitle back;
    private CheckBox shoucang;
    /**
     * Mirrors the favourite state: 1 favourited, 0 not. It is set from zans_status and flipped
     * only when forums_zan answers code 200.
     */
    private int flag = 0;

    /**
     * Overwritten by every comment-page response, including the parse that huifu does just to read
     * the code.
     */
    private CommentBean commentBean = new CommentBean();
    /**
     * The bottom sheet currently open. Each show*Dialog call replaces it, and the send handlers
     * dismiss whichever one is current.
     */
    private BottomSheetDialog dialog;
    private CommentExpandAdapter adapter;
    /**
     * Backing list for the adapter: a refresh replaces its contents, a load-more appends to it.
     */
    private List<CommentDetailBean> commentsList = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Page number sent to get_forum_comment. Refresh sets it to 1 and load-more raises it first;
     * it is rolled back when a later page is empty or the request fails.
     */
    private int currentPage = 0;
    /**
     * Either "gongxu" or "laowu"; sent with every new comment and reply.
     */
    private String msg_type;

    private CommentExpandableListView expandableListView;

    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private RecyclerView.LayoutManager mLayoutManager;
    private Drawable mDrawableProgress;

    /**
     * Runs for page 1. It replaces the whole list and rebuilds the adapter (initExpandableListView
     * makes a new one each time), then stops the refresh spinner.
     */
    private void parseJsonRefresh(String jsonData) {
        commentBean = gson.fromJson(jsonData, CommentBean.class);
        commentsList.clear();
        commentsList.addAll(commentBean.getData());
        initExpandableListView(commentsList);
        adapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Runs for pages above 1 and appends the new page. If the page is empty, currentPage is
     * stepped back so the next pull asks for the same page again. For example, if page 3 comes
     * back empty, currentPage returns to 2 and the next load-more requests 3 again.
     */
    private void parseJsonMore(String jsonData) {
        commentBean = gson.fromJson(jsonData, CommentBean.class);
        commentsList.addAll(commentBean.getData());
        if (commentBean.getData().size() > 0) {
            initExpandableListView(commentsList);
            adapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        // Stops the load-more spinner on both branches, whether or not rows arrived.
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_gongxu_message;
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        // The post id arrives under the "flag" extra key, not "id".
        id = intent.getStringExtra("flag");
        cat = intent.getStringExtra("cat");
        newtext = intent.getStringExtra("newtext");
        // A missing newtext becomes "" so the setText below shows an empty text instead of
        // failing.
        if (newtext == null) {
            newtext = "";
        }
        laowuname=intent.getStringExtra("name");
        mobile=intent.getStringExtra("mobile");
        adept=intent.getStringExtra("adept");
        category=intent.getStringExtra("category");
        back = (TYActivityTitle) $(R.id.zhenduan_back);
        shoucang = (CheckBox) $(R.id.wenti_shoucang);
        // The favourite box stays hidden unless showSave holds "1".
        shoucang.setVisibility(View.GONE);
        if (showSave!=null&&showSave.equals("1")){
            shoucang.setVisibility(View.VISIBLE);
        }
        gongxutext = (TextView) $(R.id.gongxutext);
        zuowu = (TextView) $(R.id.zuowu);
        dengji=(TextView) $(R.id.dengji);
        xiangxi_address = (TextView) $(R.id.place);
        head = (CircleImageView) $(R.id.detail_page_userLogo);
        name = (TextView) $(R.id.detail_page_userName);
        place = (TextView) $(R.id.detail_page_time);
        context = (TextView) $(R.id.detail_page_story);
        expandableListView = (CommentExpandableListView) $(R.id.detail_page_lv_comment);
        mRecyclerView = (RecyclerView) $(R.id.zixun_recycler_view);
        text_huifu = (TextView) $(R.id.detail_page_do_comment);
        nineGridTestLayout = (NineGridTestLayout) $(R.id.l_pictures);
        text_huifu.setOnClickListener(this);
        shoucang.setOnClickListener(this);

        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        gongxutext.setText(newtext);
        msg_type="gongxu";
        // Maps the category code to a heading: "159" supply, "162" demand, "161" labour, and any
        // other code second-hand. Only the labour branch changes msg_type and replaces the post
        // text. cat must be non-null here, because compareTo is called on it.
        if (cat.compareTo("159") == 0) {
            zuowu.setText("商品供应");
        } else if (cat.compareTo("162") == 0) {
            zuowu.setText("商品需求");
        }else if(cat.compareTo("161")==0){
            zuowu.setText("劳务信息");
            msg_type="laowu";

            // String concatenation turns a missing extra into "null". Example: name A, mobile 1,
            // adept B with category "1" gives "【招聘】姓名:A,电话:1,擅长领域:B". Any category other than "1"
            // gets the 【应聘】 prefix instead.
            String text="姓名:"+laowuname+",电话:"+mobile+",擅长领域:"+adept;
            if(category.compareTo("1")==0){
                text="【招聘】"+text;
            }else {
                text="【应聘】"+text;
            }
            gongxutext.setText(text);
        }else {
            zuowu.setText("二手闲置");
        }
    }

    @Override
    public void initParms(Bundle parms) {
        this.setScreenRoate(true);

    }

    @Override
    public void initData() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRefreshLayout = (RefreshLayout) $(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        // Seeds the header's last-update stamp with the current time.
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();


        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes huifu take the replace path in parseJsonRefresh.
                currentPage = 1;
                huifu();
            }
        });

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                // Incremented before the request, so huifu sees a page above 1 and appends;
                // failures undo it in onMyError or parseJsonMore.
                currentPage++;
                huifu();
            }
        });

        // Comments are not requested here: message()'s success handler calls autoRefresh, so the
        // thread loads only after the post details have arrived.
        message();

    }

    @Override
    public void widgetClick(View v) {
        // Receives the clicks registered with this in initView. Both actions need a logged-in
        // user; otherwise the login chooser opens instead.
        switch (v.getId()) {
            //提交评论
            case R.id.detail_page_do_comment:
                if (AppContext.getInstance().isLogin()) {
                    showCommentDialog();
                } else {
                    UIHelper.showLoginSelectActivity(GongXuMessageActivity.this);
                }
                break;
            case R.id.wenti_shoucang:
                if (AppContext.getInstance().isLogin()) {
                    // The checkbox has already toggled visually by the time this runs; arctice_zan
                    // resets it if the server refuses.
                    arctice_zan();
                } else {
                    UIHelper.showLoginSelectActivity(GongXuMessageActivity.this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new adapter over the given list on every call and expands every group, so all
     * replies are visible. Tapping a comment group opens a reply dialog for that group's position.
     */
    private void initExpandableListView(final List<CommentDetailBean> commentsList) {

        expandableListView.setGroupIndicator(null);
        adapter = new CommentExpandAdapter(GongXuMessageActivity.this, commentsList);
        expandableListView.setAdapter(adapter);

        // 展开所有group
        for (int i = 0; i < commentsList.size(); i++) {
            expandableListView.expandGroup(i);
        }

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                if (AppContext.getInstance().isLogin()) {
                    showReplyDialog(groupPosition);
                } else {
                    UIHelper.showLoginSelectActivity(GongXuMessageActivity.this);
                }
                // 关闭默认点击展开
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Toast.makeText(GongXuMessageActivity.this, "点击了回复", Toast.LENGTH_SHORT).show();
                // Returning false leaves the child click unconsumed after the toast.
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
     * 弹出评论框
     */
    private void showCommentDialog() {
        // A fresh sheet is built per call. A draft saved under the "comment" key is restored; the
        // reply dialog uses the same key, so a draft moves between the two.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        String temp = AppContext.getInstance().GetStrMap("comment");
        if (temp != null) if (temp.length() > 0) commentText.setText(temp);

        //解决bsd显示不全的情况
        BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) commentView.getParent());
        // measure(0, 0) passes UNSPECIFIED specs (a 0 spec is UNSPECIFIED with size 0), so the
        // peek height equals the content's natural height and the sheet opens showing the whole
        // input row.
        commentView.measure(0, 0);
        mDialogBehavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = commentText.getText().toString().trim();
                // Text that is empty after trimming only shows a toast; the dialog stays open.
                if (!TextUtils.isEmpty(commentContent)) {
                    //评论成功后清除输入框内容
                    commentText.setText("");
                    AppContext.getInstance().SetStrMap("comment", "");
                    dialog.dismiss();

                    pinglun(commentContent);//评论的内容
                } else {
                    Toast.makeText(GongXuMessageActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //监听输入框内输入
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button colour depends on length. For example, "ab" stays grey and "abc"
                // turns orange, but any non-empty trimmed text can still be sent.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit stores the trimmed text, so closing the sheet without sending keeps
                // the draft for the next dialog.
                String temp = commentText.getText().toString().trim();
                AppContext.getInstance().SetStrMap("comment", temp);

            }
        });
        dialog.show();
        openKeyBoard(commentText);
    }

    /**
     * Focuses the field now and asks for the soft keyboard 200 ms later, giving the just-shown
     * dialog time to appear. The Timer runs on a background thread, so the request is posted back
     * with runOnUiThread.
     */
    public void openKeyBoard(EditText commentText) {

        commentText.setFocusable(true);
        commentText.setFocusableInTouchMode(true);
        commentText.requestFocus();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputMethodManager = (InputMethodManager) getApplication().
                                getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(commentText, 0);
                        // Puts the cursor after any restored draft.
                        commentText.setSelection(commentText.getText().length());
                    }
                });
                // Cancelling ends the Timer's thread after its single run.
                timer.cancel();
            }
        }, 200);

    }

    /**
     * 回复评论的对话框
     */
    private void showReplyDialog(final int position) {
        // Works like the comment dialog but without the peek-height adjustment. The hint names the
        // comment's author, and sending goes to hui with that comment's id and group position.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = commentView.findViewById(R.id.dialog_comment_bt);
        // position indexes commentsList, the same list the adapter shows, so group and comment
        // line up.
        commentText.setHint("回复 " + commentsList.get(position).getNickname() + " 的评论:");
        dialog.setContentView(commentView);
        String temp = AppContext.getInstance().GetStrMap("comment");
        if (temp != null) if (temp.length() > 0) commentText.setText(temp);
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replyContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(replyContent)) {
                    commentText.setText("");
                    AppContext.getInstance().SetStrMap("comment", "");
                    dialog.dismiss();

                    hui(replyContent, "" + commentsList.get(position).getId(), position);//回复的内容
                } else {
                    Toast.makeText(GongXuMessageActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //监听输入框内输入
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                String temp = commentText.getText().toString().trim();
                AppContext.getInstance().SetStrMap("comment", temp);
            }
        });
        dialog.show();
        openKeyBoard(commentText);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Requests 10 comments for currentPage. Code 200 routes page 1 to replace and later pages to
     * append; any other code, or a null inside the parsed response, just stops both spinners.
     */
    public void huifu() {

        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", currentPage + "");
        params.put("num", "10");
        VolleyRequestUtil.RequestPost(this, "http://forum-service.example/get_forum_comment", "get_forum_comment", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {

                    // Parsed here only to read the code; the chosen parse method parses the same
                    // text again.
                    commentBean = gson.fromJson(result, CommentBean.class);
                    int code = commentBean.getCode();
                    if (code == 200) {
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    } else {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // Page 1 is never decremented, since a refresh always resets it to 1; a failed
                // later page is rolled back so the next pull retries it.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 回复    create_comment_comment
     */
    private void hui(final String content, String comments_id, final int position) {

        // Posts a reply to one comment. On success it builds a reply locally from the TCConstants
        // profile fields and the current time, adds it under the group at position and expands it,
        // without reloading the thread.
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", loginUid);
        params.put("content", content);
        params.put("comments_id", comments_id);
        params.put("articles_id", id);
        params.put("msg_type", msg_type);
        VolleyRequestUtil.RequestPost(this, "http://forum-service.example/create_comment_comment", "create_comment_comment", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (!isCodeOk(result)) {
                    ToastUtil.showSingletonShort("回复失败");
                    return;
                }
                // DateUtils' result is parsed as an int; a non-numeric string would throw
                // NumberFormatException here.
                int time = Integer.parseInt(DateUtils.dataOne(DateUtils.getCurrentTime_Today()));
                ReplyDetailBean replyDetailBean = new ReplyDetailBean(TCConstants.name, content, TCConstants.identry, TCConstants.dengji, time, TCConstants.head, TCConstants.place);
                adapter.addTheReplyData(replyDetailBean, position);
                expandableListView.expandGroup(position);
                Toast.makeText(GongXuMessageActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * 评论   create_forum_comment
     */
    private void pinglun(final String content) {

        // Posts a top-level comment. On success it appends the comment locally, but only if the
        // adapter exists (it is created by the first comment page), then reloads page 1, which
        // rebuilds the list from the server.
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", loginUid);
        params.put("content", content);
        params.put("articles_id", id);
        params.put("msg_type", msg_type);
        VolleyRequestUtil.RequestPost(this, "http://forum-service.example/create_forum_comment", "create_forum_comment", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (!isCodeOk(result)) {
                    ToastUtil.showSingletonShort("评论失败");
                    return;
                }
                int time = Integer.parseInt(DateUtils.dataOne(DateUtils.getCurrentTime_Today()));
                CommentDetailBean commentDetailBean = new CommentDetailBean(TCConstants.name, content, TCConstants.identry, TCConstants.dengji, time, TCConstants.head, TCConstants.place);
                if (adapter != null) {
                    adapter.addTheCommentData(commentDetailBean);
                }
                Toast.makeText(GongXuMessageActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                // Setting page 1 before huifu makes the reload replace the list, so the locally
                // added item is swapped for server data.
                currentPage = 1;
                huifu();
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * Returns true only when the text is a JSON object whose code reads "200". org.json's
     * getString turns a numeric 200 into "200", so both forms pass. Malformed JSON or a missing
     * code throws JSONException and returns false.
     */
    private boolean isCodeOk(String result) {
        try {
            return "200".equals(new JSONObject(result).getString("code"));
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * 获取贴子信息
     */
    private void message() {

        // Sends the post id together with the logged-in user id; the response's zans_status
        // decides the favourite box's starting state.
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("users_id", loginUid);
        VolleyRequestUtil.RequestPost(this, "http://forum-service.example/forum", "forum", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, ZhenMessBean.class);
                    String avatar = bean.getData().getAvatar();
                    // Backslashes become forward slashes, so "a\b.png" becomes "a/b.png".
                    avatar = avatar.replace("\\", "/");
                    List<String> mUrl = new ArrayList<String>();
                    for (int i = 0; i < bean.getData().getPic().size(); i++) {
                        Uri uriTemp;
                        // Each picture path is prefixed with the service base, normalized the same
                        // way and passed through Uri.parse before going into the list.
                        String tempImg = "http://forum-service.example/" + bean.getData().getPic().get(i);
                        tempImg = tempImg.replace("\\", "/");
                        uriTemp = Uri.parse(tempImg);
                        mUrl.add("" + uriTemp);
                    }
                    users_id = bean.getData().getUsers_id() + "";
                    xiangxi_address.setText(bean.getData().getAddress());
                    // Tapping a picture opens the preview with the whole URL list and the tapped
                    // positions. The clicked ImageView serves as a shared-element transition;
                    // makeSceneTransitionAnimation needs API 21, hence the annotation.
                    nineGridTestLayout.setListener(new OnItemPictureClickListener() {

                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onItemPictureClick(int itemPosition, int imagePosition, String url, List<String> mUrl, ImageView img) {
                            Intent intent = new Intent(GongXuMessageActivity.this, ImagePreviewActivity.class);
                            intent.putStringArrayListExtra("imageList", (ArrayList<String>) mUrl);
                            intent.putExtra(TCConstants.START_ITEM_POSITION, itemPosition);
                            intent.putExtra(TCConstants.START_IAMGE_POSITION, imagePosition);
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(GongXuMessageActivity.this, img, img.getTransitionName());
                            startActivity(intent, options.toBundle());
                        }
                    });
                    // The grid shows a single post, so its item position is always 0.
                    nineGridTestLayout.setItemPosition(0);
                    nineGridTestLayout.setSpacing(5);
                    nineGridTestLayout.setUrlList(mUrl);
                    Glide.with(GongXuMessageActivity.this)
                            .load(avatar)
                            .into(head);
                    place.setText(bean.getData().getArea());

                    String dengjiText="";
                    // Identity 1 to 4 map to labels; any other value leaves the label empty.
                    switch (bean.getData().getIdentity()){
                        case 1:
                            dengjiText="农友";
                            break;
                        case 2:
                            dengjiText="农技达人";
                            break;
                        case 3:
                            dengjiText="农资店";
                            break;
                        case 4:
                            dengjiText="专家";
                            break;
                    }
                    // The avatar opens the shop profile for identity 3 and the user profile for
                    // every other identity, passing the poster's id as "userid".
                    head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            if(bean.getData().getIdentity() == 3){
                                intent.setClass(GongXuMessageActivity.this, HeNongziActivity.class);
                            }else {
                                intent.setClass(GongXuMessageActivity.this,HeUserActivity.class);
                            }
                            intent.putExtra("userid",bean.getData().getUsers_id()+"");
                            startActivity(intent);
                        }
                    });
                    // Label and grade are joined with "/": identity 2 with grade 5 gives "农技达人/5".
                    dengjiText=dengjiText+"/"+bean.getData().getIdentity_grade();
                    // The background array is indexed by identity minus one, so identity 1 uses
                    // index 0. An index outside the array throws, and the catch below then skips
                    // the remaining setup, including autoRefresh.
                    dengji.setBackgroundResource(TCConstants.background[bean.getData().getIdentity()-1]);
                    dengji.setText(dengjiText);
                    name.setText(bean.getData().getNickname());
                    context.setText(bean.getData().getContent());
                    // Only status 1 checks the box and sets flag; any other value keeps the
                    // unchecked default.
                    if (bean.getData().getZans_status() == 1) {
                        shoucang.setChecked(true);
                        flag = 1;
                    }
                    // Fires the refresh listener, which sets page 1 and loads the comments.
                    mRefreshLayout.autoRefresh();

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "TCConstants.tianyuan_URl + forum : " + e.getMessage());
                }

            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    private void fitsSystemWindow(Activity activity, View view) {
        boolean needAdd = true;
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            View child = ((ViewGroup) content).getChildAt(0);
            if (child != null && ViewCompat.getFitsSystemWindows(child)) {
                needAdd = false;
                view.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
            }
        }
        if (needAdd) {
            ViewCompat.requestApplyInsets(view);
        }
    }

    /**
     * 赞
     */
    private void arctice_zan() {
        // Sends the same request to favourite or unfavourite; flag only chooses which message to
        // show. Success flips flag. Failure puts the checkbox back to match flag: checked if it
        // was favourited, unchecked if not.
        String loginUid = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("users_id", loginUid);
        params.put("id", id);

        VolleyRequestUtil.RequestPost(this, "http://forum-service.example/forums_zan", "forums_zan", params, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("200")) {
                        if (flag == 1) {
                            ToastUtil.showSingletonShort("取消成功");
                            flag = 0;
                        } else {
                            ToastUtil.showSingletonShort("收藏成功");
                            flag = 1;
                        }
                    } else if (flag == 1) {
                        ToastUtil.showSingletonShort("取消失败");
                        shoucang.setChecked(true);
                    } else {
                        ToastUtil.showSingletonShort("收藏失败");
                        shoucang.setChecked(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

}
