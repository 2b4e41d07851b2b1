/*
 * Shows one forum post with its threaded comments, and lets a logged-in user comment, reply and
 * toggle a favorite. initView reads the post id and options from the launching intent, and
 * initData wires pull-to-refresh and then calls message(). message() fills the header views and
 * starts an auto refresh, which runs huifu() for comment page 1; load-more runs huifu() for later
 * pages. The comment and reply dialogs share one draft stored in AppContext under "comment". On
 * send they call pinglun or hui, which change the adapter only after the server answers with code
 * 200. currentPage, commentsList, adapter and flag are shared state that these callbacks read and
 * change.
 */
package com.qcloud.phonelive.tianyuan.main.yewu;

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

public class YeWuMessageActivity extends BaseActivity {
    private TYActivityTitle back;
    private CheckBox shoucang;

    /**
     * xiangxi_address and place are bound in initView to differently named view ids; message()
     * writes the post's address and area into them.
     */
    private TextView time, zuowu, dengji, zuowu_text, place, xiangxi_address;
    private String guoshu;
    private CircleImageView head;
    private TextView name;
    private TextView context;
    private CommentExpandableListView expandableListView;

    private TextView text_huifu;
    private BottomSheetDialog dialog;
    private RecyclerView mRecyclerView;
    private RefreshLayout mRefreshLayout;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    private RecyclerView.LayoutManager mLayoutManager;
    private NineGridTestLayout nineGridTestLayout;

    /**
     * Overwritten by every comment-page response, so it only ever holds the most recently parsed
     * page.
     */
    private CommentBean commentBean = new CommentBean();
    /**
     * Backing list for the adapter: replaced on a page-1 load and appended to on later pages.
     */
    private List<CommentDetailBean> commentsList = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Page sent to get_forum_comment. It starts at 0, refresh sets it to 1 and load-more adds 1.
     * It is rolled back by one when a later page comes back empty or fails. So after a failed load
     * of page 3 it is 2 again, and the next load-more retries page 3.
     */
    private int currentPage = 0;

    /**
     * Created anew by initExpandableListView on every successful page load, so it stays null until
     * the first comment page arrives.
     */
    private CommentExpandAdapter adapter;
    /**
     * Mirrors the favorite state: 1 when the server reports zans_status 1 or after a successful
     * favorite, 0 after a successful cancel.
     */
    private int flag = 0;
    /**
     * The post id, read from the intent extra named "flag" and sent as "id" or "articles_id" in
     * every request.
     */
    private String id;
    /**
     * Passed through unchanged as "msg_type" when posting comments and replies.
     */
    private String msg_type;
    private String showSave;
    private String users_id;

