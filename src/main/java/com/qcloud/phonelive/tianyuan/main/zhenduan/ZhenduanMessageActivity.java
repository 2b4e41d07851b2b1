/*
 * Shows one forum post with its author, pictures, crop and time tags, and a paged, two-level list
 * of comments with their replies, and lets a logged-in user comment, reply and toggle a favorite.
 * initView reads the intent extras and binds views; initData then wires the pull-to-refresh layout
 * and calls message() to load the post. Once the post loads, autoRefresh fires the refresh
 * listener, which sets page 1 and calls huifu() to fetch comments; load-more raises the page and
 * calls huifu() again. Posting a comment or reply adds a local bean to the adapter and then
 * reloads page 1. Text typed in either input dialog is kept as a draft in the app-wide string map
 * under the key "comment".
 */
package com.qcloud.phonelive.tianyuan.main.zhenduan;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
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
import com.qcloud.phonelive.tianyuan.main.TyTiwenActivity;
import com.qcloud.phonelive.tianyuan.main.user.HeNongziActivity;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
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
 * Comments are fetched 10 per page; currentPage, commentsList and adapter are shared by the
 * refresh, load-more, comment and reply paths.
 */
public class ZhenduanMessageActivity extends BaseActivity {

    /**
     * Post id, read from the "flag" extra; sent as "id" when loading the post, its comments and
     * the favorite toggle, and as "articles_id" when posting.
     */
    private String id;
    //收藏
    private CheckBox shoucang;
    /**
     * Server-confirmed favorite state, 1 for saved and 0 otherwise; set from zans_status on load
     * and flipped only after a successful toggle, so a failed request can reset the checkbox to
     * it.
     */
    private int flag = 0; // 是否收藏
    private TYActivityTitle back;
    private TextView time;//时间
    private TextView zuowu;//作物
    private TextView zuowu_text;
    private TextView dengji;//农友认证等级
    private TextView xiangxi_address;
    private CircleImageView head;
    private TextView name;
    private TextView place;
    private TextView context;
    private TextView text_huifu;
    private TextView bt_comment;
    private TextView fabu;
    private TextView week;
    //回复的一级列表
    private CommentExpandableListView expandableListView;
    private RecyclerView.LayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;

    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;

    private CommentBean commentBean = new CommentBean();
    /**
     * Holds only comments whose avatar is non-null; group positions in the list view index into
     * it, so the reply dialog reads nickname and id from here.
     */
    private List<CommentDetailBean> commentsList = new ArrayList<>();
    private Gson gson = new Gson();

    private NineGridTestLayout nineGridTestLayout;

    //控制页码
    private int currentPage = 0;
    //添加评论
    private BottomSheetDialog dialog;
    /**
     * A new instance replaces this one each time a page is parsed, so it always backs the current
     * commentsList.
     */
    private CommentExpandAdapter adapter;

    /**
     * When equal to "1", the time label comes from TyTiwenActivity.datasetListY instead of
     * datasetList.
     */
    private String guoshu;//国属
    private ZhenMessBean bean;//解析
    /**
     * Only the value "1" makes the favorite checkbox visible.
     */
    private String showSave;
    /**
     * Passed unchanged as "msg_type" when creating a comment or reply.
     */
    private String msg_type;//当前的论坛类型

