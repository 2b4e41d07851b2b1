/*
 * Shows one posted question with its author, text and pictures, then a paged list of its comments,
 * and lets the user add a comment. initData takes the id and type from the launching intent and
 * getInfo posts them to load the post. Only after that load succeeds does getCommentInfo set up
 * the pull-to-refresh layout and start the first refresh, which fetches comment page 1 through
 * list(). Pulling up fetches later pages into the same shared list. The comment button opens a
 * bottom sheet whose text is sent by creat_comment, and a success reloads page 1 so the new
 * comment appears.
 */
package com.qcloud.phonelive.tianyuan.main.user.my;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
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
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiwenDetailsActivity extends BaseActivity {
    private Drawable mDrawableProgress;
    private RecyclerView.LayoutManager mLayoutManager;
    private ClassicsHeader mClassicsHeader;
    private RefreshLayout mRefreshLayout;
    Intent intent;
    private String id;
    private String type;
    private CircleImageView head;
    private TYActivityTitle back;
    private String s_name;
    private String s_place;
    private String s_content;
    private String Identity;
    private String IdentityGrade;
    private NineGridTestLayout nineGridTestLayout;
    private TextView name;
    private TextView place;
    private TextView dengji;
    private TextView content;
    private TextView pinglun;
    private RecyclerView mRecyclerView;
    /**
     * Backing list shared by every adapter that recycler() builds. A refresh clears and refills
     * it, and a load-more appends to it, so the adapter only needs a notify afterwards.
     */
    private List<Pinglun_bean.DataBean> mDatas = new ArrayList<>();
    private BaseQuickAdapter<Pinglun_bean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Comment page number sent to the server. It starts at 0, but the first fetch always comes
     * from onRefresh, which sets it to 1, so page 0 is never requested.
     */
    private int currentPage = 0;
    private Pinglun_bean bean;
    private BottomSheetDialog dialog;
    private Gson gson = new Gson();
    private String url;
    /**
     * Full picture URLs for the post's grid, filled once in getInfo and handed to
     * nineGridTestLayout.
     */
    private ArrayList<String> list = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_tiwen_message;
    }

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public void initView(View view) {
        // The intent is kept in a field because initData reads the id and type from it, so
        // initView has to run before initData.
        intent = getIntent();
        back = $(R.id.zhenduan_back);
        name = $(R.id.tiwen_name);
        place = $(R.id.tiwen_place);
        dengji = $(R.id.tiwen_dengji);
        content = $(R.id.tiwen_content);
        head = $(R.id.tiwen_head);
        mRecyclerView = $(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);
        pinglun = $(R.id.detail_page_do_comment);
        nineGridTestLayout = $(R.id.l_pictures);

        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // Both extras go into the detail request unchanged. The id is also the consults_id for
        // comment pages and the consult_id for new comments.
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        getInfo();
    }

    private void getInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("type", type);
        // The response is read as a JSON object with an integer code and a data object. Any code
        // other than 200 shows the server's message and stops there, so the comment list is never
        // set up.
        VolleyRequestUtil.RequestPost(this, "http://admin.service.example/getconsults", "getconsults", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optInt("code") == 200) {
                                s_name = jsonObject.optJSONObject("data").optString("nickname");
                                s_place = jsonObject.optJSONObject("data").optString("area");
                                s_content = jsonObject.optJSONObject("data").optString("content");
                                url = jsonObject.optJSONObject("data").optString("avatar");
                                Identity = jsonObject.optJSONObject("data").optString("identity");
                                IdentityGrade = jsonObject.optJSONObject("data").optString("identity_grade");
                                JSONArray contentImgUrlArr = jsonObject.optJSONObject("data").optJSONArray("pic");
                                // The null check on the array lets a post without a pic field
                                // simply show an empty grid. Each relative path gets the server
                                // base prepended, so an entry "a.jpg" becomes the base followed by
                                // "a.jpg".
                                for (int i=0; contentImgUrlArr != null && i<contentImgUrlArr.length(); i++){
                                    String path = contentImgUrlArr.getString(i);
                                    if (path!=null){
                                        list.add("http://admin.service.example/" + path);
                                    }
                                }
                                name.setText(s_name);
                                place.setText(s_place);
                                String identityName = "";
                                int identity = 0;
                                // A missing or non-numeric identity fails to parse and leaves
                                // identity at 0. That matches no case below, so the label stays
                                // empty and no background is set.
                                try {
                                    identity = Integer.parseInt(Identity);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                switch (identity) {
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
                                // The range check keeps the 1-based code inside the background
                                // array. For example, identity 3 uses background[2], while 0 or
                                // any value above the array length keeps the view's default
                                // background.
                                if (identity >= 1 && identity <= TCConstants.background.length) {
                                    dengji.setBackgroundResource(TCConstants.background[identity - 1]);
                                }
                                // The badge text is the label, a slash, then the grade. An unknown
                                // identity with grade "5" therefore shows as "/5".
                                dengji.setText(identityName + "/" + IdentityGrade);
                                content.setText(s_content);
                                GlideApp.with(TiwenDetailsActivity.this)
                                        .load(url)
                                        .error(R.mipmap.erro)
                                        .into(head);
                                // A tapped picture opens the full-screen preview with the whole
                                // URL list and the tapped positions. The shared-element transition
                                // uses the tapped ImageView's transition name.
                                nineGridTestLayout.setListener(new OnItemPictureClickListener() {
                                    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                                    @Override
                                    public void onItemPictureClick(int itemPosition, int photoPosition,
                                                                   String url, List<String> urls, ImageView imageView) {
                                        Intent intent = new Intent(TiwenDetailsActivity.this,
                                                ImagePreviewActivity.class);
                                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) urls);
                                        intent.putExtra(TCConstants.START_ITEM_POSITION, itemPosition);
                                        intent.putExtra(TCConstants.START_IAMGE_POSITION, photoPosition);
                                        ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(TiwenDetailsActivity.this, imageView, imageView.getTransitionName());
                                        startActivity(intent, options.toBundle());
                                    }
                                });
                                // The grid is used here for a single post, so the item position
                                // passed to the preview is always 0.
                                nineGridTestLayout.setItemPosition(0);
                                nineGridTestLayout.setSpacing(5);
                                nineGridTestLayout.setUrlList(list);
                                // Comment loading starts only on this success path, so a failed or
                                // rejected detail request leaves the comment area without a
                                // refresh layout or adapter.
                                getCommentInfo();
                            } else {
                                ToastUtil.showSingletonShort(jsonObject.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });
    }

    private void getCommentInfo() {
        // The activity itself is the click listener here. The click reaches widgetClick, which
        // matches on this button's id.
        pinglun.setOnClickListener(this);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = $(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        // A refresh always restarts at page 1. list() then takes the refresh branch, which
        // replaces the list instead of appending to it.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                list();
            }
        });

        // Load-more moves the page forward before the request. parseJsonMore moves it back if that
        // page comes back empty.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentPage++;
                list();
            }
        });

        // Triggers onRefresh programmatically, so the first page loads with the header animation
        // showing.
        mRefreshLayout.autoRefresh();
    }

    /**
     * Called on every successful refresh. It builds a new adapter over the same mDatas and
     * attaches it, which is why parseJsonMore can use mAdapter only after at least one refresh has
     * succeeded.
     */
    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new BaseQuickAdapter<Pinglun_bean.DataBean, BaseViewHolder>(R.layout.ty_item_pinglun, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, Pinglun_bean.DataBean item) {
                TextView textView = helper.getView(R.id.ty_item_pinglun_dengji);
                // Same 1-based bounds check as the post header, so a comment whose identity falls
                // outside the array keeps the layout's background.
                if (item.getIdentity() >= 1 && item.getIdentity() <= TCConstants.background.length) {
                    textView.setBackgroundResource(TCConstants.background[item.getIdentity() - 1]);
                }
                // Concatenating with "" turns a null avatar into the text "null" instead of a null
                // reference. Backslashes in stored paths are swapped for forward slashes before
                // the image load, and the error image covers any load that fails.
                String avatar = ("" + item.getAvatar()).replace("\\", "/");
                CircleImageView circleImageView = helper.getView(R.id.ty_item_pinglun_head);
                GlideApp.with(TiwenDetailsActivity.this)
                        .load(avatar)
                        .error(R.mipmap.erro)
                        .into(circleImageView);
                helper.setText(R.id.ty_item_pinglun_name, item.getNickname());
                // The creation time is turned into a string the same way before DateUtils formats
                // it. It fills the place field of the row.
                helper.setText(R.id.ty_item_pinglun_place, DateUtils.timedate("" + item.getCreate_time()));
                helper.setText(R.id.ty_item_pinglun_text, item.getContent());
                String identityName = "";
                // Same code-to-label mapping as the post header. Any code other than 1 to 4 leaves
                // the label empty, so only "/" and the grade are shown.
                switch (item.getIdentity()) {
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
                helper.setText(R.id.ty_item_pinglun_dengji, identityName + "/" + item.getIdentity_grade());
            }
        };
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.detail_page_do_comment:                //详情评论
                showCommentDialog();
                break;
        }
    }

    private void showCommentDialog() {
        // A new sheet and view are built on every open. The text watcher and click listener below
        // belong only to this instance.
        dialog = new BottomSheetDialog(this);
        View commentView = LayoutInflater.from(this).inflate(R.layout.ty_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        dialog.setContentView(commentView);
        // The unsent comment draft is kept in the app-wide map under "comment". It is restored
        // here, saved on every edit, cleared on a submit click and put back if the post fails.
        String text = AppContext.getInstance().GetStrMap("comment");
        if (text != null && text.length() > 0) {
            commentText.setText(text);
        }
        // The inflated view's parent is the sheet container set up by setContentView, so
        // setContentView must come first for BottomSheetBehavior.from to find it.
        View parent = (View) commentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Measuring with 0, 0 passes unspecified specs and gives the content's natural height.
        // Using that as the peek height shows the whole input row when the sheet first opens.
        commentView.measure(0, 0);
        behavior.setPeekHeight(commentView.getMeasuredHeight());

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the trimmed text is checked and sent, so input made only of spaces is
                // rejected as empty.
                String commentContent = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(commentContent)) {
                    // Clearing the field fires the watcher's afterTextChanged, which also stores
                    // an empty draft. The sent text lives only in commentContent until
                    // creat_comment either succeeds or puts it back.
                    commentText.setText("");
                    AppContext.getInstance().SetStrMap("comment", "");
                    dialog.dismiss();
                    creat_comment(commentContent);
                } else {
                    ToastUtil.showSingletonShort("评论不能为空");
                }
            }
        });

        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The color is only a visual cue and uses the untrimmed length. "ab" stays grey
                // and "abc" turns orange, but onClick still accepts a single non-space character.
                if (!TextUtils.isEmpty(s) && s.length() > 2) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Saves the trimmed draft after every change, so closing the sheet without sending
                // keeps the text for the next open.
                AppContext.getInstance().SetStrMap("comment", commentText.getText().toString().trim());
            }
        });
        dialog.show();
        openKeyBoard(commentText);
    }

    /**
     * 打开软键盘
     *
     * @param editText 输入框
     */
    public void openKeyBoard(final EditText editText) {
        // The view is made focusable and given focus first, because showSoftInput acts on the view
        // that currently has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The 200 ms delay gives the just-shown dialog time to attach its window before the
        // keyboard is requested.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Timer tasks run on a background thread, so the keyboard and cursor calls are
                // posted back to the UI thread.
                TiwenDetailsActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        InputMethodManager imm = (InputMethodManager) getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                        // Moves the cursor to the end of any restored draft instead of leaving it
                        // at the start.
                        editText.setSelection(editText.getText().length());
                    }
                });
            }
        }, 200);
    }

    private void list() {
        Map<String, String> params = new HashMap<>();
        params.put("consults_id", id);
        params.put("page", "" + currentPage);
        // Each request asks for 10 comments on the current page of this post.
        params.put("num", "" + 10);
        VolleyRequestUtil.RequestPost(this, "http://admin.service.example/consult", "consult", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            // The refresh and load-more branches decide which spinner to stop. A
                            // non-200 code stops both, since this callback cannot tell which
                            // gesture started the request.
                            bean = gson.fromJson(result, Pinglun_bean.class);
                            if (bean.getCode() == 200) {
                                if (currentPage == 1) {
                                    parseJsonRefresh(result);
                                } else {
                                    parseJsonMore(result);
                                }
                            } else {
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
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    private void parseJsonRefresh(String content) {
        // Page 1 replaces the whole list and rebuilds the adapter before the refresh header is
        // closed.
        bean = gson.fromJson(content, Pinglun_bean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    private void parseJsonMore(String content) {
        bean = gson.fromJson(content, Pinglun_bean.class);
        // Appending an empty page adds nothing. When the page is empty, the page number is stepped
        // back, so with currentPage at 3 and nothing returned it goes back to 2 and the next pull
        // asks for page 3 again.
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    private void creat_comment(String content) {
        // The logged-in user id is sent along with the post id and text, under a fixed message
        // type.
        String users_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", users_id);
        params.put("consult_id", id);
        params.put("content", content);
        params.put("msg_type", "tiwenzhuanjia");
        VolleyRequestUtil.RequestPost(this, "http://admin.service.example/create_answers", "create_answers", params,
                new VolleyListenerInterface(this, VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            if (new JSONObject(result).optInt("code") == 200) {
                                // On success, the list is refreshed back to page 1 so the new
                                // comment shows up in server order.
                                mRefreshLayout.autoRefresh();
                                ToastUtil.showSingletonShort("评论成功");
                                return;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached on a non-200 code or unparseable JSON. The sent text is stored
                        // again as the draft so reopening the sheet shows it.
                        AppContext.getInstance().SetStrMap("comment", content);
                        ToastUtil.showSingletonShort("评论失败");
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // Network or server errors restore the draft the same way, so the user's
                        // text is not lost after the field was cleared.
                        AppContext.getInstance().SetStrMap("comment", content);
                        ToastUtil.showSingletonShort("评论失败");
                    }
                });
    }
}