    /**
     * The JSON is parsed again here even though huifu already checked its code. A null data list
     * makes addAll throw NullPointerException, which huifu catches and answers by finishing both
     * indicators.
     */
    private void parseJsonRefresh(String json) {
        commentBean = gson.fromJson(json, CommentBean.class);
        commentsList.clear();
        commentsList.addAll(commentBean.getData());
        // Rebuilding the adapter also re-expands every group, so all replies stay visible after
        // the list is replaced.
        initExpandableListView(commentsList);
        adapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * The page is appended before its size is checked. An empty page adds nothing and only
     * triggers the rollback and the toast.
     */
    private void parseJsonMore(String json) {
        commentBean = gson.fromJson(json, CommentBean.class);
        commentsList.addAll(commentBean.getData());
        if (commentBean.getData().size() > 0) {
            initExpandableListView(commentsList);
            adapter.notifyDataSetChanged();
        } else {
            // Undoes the increment from onLoadmore so the next pull asks for the same page again
            // rather than skipping past it.
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        // The load-more indicator is finished on both branches, so the footer never stays spinning
        // after a response that parsed.
        mRefreshLayout.finishLoadmore();
    }

    @Override
    public void initParms(Bundle bundle) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View v) {
        // All four extras may be null. Only showSave is checked, and id and msg_type go into
        // request maps as they are.
        Intent intent = getIntent();
        id = intent.getStringExtra("flag");
        showSave = intent.getStringExtra("showSave");
        guoshu = intent.getStringExtra("guoshu");
        msg_type = intent.getStringExtra("msg_type");
        back = (TYActivityTitle) $(R.id.zhenduan_back);
        shoucang = (CheckBox) $(R.id.wenti_shoucang);
        shoucang.setVisibility(View.GONE);
        // The favorite checkbox is shown only when the caller passes showSave exactly "1"; any
        // other value, or none, leaves it hidden.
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
        expandableListView = $(R.id.detail_page_lv_comment);
        mRecyclerView = $(R.id.zixun_recycler_view);
        text_huifu = $(R.id.detail_page_do_comment);
        nineGridTestLayout = $(R.id.l_pictures);
        // The activity itself is the click listener for these two views; widgetClick below
        // switches on their ids.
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
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();//获取头部
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // Both calls set the header's time format, so the DynamicTimeFormat set last is the one in
        // force afterwards.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-down always restarts at page 1, which makes huifu replace the list
                // instead of appending to it.
                currentPage = 1;
                huifu();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // If this fires before any refresh has run, currentPage goes from 0 to 1 and the
                // response replaces the list as a refresh would.
                currentPage += 1;
                huifu();
            }
        });
        // Comments are not requested here. message() starts them through autoRefresh only after
        // the post itself loads without an exception.
        message();
    }


    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.wenti_shoucang:
                if (AppContext.getInstance().isLogin()) {
                    arctice_zan();
                } else {
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
            case R.id.detail_page_do_comment:
                if (AppContext.getInstance().isLogin()) {
                    showCommentDialog();
                } else {
                    UIHelper.showLoginSelectActivity(this);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Called after every page load with the full list. It installs a fresh adapter and listeners,
     * so no per-row state from an earlier adapter survives.
     */
    private void initExpandableListView(List<CommentDetailBean> commentsList) {
        expandableListView.setGroupIndicator(null);// 去掉默认带的箭头
        adapter = new CommentExpandAdapter(this, commentsList);
        expandableListView.setAdapter(adapter);
        // 展开所有group
        for (int i = 0; i < commentsList.size(); i++) {
            expandableListView.expandGroup(i);
        }
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // 返回 true，分组不会伸缩
                if (AppContext.getInstance().isLogin()) {
                    // groupPosition is used directly as the index into commentsList, which matches
                    // because the adapter is built from that same list.
                    showReplyDialog(groupPosition);
                } else {
                    UIHelper.showLoginSelectActivity(YeWuMessageActivity.this);
                }
                return true;
            }
        });

        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Toast.makeText(YeWuMessageActivity.this, "点击了回复", Toast.LENGTH_SHORT).show();
                // Returning false leaves the child click unconsumed, so the list's default
                // handling still runs after the toast.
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
     * Focus is requested at once, but the soft keyboard is asked for 200 ms later so the dialog's
     * window can take focus first. Timer runs its task off the main thread, so the IME call is
     * posted back with runOnUiThread.
     */
    public void openKeyBoard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Cancelling inside the one-shot task ends the Timer's background thread once it
                // has fired.
                timer.cancel();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager inputManager = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(editText, 0);
                        // Moves the caret to the end so a restored draft can be continued straight
                        // away.
                        editText.setSelection(editText.getText().length());
                    }
                });
            }
        }, 200);
    }

    private void showCommentDialog() {
        // A new dialog and a new view are built on each call, so listeners from an earlier dialog
        // are not reused.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);

        // A draft left from an earlier dialog, comment or reply, is put back into the box.
        String commentt = AppContext.getInstance().GetStrMap("comment");
        if (commentt != null && commentt.length() > 0) {
            commentText.setText(commentt);
        }
        /** 解决bsd显示不全的操作 */
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) measures with an unspecified size, giving the view's full natural height.
        // Using that as the peek height lets the sheet open fully instead of half hidden.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentText.getText().toString().trim();
                // Only an empty trimmed text is refused. A one- or two-character comment is still
                // sent even though its button is shown grey.
                if (!TextUtils.isEmpty(content)) {
                    commentText.setText("");
                    AppContext.getInstance().SetStrMap("comment", "");
                    // The dialog closes before the request completes. The comment is added to the
                    // list, and the success toast shown, only in pinglun's success callback.
                    dialog.dismiss();
                    pinglun(content);
                } else {
                    Toast.makeText(YeWuMessageActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the button colour changes here: grey up to two characters, orange from
                // three, counted on the untrimmed text. For example "ab" turns grey and "abc"
                // orange.
                if (TextUtils.isEmpty(s) || s.length() <= 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));;
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saved after every edit under the same key the reply dialog uses, so text typed
                // in one dialog reappears in the other.
                AppContext.getInstance().SetStrMap("comment", commentText.getText().toString().trim());
            }
        });
        dialog.show();
        openKeyBoard(commentText);
    }

    private void showReplyDialog(final int position) {
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        // The hint names the author of the comment at position, read when the dialog opens.
        String huifu = "回复 " + commentsList.get(position).getNickname() + " 的评论:";
        commentText.setHint(huifu);
        dialog.setContentView(commentView);

        String commentt = AppContext.getInstance().GetStrMap("comment");
        if (commentt != null && commentt.length() > 0) {
            commentText.setText(commentt);
        }
        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
                    commentText.setText("");
                    // The draft is cleared before the request is sent, so a reply that then fails
                    // must be typed again.
                    AppContext.getInstance().SetStrMap("comment", "");
                    dialog.dismiss();
                    // The bean is read at send time, using the position captured when the dialog
                    // was opened.
                    CommentDetailBean bean = commentsList.get(position);
                    // The comment id is turned into a string for the request map; position goes
                    // along so the reply lands under the same group.
                    hui(content, bean.getId() + "", position);
                } else {
                    Toast.makeText(YeWuMessageActivity.this, "回复内容不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s) || s.length() <= 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));;
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppContext.getInstance().SetStrMap("comment", commentText.getText().toString().trim());
            }
        });
        dialog.show();
        openKeyBoard(commentText);
    }

    /**
     * Fetches one page of ten comments for the post. Page 1 replaces the list and other pages are
     * appended. Every outcome finishes both the refresh and load-more indicators.
     */
    public void huifu() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("page", currentPage + "");
        map.put("num", "" + 10);
        VolleyRequestUtil.RequestPost(this, TCConstants.tianyuan_URl + "get_forum_comment", "get_forum_comment", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    commentBean = gson.fromJson(result, CommentBean.class);
                    // A non-200 code stops here without touching the list or currentPage. So a
                    // rejected load-more keeps its incremented page, unlike a network error.
                    if (commentBean.getCode() != 200) {
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        return;
                    }
                    if (currentPage == 1) {//下拉刷新
                        parseJsonRefresh(result);
                    } else {//加载更多
                        parseJsonMore(result);
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mRefreshLayout.finishLoadmore();
                    mRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onMyError(VolleyError error) {
                // A failed refresh keeps page 1. A failed load-more, say of page 4, goes back to 3
                // so the same page is asked for next time.
                if (currentPage > 1) {
                    currentPage--;
                }
                mRefreshLayout.finishLoadmore();
                mRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Posts a reply to comment commentId on this post. The list is updated only on success.
     */
    private void hui(final String content, String commentId, final int position) {
        //回复
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        map.put("users_id", uid);
        map.put("content", content);
        map.put("comments_id", commentId);
        map.put("articles_id", id);
        map.put("msg_type", msg_type);
        VolleyRequestUtil.RequestPost(this, TCConstants.tianyuan_URl + "create_comment_comment", "create_comment_comment", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                // Any response without code 200, including one that is not JSON, counts as a
                // failed reply.
                if (!isCodeOk(result)) {
                    ToastUtil.showSingletonShort("回复失败");
                    return;
                }
                Toast.makeText(YeWuMessageActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                // Integer.parseInt needs dataOne to return plain integer text; anything else
                // throws NumberFormatException in this callback.
                String data = DateUtils.dataOne(DateUtils.getCurrentTime_Today());
                int time = Integer.parseInt(data);
                // The local reply row is built from the profile values held in TCConstants, so it
                // appears without waiting for a reload.
                ReplyDetailBean bean = new ReplyDetailBean(TCConstants.name, content, TCConstants.identry, TCConstants.dengji, time, TCConstants.head, TCConstants.place);
                adapter.addTheReplyData(bean, position);
                // Expanding the group makes sure the new reply is visible even if that group had
                // been collapsed.
                expandableListView.expandGroup(position);
            }

            // Network errors are ignored: no toast, and the reply text has already been cleared.
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    /**
     * Posts a top-level comment on the post. On code 200 it shows the entry locally, then reloads
     * page 1 from the server.
     */
    private void pinglun(final String content) {
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        map.put("users_id", uid);
        map.put("content", content);
        map.put("articles_id", id);
        map.put("msg_type", msg_type);
        VolleyRequestUtil.RequestPost(this, TCConstants.tianyuan_URl + "create_forum_comment", "create_forum_comment", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                if (!isCodeOk(result)) {
                    ToastUtil.showSingletonShort("评论失败");
                    return;
                }
                Toast.makeText(YeWuMessageActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                String data = DateUtils.dataOne(DateUtils.getCurrentTime_Today());
                int time = Integer.parseInt(data);
                CommentDetailBean bean = new CommentDetailBean(TCConstants.name, content, TCConstants.identry, TCConstants.dengji, time, TCConstants.head, TCConstants.place);
                // The adapter does not exist until the first comment page has loaded, so the local
                // insert is skipped in that case.
                if (adapter != null) {
                    adapter.addTheCommentData(bean);
                }
                // The reload asks for page 1, so the server list replaces the whole list,
                // including the locally added entry.
                currentPage = 1;
                huifu();
            }

            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }


    /**
     * Android's JSONObject.getString turns a numeric code into text, so both 200 and "200" pass.
     * Malformed JSON or a missing code throws JSONException and yields false.
     */
    private boolean isCodeOk(String result) {
        try {
            return "200".equals(new JSONObject(result).getString("code"));
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The post loaded by message(); the avatar click listener reads it later, so it has to outlive
     * the callback.
     */
    private ZhenMessBean bean;

    /**
     * Loads the post with the current user's id and fills the header, the picture grid and the
     * favorite state. Its last step starts the comment refresh.
     */
    private void message() {
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("users_id", uid);
        VolleyRequestUtil.RequestPost(this, TCConstants.tianyuan_URl + "forum", "forum", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    bean = gson.fromJson(result, ZhenMessBean.class);
                    // Backslashes in the avatar path become forward slashes so Glide gets a URL it
                    // can load.
                    String url = bean.getData().getAvatar().replace("\\", "/");
                    List<String> urlList = new ArrayList<>();
                    for (int i = 0; i < bean.getData().getPic().size(); i++) {
                        String pt = bean.getData().getPic().get(i);
                        // Picture entries of three characters or fewer are skipped. The rest are
                        // prefixed with the base URL, have their backslashes changed to forward
                        // slashes, and are passed through Uri.parse before being stored as
                        // strings.
                        if (pt.length() > 3) {
                            pt = TCConstants.tianyuan_URl + pt;
                            pt = pt.replace("\\", "/");
                            Uri thumb = Uri.parse(pt);
                            urlList.add(thumb + "");
                        }
                    }
                    users_id = bean.getData().getUsers_id() + "";
                    xiangxi_address.setText(bean.getData().getAddress());
                    nineGridTestLayout.setListener(new OnItemPictureClickListener() {
                        // makeSceneTransitionAnimation with a shared view and getTransitionName
                        // need API 21, which the annotation records.
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public void onItemPictureClick(int index, int itemPosition, String pathName, List<String> pathList, ImageView t) {
                            Intent intent = new Intent(YeWuMessageActivity.this, ImagePreviewActivity.class);
                            // The cast works only when the grid passes an ArrayList; the list then
                            // goes to the preview with the tapped indexes.
                            intent.putStringArrayListExtra("imageList", (ArrayList<String>) pathList);
                            intent.putExtra(TCConstants.START_ITEM_POSITION, index);
                            intent.putExtra(TCConstants.START_IAMGE_POSITION, itemPosition);
                            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(YeWuMessageActivity.this, t, t.getTransitionName());
                            startActivity(intent, options.toBundle());
                        }
                    });
                    nineGridTestLayout.setItemPosition(0);
                    nineGridTestLayout.setSpacing(5);
                    nineGridTestLayout.setUrlList(urlList);
                    // With no usable pictures the grid is hidden, so it takes up no space.
                    if (urlList.size() <= 0) {
                        nineGridTestLayout.setVisibility(View.GONE);
                    }
                    Glide.with(YeWuMessageActivity.this).load(url)
                            .into(head);
                    place.setText(bean.getData().getArea());
                    int identity = bean.getData().getIdentity();
                    String mIdentity = "";//权限
                    // Identity 1 to 4 map to a label. Any other value leaves the label empty, but
                    // the background lookup below still runs.
                    switch (identity) {
                        case 1:
                            mIdentity = "农友";
                            break;
                        case 2:
                            mIdentity = "农技达人";
                            break;
                        case 3:
                            mIdentity = "农资店";
                            break;
                        case 4:
                            mIdentity = "专家";
                            break;
                        default:
                            break;
                    }
                    head.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // Identity 3 opens the HeNongziActivity profile screen and every other
                            // identity opens HeUserActivity. Both receive the poster's id as
                            // "userid".
                            if (bean.getData().getIdentity() == 3) {
                                intent.setClass(YeWuMessageActivity.this, HeNongziActivity.class);
                            } else {
                                intent.setClass(YeWuMessageActivity.this, HeUserActivity.class);
                            }
                            intent.putExtra("userid", bean.getData().getUsers_id() + "");
                            startActivity(intent);
                        }
                    });
                    // The background index is identity minus one, so identity 3 uses
                    // background[2]. An identity outside the array throws, the catch below logs
                    // it, and autoRefresh is never reached, so no comments load.
                    dengji.setBackgroundResource(TCConstants.background[bean.getData().getIdentity() - 1]);
                    dengji.setText(mIdentity + "/" + bean.getData().getIdentity_grade());
                    zuowu.setText("");
                    zuowu_text.setVisibility(View.GONE);
                    time.setText(bean.getData().getCat());
                    name.setText(bean.getData().getNickname());
                    context.setText(bean.getData().getContent());
                    // Only a status of 1 changes state. Otherwise the checkbox and flag keep their
                    // defaults of unchecked and 0.
                    if (bean.getData().getZans_status() == 1) {
                        shoucang.setChecked(true);
                        flag = 1;
                    }
                    // autoRefresh fires onRefresh, which sets page 1 and calls huifu; this is how
                    // the first comment page is loaded.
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

    /**
     * Sends one toggle request for the favorite. By the time this runs the CheckBox has already
     * flipped itself, so flag still holds the state from before the click.
     */
    private void arctice_zan() {
        //收藏
        String uid = AppContext.getInstance().getLoginUid();
        Map<String, String> map = new HashMap<>();
        map.put("users_id", uid);
        map.put("id", id);
        VolleyRequestUtil.RequestPost(this, TCConstants.tianyuan_URl + "forums_zan", "forums_zan", map, new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
            @Override
            public void onMySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    // On success flag flips to match the checkbox, and the toast names what was
                    // just done based on the old state.
                    if (code.equals("200")) {
                        if (flag == 1) {
                            ToastUtil.showSingletonShort("取消成功");
                            flag = 0;
                        } else {
                            ToastUtil.showSingletonShort("收藏成功");
                            flag = 1;
                        }
                    } else {
                        // On failure the checkbox is set back to the state that flag still
                        // records, undoing the flip made by the click.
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

            // On a network error nothing is reset, so the checkbox keeps its new state while flag
            // keeps the old one.
            @Override
            public void onMyError(VolleyError error) {
            }
        });
    }

    @Override
    public int bindLayout() {
        // The layout that initView searches by id; the views it looks up must exist in it.
        return R.layout.ty_activity_zhenduan_message;
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}