    /**
     * Author id of the loaded post, stored as a string once message() has parsed the response.
     */
    private String users_id;
    @Override
    public void initParms(Bundle bundle) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_zhenduan_message;
    }

    @Override
    public void initView(View view) {
        Intent intent = getIntent();
        // The post id travels under the "flag" extra; a missing extra leaves id null.
        id = intent.getStringExtra("flag");
        showSave = intent.getStringExtra("showSave");
        guoshu = intent.getStringExtra("guoshu");
        msg_type = intent.getStringExtra("msg_type");
        back = $(R.id.zhenduan_back);
        shoucang = $(R.id.wenti_shoucang);
        // Hidden by default; the null check below guards a missing extra before the value is
        // compared.
        shoucang.setVisibility(View.GONE);

        if (showSave != null && showSave.equals("1")) {
            shoucang.setVisibility(View.VISIBLE);
        }
        time = $(R.id.time);
        zuowu = $(R.id.zuowu);
        dengji = $(R.id.dengji);
        zuowu_text = $(R.id.zuowu_text);
        xiangxi_address = $(R.id.place);

        head = $(R.id.detail_page_userLogo);
        name = $(R.id.detail_page_userName);
        place = $(R.id.detail_page_time);
        context = $(R.id.detail_page_story);

        //回复和评论的列表
        expandableListView = $(R.id.detail_page_lv_comment);
        mRecyclerView = $(R.id.zixun_recycler_view);
        text_huifu = $(R.id.detail_page_do_comment);
        //图片集合
        nineGridTestLayout = $(R.id.l_pictures);
        // Both clicks are handled in widgetClick.
        text_huifu.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) $(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        // Pull-down, including the autoRefresh started from message(), restarts at page 1, which
        // huifu() treats as a full replace of the list.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                huifu();
            }
        });
        // The page is raised before the request; parseJsonMore or the error path lowers it again
        // when nothing arrives. If load-more ran while currentPage was still 0, it would become 1
        // and the result would take the replace path.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentPage++;
                huifu();
            }
        });
        // Comments are not requested here: message() starts them through autoRefresh after the
        // post loads.
        message();
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            //评论
            case R.id.detail_page_do_comment:
                // Commenting needs a login; otherwise the login chooser opens and no dialog is
                // shown.
                if (AppContext.getInstance().isLogin()) {
                    showCommentDialog();
                } else {
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
            //收藏
            case R.id.wenti_shoucang:
                // Favoriting also needs a login; without one no request is sent.
                if (AppContext.getInstance().isLogin()) {
                    arctice_zan();
                } else {
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
        }
    }

    /**
     * Builds a fresh adapter over the given list on every call, so each refresh or non-empty
     * load-more sets all groups expanded again.
     */
    private void initExpandableListView(final List<CommentDetailBean> commentsList) {
        // Removes the default expand arrow from the groups.
        expandableListView.setGroupIndicator(null);
        //适配器
        adapter = new CommentExpandAdapter(ZhenduanMessageActivity.this, commentsList);
        expandableListView.setAdapter(adapter);
        //默认展开所有回复
        for (int i = 0; i < commentsList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        //这里控制评论
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //弹窗逻辑
                //用户未登录不能评论回复
                if (AppContext.getInstance().isLogin()) {
                    showReplyDialog(groupPosition);
                } else {
                    UIHelper.showLoginSelectActivity(ZhenduanMessageActivity.this);
                }
                // Returning true consumes the click, so tapping a comment opens the reply dialog
                // instead of collapsing its replies.
                return true;
            }
        });

        //回复列表点击事件
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Toast.makeText(ZhenduanMessageActivity.this, "点击了回复", Toast.LENGTH_SHORT).show();
                // Returning false leaves the child click unhandled after the toast.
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
     * Focuses the field at once, then shows the soft keyboard 200 ms later; both dialogs call it
     * right after dialog.show().
     */
    public void openKeyBoard(final EditText editText) {

        //使editText获取焦点
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        //开启定时器
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
                           @Override
                           public void run() {
                               // TimerTask runs on the Timer's background thread, so the keyboard
                               // and cursor calls are posted back to the UI thread.
                               runOnUiThread(new Runnable() {
                                   @Override
                                   public void run() {
                                       InputMethodManager imm =
                                               (InputMethodManager) getApplication()
                                                       .getSystemService(Context.INPUT_METHOD_SERVICE);
                                       imm.showSoftInput(editText, 0);
                                       // Puts the cursor after any restored draft text.
                                       editText.setSelection(editText.getText().length());
                                   }
                               });
                           }
                       },
                //设置延迟时间
                200);
    }

    //添加评论对话框
    private void showCommentDialog() {
        // Each call builds a new sheet and stores it in the shared field that the send handler
        // dismisses.
        dialog = new BottomSheetDialog(ZhenduanMessageActivity.this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);

        //获取上次输入过的内容
        String Save_bt_commnt = AppContext.getInstance().GetStrMap("comment");
        if (Save_bt_commnt != null && Save_bt_commnt.length() > 0) {
            commentText.setText(Save_bt_commnt);
        }
        /**解决bsd显示不全的情况*/
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) passes UNSPECIFIED specs, giving the view's natural height, which becomes
        // the peek height so the whole input row shows.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replyContent = commentText.getText().toString().trim();
                // Text is trimmed first, so whitespace-only input such as "  " shows the
                // empty-content toast and sends nothing.
                if (!TextUtils.isEmpty(replyContent)) {
                    // Clearing both the field and the stored draft means the next dialog opens
                    // empty after a send.
                    commentText.setText("");
                    AppContext.getInstance().SetStrMap("comment", "");
                    dialog.dismiss();
                    pinglun(replyContent);
                } else {
                    Toast.makeText(ZhenduanMessageActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //监听文字输入
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    s.length();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves the trimmed text on every edit, so closing the sheet without sending keeps
                // the draft for the next dialog.
                AppContext.getInstance().SetStrMap("comment", commentText.getText().toString().trim());
            }
        });
        dialog.show();
        //弹起键盘
        openKeyBoard(commentText);
    }

    //回复评论对话框
    private void showReplyDialog(final int position) {
        // Same sheet and draft handling as the comment dialog, without the peek-height adjustment,
        // aimed at the comment at position.
        dialog = new BottomSheetDialog(ZhenduanMessageActivity.this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        // position is a group index into commentsList, which matches the adapter's groups because
        // the adapter was built over this list.
        commentText.setHint("回复 " + commentsList.get(position).getNickname() + " 的评论:");
        dialog.setContentView(commentView);

        //获取上次输入过的内容
        String Save_bt_commnt = AppContext.getInstance().GetStrMap("comment");
        if (Save_bt_commnt != null && Save_bt_commnt.length() > 0) {
            commentText.setText(Save_bt_commnt);
        }
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replyContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(replyContent)) {
                    commentText.setText("");
                    AppContext.getInstance().SetStrMap("comment", "");
                    dialog.dismiss();
                    //回复操作，需要知道一些信息，硬传
                    hui(replyContent, "" + commentsList.get(position).getId(), position);
                } else {
                    Toast.makeText(ZhenduanMessageActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //监听文字输入
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    s.length();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Writes to the same draft key as the comment dialog.
                AppContext.getInstance().SetStrMap("comment", commentText.getText().toString().trim());
            }
        });
        dialog.show();
        //弹起键盘
        openKeyBoard(commentText);
    }

    /**
     * Replaces the whole list with page 1: the body is parsed again, entries without an avatar are
     * dropped, and a new adapter is built before the refresh header is closed.
     */
    private void parseJsonRefresh(String body) {
        commentBean = gson.fromJson(body, CommentBean.class);
        // Clearing before the loop means a page 1 with no usable entries leaves an empty list.
        commentsList.clear();
        // A null data list throws NullPointerException here, which the catch in huifu turns into
        // closing both loading states.
        for (int i = 0; i < commentBean.getData().size(); i++) {
            CommentDetailBean consultationListBean = commentBean.getData().get(i);
            if (consultationListBean.getAvatar() != null) {
                commentsList.add(consultationListBean);
            }
        }
        initExpandableListView(commentsList);
        adapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    //上拉加载更新
    private void parseJsonMore(String body) {
        // Appends the next page. The emptiness test below uses the raw data size, so a page whose
        // entries all lack avatars still keeps the page raised and rebuilds the adapter with no
        // new rows.
        commentBean = gson.fromJson(body, CommentBean.class);
        for (int i = 0; i < commentBean.getData().size(); i++) {
            CommentDetailBean consultationListBean = commentBean.getData().get(i);
            if (consultationListBean.getAvatar() != null) {
                commentsList.add(consultationListBean);
            }
        }

        if (commentBean.getData().size() > 0) {
            initExpandableListView(commentsList);
            adapter.notifyDataSetChanged();
        } else {
            // An empty page undoes the raise from onLoadmore, so the next load-more asks for the
            // same page; e.g. an empty page 3 sets currentPage back to 2.
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    //评论
    public void huifu() {
        // Requests comment page currentPage with 10 per page; the response is parsed once here to
        // check the code, then again by the chosen parser.
        Map<String, String> usser = new HashMap<>();
        usser.put("id", id);
        usser.put("page", currentPage + "");
        usser.put("num", "10");
        VolleyRequestUtil.RequestPost(ZhenduanMessageActivity.this, "http://api.nongyou.example/get_forum_comment", "get_forum_comment", usser, new VolleyListenerInterface(ZhenduanMessageActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    commentBean = gson.fromJson(result, CommentBean.class);
                    if (commentBean.getCode() == 200) {
                        // Page 1 replaces the list; any other page is appended.
                        if (currentPage == 1) {
                            parseJsonRefresh(result);
                        } else {
                            parseJsonMore(result);
                        }
                    } else {
                        // A non-200 code only closes both loading states; the list and currentPage
                        // stay as they were.
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A failed load-more returns the page to its previous value; page 1 is not
                // lowered, so after a failed refresh currentPage stays 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /*
    * 发表评论
    * */
    private void pinglun(final String content) {
        // Posts a top-level comment by the logged-in user on this post, tagged with msg_type.
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> usser = new HashMap<String, String>();
        usser.put("users_id", uid);
        usser.put("content", content);
        usser.put("articles_id", id);
        usser.put("msg_type", msg_type);
        VolleyRequestUtil.RequestPost(ZhenduanMessageActivity.this, "http://api.nongyou.example/create_forum_comment", "create_forum_comment", usser, new VolleyListenerInterface(ZhenduanMessageActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optInt returns 0 when "code" is missing or not a number, so such replies
                    // take the failure branch.
                    if (object.optInt("code") == 200) {
                        Toast.makeText(ZhenduanMessageActivity.this, "评论成功", Toast.LENGTH_SHORT).show();

                        String wer = DateUtils.getCurrentTime_Today();

                        // The current time string from DateUtils is converted by dataOne and
                        // parsed as an int for the bean's time field.
                        int cTime = Integer.parseInt(DateUtils.dataOne(wer));

                        // The local bean is filled from the user fields held in TCConstants so the
                        // new comment is shown before the reload.
                        CommentDetailBean bean = new CommentDetailBean(TCConstants.name, content, TCConstants.identry, TCConstants.dengji, cTime, TCConstants.head, TCConstants.place);
                        // adapter stays null until a comment page has been parsed, so the local
                        // add is skipped before then.
                        if (adapter != null) {
                            adapter.addTheCommentData(bean);
                        }
                        //发表完评论后，重新刷新数据
                        currentPage = 1;
                        huifu();
                    } else {
                        // getString throws JSONException when "message" is missing; the catch then
                        // shows the failure toast with the exception text.
                        ToastUtil.showSingletonShort(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showSingletonShort("评论失败:" + e.toString());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("评论失败");
            }
        });
    }

    /*
         * 对评论进行回复
         * */
    private void hui(final String content, String comments_id, final int position) {
        // Posts a reply by the logged-in user to comment comments_id; position is the group it is
        // shown under.
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> usser = new HashMap<String, String>();
        usser.put("users_id", uid);
        usser.put("content", content);
        usser.put("comments_id", comments_id);
        usser.put("articles_id", id);
        usser.put("msg_type", msg_type);
        VolleyRequestUtil.RequestPost(ZhenduanMessageActivity.this, "http://api.nongyou.example/create_comment_comment", "create_comment_comment", usser, new VolleyListenerInterface(ZhenduanMessageActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.optInt("code") == 200) {
                        Toast.makeText(ZhenduanMessageActivity.this, "回复成功", Toast.LENGTH_SHORT).show();

                        String wer = DateUtils.getCurrentTime_Today();
                        int cTime = Integer.parseInt(DateUtils.dataOne(wer));

                        ReplyDetailBean replyBean = new ReplyDetailBean(TCConstants.name, content, TCConstants.identry, TCConstants.dengji, cTime, TCConstants.head, TCConstants.place);
                        // The reply dialog only opens from a group click in the list this adapter
                        // backs, so adapter is set by the time a reply succeeds.
                        adapter.addTheReplyData(replyBean, position);

                        // Expands the group so the new reply is visible until the reload.
                        expandableListView.expandGroup(position);
                        //发表完评论后，重新刷新数据
                        currentPage = 1;
                        huifu();
                    } else {
                        ToastUtil.showSingletonShort(object.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showSingletonShort("回复失败:" + e.toString());
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                ToastUtil.showSingletonShort("回复失败");
            }
        });
    }

    private void message() {
        // Sends the logged-in uid with the post id; zans_status in the response sets the favorite
        // state below.
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> usser = new HashMap<String, String>();
        usser.put("id", id);
        usser.put("users_id", uid);
        VolleyRequestUtil.RequestPost(ZhenduanMessageActivity.this, "http://api.nongyou.example/forum", "forum", usser, new VolleyListenerInterface(ZhenduanMessageActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, ZhenMessBean.class);
                    // Backslashes in the avatar path become forward slashes before Glide loads it;
                    // e.g. a\b.jpg becomes a/b.jpg.
                    String hed = bean.getData().getAvatar().replace("\\", "/");
                    List<String> list = new ArrayList<>();
                    for (int m = 0; m < bean.getData().getPic().size(); m++) {
                        // Each picture path is appended to the API host and its backslashes
                        // replaced, giving absolute URLs for the grid.
                        list.add(Uri.parse(("http://api.nongyou.example/" + bean.getData().getPic().get(m)).replace("\\", "/")).toString());
                    }
                    users_id = bean.getData().getUsers_id() + "";

                    xiangxi_address.setText(bean.getData().getAddress());
                    nineGridTestLayout.setListener(new OnItemPictureClickListener() {
                        // ActivityOptions.makeSceneTransitionAnimation needs API 21, hence the
                        // annotation on this handler.
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onItemPictureClick(int index, int itemIndex, String url, List<String> urlList, ImageView imageView) {
                            Intent intent_img = new Intent(ZhenduanMessageActivity.this, ImagePreviewActivity.class);
                            // The cast relies on urlList being an ArrayList at runtime.
                            intent_img.putStringArrayListExtra("imageList", (ArrayList<String>) urlList);
                            // index and itemIndex let the preview open at the tapped picture.
                            intent_img.putExtra(TCConstants.START_ITEM_POSITION, index);
                            //把当前的图片位置信息传递过去
                            intent_img.putExtra(TCConstants.START_IAMGE_POSITION, itemIndex);
                            ActivityOptions options = ActivityOptions
                                    .makeSceneTransitionAnimation(ZhenduanMessageActivity.this, imageView, imageView.getTransitionName());
                            // The tapped image view is the shared element, matched by its
                            // transition name.
                            startActivity(intent_img, options.toBundle());
                        }
                    });
                    nineGridTestLayout.setItemPosition(0);
                    nineGridTestLayout.setSpacing(5);
                    nineGridTestLayout.setUrlList(list);

                    Glide.with(ZhenduanMessageActivity.this)
                            .load(hed)
                            .into(head);
                    place.setText(bean.getData().getArea());
                    String identityName = "";
                    // Identity 1 to 4 map to labels; any other value leaves the label empty.
                    switch (bean.getData().getIdentity()) {
                        case 1:
                            identityName = "农友";
                            break;
                        case 2:
                            identityName = "农技达人";
                            break;
                        case 3:
                            identityName = "农资店";
                            break;
                        case 4:
                            identityName = "专家";
                            break;
                    }

                    head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Identity 3 opens HeNongziActivity and every other identity
                            // HeUserActivity, both with the author id as "userid".
                            if (bean.getData().getIdentity() == 3) {
                                intent.setClass(ZhenduanMessageActivity.this, HeNongziActivity.class);
                            } else {
                                intent.setClass(ZhenduanMessageActivity.this, HeUserActivity.class);
                            }
                            intent.putExtra("userid", bean.getData().getUsers_id() + "");
                            startActivity(intent);
                        }
                    });
                    // The background array is indexed by identity minus one, so identity 1 uses
                    // entry 0; a value outside the array's range throws, the catch below logs it,
                    // and the remaining fields and the comment load are skipped.
                    dengji.setBackgroundResource(TCConstants.background[(bean.getData().getIdentity() - 1)]);
                    // e.g. identity 2 with grade 3 shows "农技达人/3".
                    dengji.setText(identityName + "/" + bean.getData().getIdentity_grade());
                    zuowu.setText(bean.getData().getCat());
                    // Hides the crop label as well when the post has no crop.
                    if (TextUtils.isEmpty(bean.getData().getCat())) {
                        zuowu_text.setVisibility(View.GONE);
                    }
                    /*国属有没有*/
                    if (bean.getData().getTimes() == 7) {
                        time.setText("");
                    } else {
                        String ds = "";
                        // Only guoshu equal to "1" selects datasetListY; null or any other value
                        // uses datasetList.
                        if (TextUtils.isEmpty(guoshu) || !guoshu.equals("1")) {
                            ds = TyTiwenActivity.datasetList.get(bean.getData().getTimes());
                        } else {
                            ds = TyTiwenActivity.datasetListY.get(bean.getData().getTimes());
                        }
                        time.setText(ds);
                    }
                    name.setText(bean.getData().getNickname());
                    context.setText(bean.getData().getContent());
                    // Only zans_status 1 sets the checked state and flag; otherwise both keep
                    // their initial values.
                    if (bean.getData().getZans_status() == 1) {
                        shoucang.setChecked(true);
                        flag = 1;
                    }
                    // Starts the comment load through the refresh listener, so the comment list
                    // loads on its own only after the post has been bound.
                    mRefreshLayout.autoRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(TAG, "TCConstants.tianyuan_URl + forum : " + e.getMessage());
                }

            }

            // A failed post request shows nothing, and comments are not loaded automatically.
            @Override
            public void onMyError(VolleyError error) {

            }
        });
    }

    /**
     * Gives statusBarView the padding of the root content child when that child fits system
     * windows; otherwise it asks for insets to be applied to the view itself.
     */
    private void fitsSystemWindow(Activity activity, View statusBarView) {
        View contentView = activity.findViewById(android.R.id.content);
        boolean fitSystemWindowHasSet = false;
        if (contentView instanceof ViewGroup) {
            View parentView = ((ViewGroup) contentView).getChildAt(0);
            if (parentView != null && ViewCompat.getFitsSystemWindows(parentView)) {
                statusBarView.setPadding(parentView.getPaddingLeft(), parentView.getPaddingTop(), parentView.getPaddingRight(), parentView.getPaddingBottom());
                fitSystemWindowHasSet = true;
            }
        }
        if (!fitSystemWindowHasSet) {
            ViewCompat.requestApplyInsets(statusBarView);
        }
    }

    /**
     * Toggles the favorite on the server. The CheckBox has already changed its checked state when
     * this runs, so flag, not the box, holds the last confirmed state.
     */
    private void arctice_zan() {

        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> user = new HashMap<String, String>();
        user.put("users_id", uid);
        user.put("id", id);
        VolleyRequestUtil.RequestPost(ZhenduanMessageActivity.this, "http://api.nongyou.example/forums_zan", "forums_zan", user, new VolleyListenerInterface(ZhenduanMessageActivity.this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString returns the code as text even when it is numeric, so 200 and "200"
                    // both match.
                    if (jsonObject.getString("code").equals("200")) {
                        //收藏成功
                        if (flag == 1) {
                            ToastUtil.showSingletonShort("取消成功");
                            flag = 0;
                        } else {
                            ToastUtil.showSingletonShort("收藏成功");
                            flag = 1;
                        }
                    } else {
                        // On a refused toggle the box is put back to the state flag records.
                        if (flag == 1) {
                            ToastUtil.showSingletonShort("取消失败");
                            shoucang.setChecked(true);
                        } else {
                            ToastUtil.showSingletonShort("收藏失败");
                            shoucang.setChecked(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onMyError(VolleyError error) {
                // A network failure also puts the box back to the confirmed state.
                shoucang.setChecked(flag == 1);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
