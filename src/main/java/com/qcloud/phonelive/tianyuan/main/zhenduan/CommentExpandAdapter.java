/*
 * Binds a two-level list in which each group row is a comment (CommentDetailBean) and its children
 * are the replies from that comment's getComments() list. Each row view is inflated once and then
 * reused, with its child views cached in a holder object stored as the view's tag. Rows written by
 * the logged-in user show a delete button. Both kinds of delete go through PhoneLiveApi and share
 * one callback, which on code 200 asks the hosting activity to reload through its huifu method.
 * The add methods change the backing list in place and call notifyDataSetChanged so the list
 * redraws.
 */
package com.qcloud.phonelive.tianyuan.main.zhenduan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.main.user.HeNongziActivity;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
import com.qcloud.phonelive.tianyuan.main.yewu.YeWuMessageActivity;
import com.qcloud.phonelive.tianyuan.main.yule.GongXuMessageActivity;
import com.qcloud.phonelive.tianyuan.main.zhenduan.bean.CommentDetailBean;
import com.qcloud.phonelive.tianyuan.main.zhenduan.bean.ReplyDetailBean;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Backing list of comments, the same object passed to the constructor, so the add methods here
     * also change the caller's list; a null list fails at getGroupCount.
     */
    private List<CommentDetailBean> commentBeanList;
    private List<ReplyDetailBean> replyBeanList;

    private static final String TAG = "CommentExpandAdapter";

    private int pageIndex = 1;

    private Context context;
    /**
     * Labels read at index identity minus one, so identity 2 shows "农技达人" and identity 3 shows
     * "农资店".
     */
    private String[] identry = {"农友", "农技达人", "农资店", "专家"};

    /**
     * Holder of whichever group row was bound last; every getGroupView call reassigns it, and
     * addTheReplyData writes a reply count through it.
     */
    private GroupHolder groupHolder;
    boolean isLike = false;
    //删除结果回调，成功后让所在页面刷新
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，删除失败");
        }

        @Override
        public void onResponse(String response, int id) {
            // A response that is not valid JSON is only logged as a stack trace; a parsed reply
            // whose code is not 200 shows nothing at all.
            try {
                JSONObject mjson = new JSONObject(response);
                int code = mjson.optInt("code");
                if (code == 200) {
                    ToastUtil.showSingletonShort("删除成功");
                    // Only these three host activity types are asked to reload; any other context
                    // gets the success toast but no refresh.
                    if (context instanceof ZhenduanMessageActivity) {
                        ZhenduanMessageActivity activity = (ZhenduanMessageActivity) context;
                        activity.huifu();
                    } else if (context instanceof GongXuMessageActivity) {
                        GongXuMessageActivity activity = (GongXuMessageActivity) context;
                        activity.huifu();
                    } else if (context instanceof YeWuMessageActivity) {
                        YeWuMessageActivity activity = (YeWuMessageActivity) context;
                        activity.huifu();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    public CommentExpandAdapter(Context context, List<CommentDetailBean> commentBeanList) {
        this.context = context;
        this.commentBeanList = commentBeanList;
    }

    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public int getChildrenCount(final int groupPosition) {

        // Yields the reply list's size, or 0 when getComments() returns null; an empty list also
        // gives 0, so the comparison with 0 changes nothing.
        if (null == commentBeanList.get(groupPosition).getComments()) {
            return 0;
        } else {
            return commentBeanList.get(groupPosition).getComments().size() > 0 ? commentBeanList
                    .get(groupPosition).getComments().size() : 0;

        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return commentBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return commentBeanList.get(groupPosition).getComments().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Packs group and child positions into one id through the base class helper, so a reply's
        // id shifts whenever rows are inserted above it, which hasStableIds returning false
        // allows.
        return getCombinedChildId(groupPosition, childPosition);
    }

    //回复数据绑定
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        // Only a fresh view is inflated and given a new holder; a recycled row brings its holder
        // in the tag, so every field below must be set on each call or the previous reply's values
        // stay visible.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_reply_item_layout, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        final ReplyDetailBean rdb = commentBeanList.get(groupPosition).getComments().get(childPosition);//获取评论下的单个回复实体
        String nickName = rdb.getNickname();
        if (!TextUtils.isEmpty(nickName)) {
            // Appends a colon, so nickname "abc" shows as "abc:"; a null or empty name shows
            // "无名:".
            childHolder.tv_name.setText(nickName + ":");
        } else {
            childHolder.tv_name.setText("无名:");
        }
        // A missing avatar stays null. Unlike the group view, nothing catches a failure in this
        // method.
        String headimg = rdb.getAvatar() == null ? null : rdb.getAvatar().replace("\\", "/");

        Glide.with(context).load(headimg).into(childHolder.head);
        childHolder.tv_content.setText(rdb.getContent());
        // The creation time is made a string by concatenation, handed to DateUtils.timedate, and
        // that result is formatted for display by timeLogic.
        childHolder.time.setText(DateUtils.timeLogic(DateUtils.timedate("" + rdb.getCreate_time())));
        childHolder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击进去别人主页
                Intent intent = new Intent();
                // Identity 3, the "农资店" label, opens HeNongziActivity; any other value,
                // out-of-range ones included, opens HeUserActivity, with the user id sent as the
                // string extra "userid".
                if (rdb.getIdentity() == 3) {
                    intent.setClass(context, HeNongziActivity.class);
                } else {
                    intent.setClass(context, HeUserActivity.class);
                }
                intent.putExtra("userid", "" + rdb.getUsers_id());
                context.startActivity(intent);
            }
        });
        // Reset first because a recycled row may still show the previous reply's button; INVISIBLE
        // keeps its space in the layout. The uid is compared as text, so users_id 42 matches a
        // login uid of "42".
        childHolder.del.setVisibility(View.INVISIBLE);
        if (AppContext.getInstance().isLogin() && AppContext.getInstance().getLoginUid().equals("" + rdb.getUsers_id())) {
            childHolder.del.setVisibility(View.VISIBLE);
        }
        childHolder.del.setOnClickListener(new View.OnClickListener() {//回复删除
            @Override
            public void onClick(View v) {
                AlertView mAlertView1 = new AlertView("提示", "是否要删除该回复", null, new String[]{"确定", "取消"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // Index 0 is the "确定" button and sends the delete; "取消" at index 1 matches
                        // no case and does nothing here.
                        switch (position) {
                            case 0:
                                //回复删除
                                PhoneLiveApi.delete_messPL_hf("" + rdb.getId(), callback);
                                break;

                        }
                    }
                });
                mAlertView1.show();

            }
        });
        return convertView;
    }

    //评论数据绑定
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, parent, false);
            groupHolder = new GroupHolder(convertView);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        // Every binding step sits in this one try, so a failure skips the steps after it, prints
        // the stack trace and sets the reply label in the catch below.
        try {
            String headimg = commentBeanList.get(groupPosition).getAvatar();//获取该条评论的用户图像url
            // A null avatar goes to Glide as null; otherwise every backslash becomes a slash, so
            // "pic\a.jpg" loads as "pic/a.jpg".
            if (headimg != null) {
                headimg = headimg.replace("\\", "/");
            }
            Glide.with(context).load(headimg).into(groupHolder.logo);
            groupHolder.tv_name.setText(commentBeanList.get(groupPosition).getNickname());//获取该条评论的用户名

            groupHolder.tv_time.setText(DateUtils.timeLogic(DateUtils.timedate("" + commentBeanList.get(groupPosition).getCreate_time())));//获取该条评论的评论时间
            groupHolder.tv_content.setText(commentBeanList.get(groupPosition).getContent());//获取该条评论的评论内容
            groupHolder.place.setText("" + commentBeanList.get(groupPosition).getArea());//地区
            // Identity is used as a 1-based index, so 1 maps to the first entry of both this array
            // and identry. A value outside 1..4 leaves the badge blank.
            int identity = commentBeanList.get(groupPosition).getIdentity();
            if (identity >= 1 && identity <= identry.length) {
                groupHolder.dengji.setBackgroundResource(TCConstants.background[identity - 1]);
                groupHolder.dengji.setText(identry[identity - 1] + "/" + commentBeanList.get(groupPosition).getIdentity_grade());
            } else {
                groupHolder.dengji.setBackgroundResource(0);
                groupHolder.dengji.setText("");
            }
            groupHolder.logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The bean is looked up again at click time through groupPosition, so the tap
                    // follows whatever comment sits at that position when it happens.
                    if (commentBeanList.get(groupPosition).getIdentity() == 3) {
                        intent.setClass(context, HeNongziActivity.class);
                    } else {
                        intent.setClass(context, HeUserActivity.class);
                    }
                    intent.putExtra("userid", "" + commentBeanList.get(groupPosition).getUsers_id());
                    context.startActivity(intent);
                }
            });
            //判断是不是自己发的评论
            groupHolder.bt_del.setVisibility(View.GONE);
            if (AppContext.getInstance().isLogin() && AppContext.getInstance().getLoginUid().equals("" + commentBeanList.get(groupPosition).getUsers_id())) {
                groupHolder.bt_del.setVisibility(View.VISIBLE);
            }
            groupHolder.bt_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //评论删除
                    PhoneLiveApi.delete_messPL("" + commentBeanList.get(groupPosition).getId(), callback);

                }
            });

            try {
                // The label counts the loaded replies, so three replies show "回复(3)" and a null
                // list shows "回复(0)".
                if (commentBeanList.get(groupPosition).getComments() == null) {
                    groupHolder.huifu.setText("回复(0)");
                } else {
                    groupHolder.huifu.setText("回复(" + commentBeanList.get(groupPosition).getComments().size() + ")");
                }
            } catch (Exception e) {
                groupHolder.huifu.setText("回复(0)");
                e.printStackTrace();
            }
        } catch (Exception e) {
            groupHolder.huifu.setText("回复(999)");
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * 添加用户的新评论
     *
     * @param commentBean
     */
    public void addTheCommentData(CommentDetailBean commentBean) {
        //1. 将评论加入到评论列表
        if (commentBean == null) {
            // A null comment is rejected before the list is touched, so nothing is inserted and no
            // redraw happens.
            throw new IllegalArgumentException("评论数据为空!");
        }
        // Index 0 puts the new comment at the top and shifts every existing group position up by
        // one.
        commentBeanList.add(0, commentBean);
        notifyDataSetChanged();
    }

    /**
     * 添加用户的回复
     *
     * @param replyDetailBean
     * @param commentPosition
     */
    public void addTheReplyData(final ReplyDetailBean replyDetailBean, final int commentPosition) {

        // A null reply is rejected; a commentPosition outside the list fails at List.get before
        // anything changes.
        if (replyDetailBean == null) {
            throw new IllegalArgumentException("回复数据为空!");
        }
        Log.e(TAG, "addTheReplyData: >>>>该刷新回复列表了:" + replyDetailBean.toString());
        // An existing reply list gets the new reply appended at its end; when the comment has no
        // list yet, a one-item list is made and set.
        if (null != commentBeanList.get(commentPosition).getComments()) {
            commentBeanList.get(commentPosition).getComments().add(replyDetailBean);
            int po = commentBeanList.get(commentPosition).getComments().size();
            // With two replies already present, the third gives size 3 and the label "回复(3)";
            // notifyDataSetChanged below then rebinds the rows.
            groupHolder.huifu.setText("回复(" + po + ")");

        } else {
            List<ReplyDetailBean> reel = new ArrayList<>();
            reel.add(replyDetailBean);
            commentBeanList.get(commentPosition).setComments(reel);
        }

        notifyDataSetChanged();
    }


    //添加本条评论下的回复集合
    private void addReplyList(List<ReplyDetailBean> list, int commentPosition) {
        // An existing list is cleared and refilled in place, so the bean keeps the same list
        // object; only when there is none is the given list handed to setComments.
        if (null != commentBeanList.get(commentPosition).getComments()) {
            commentBeanList.get(commentPosition).getComments().clear();
            commentBeanList.get(commentPosition).getComments().addAll(list);
        } else {
            commentBeanList.get(commentPosition).setComments(list);
        }
        notifyDataSetChanged();
    }


    /**
     * View lookups for one reply row, done once at inflation and reused whenever the row is
     * recycled.
     */
    private class ChildHolder {
        private CircleImageView head;
        private TextView time;
        private TextView tv_name;
        private TextView tv_content;
        private Button del;

        /**
         * Looks up views by id in comment_reply_item_layout; an id missing from the layout leaves
         * that field null and fails later when getChildView sets it.
         */
        public ChildHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.reply_item_user);
            tv_content = (TextView) convertView.findViewById(R.id.reply_item_content);
            head = (CircleImageView) convertView.findViewById(R.id.item_head);
            time = (TextView) convertView.findViewById(R.id.it_time);
            del = (Button) convertView.findViewById(R.id.pl_delete_hf);
        }
    }

    /**
     * View lookups for one comment row, cached in the row's tag so recycled rows skip
     * findViewById.
     */
    private class GroupHolder {
        private CircleImageView logo;           //头像
        private TextView tv_name;           //用户名
        private TextView tv_content;            //评论类容
        private TextView tv_time;
        private TextView time, huifu;
        private CheckBox zantong;
        private TextView dengji, place;
        private Button bt_del;

        /**
         * Looks up views by id in comment_item_layout; the same null outcome applies to an id
         * missing from that layout.
         */
        public GroupHolder(View convertView) {

            logo = (CircleImageView) convertView.findViewById(R.id.comment_item_logo);
            tv_content = (TextView) convertView.findViewById(R.id.comment_item_content);
            tv_name = (TextView) convertView.findViewById(R.id.comment_item_userName);
            tv_time = (TextView) convertView.findViewById(R.id.comment_item_time);
            time = (TextView) convertView.findViewById(R.id.item_time);
            huifu = (TextView) convertView.findViewById(R.id.item_huifu);
            zantong = (CheckBox) convertView.findViewById(R.id.item_zantong);
            dengji = (TextView) convertView.findViewById(R.id.comment_dengji);
            place = (TextView) convertView.findViewById(R.id.comment_place);
            bt_del = (Button) convertView.findViewById(R.id.pl_delete);
        }
    }

}
