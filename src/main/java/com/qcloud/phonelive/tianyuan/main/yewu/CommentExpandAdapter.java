/*
 * Feeds an ExpandableListView with comments as groups and each comment's getComments() replies as
 * children. Group rows show the avatar, name, relative time, content, area and an identity badge.
 * They also show a delete button on the logged-in user's own comments; the delete reply is handled
 * by callback, which asks the hosting activity to reload. Tapping an avatar opens a profile screen
 * chosen by identity. addTheCommentData puts a new comment first and addTheReplyData appends a
 * reply, and both refresh the list.
 */
package com.qcloud.phonelive.tianyuan.main.yewu;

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

import com.bumptech.glide.Glide;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.tianyuan.common.DateUtils;
import com.qcloud.phonelive.tianyuan.main.user.HeNongziActivity;
import com.qcloud.phonelive.tianyuan.main.user.HeUserActivity;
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

/**
 * Group and child positions index straight into commentBeanList and its reply lists, so callers
 * must keep those lists in step with what is shown.
 */
public class CommentExpandAdapter extends BaseExpandableListAdapter {

    private static final String TAG = "CommentExpandAdapter";
    private Context context;
    private List<CommentDetailBean> commentBeanList;
    private List<ReplyDetailBean> replyBeanList;//回复内容列表
    private int pageIndex = 1;
    /**
     * Holder of the group row bound most recently in getGroupView; addTheReplyData writes to it.
     */
    private GroupHolder groupHolder;
    /**
     * Badge labels indexed by identity minus one, so identity runs from 1 to 4. The same index
     * selects the badge background from TCConstants.background.
     */
    private String [] identry ={"农友","农技达人","农资店","专家"};

    public CommentExpandAdapter(Context context, List<CommentDetailBean> commentBeanList) {

        this.context = context;
        this.commentBeanList = commentBeanList;

    }

    @Override
    public int getGroupCount() {
        return commentBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A comment whose reply list is null counts as having no children. Otherwise the count is
        // just the list size.
        if (commentBeanList.get(groupPosition).getComments() == null) {
            return 0;
        }

        return commentBeanList.get(groupPosition).getComments().size() > 0 ? commentBeanList.get(groupPosition).getComments().size() : 0;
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

    /**
     * Ids come from positions, so they change when items are inserted. hasStableIds returns false
     * to match.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return getCombinedChildId(groupPosition, childPosition);
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Rows are recycled. The holder is created and tagged once per inflated view, then read
        // back from the tag on reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, parent, false);
            groupHolder = new GroupHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }

        try {
            String avatar = commentBeanList.get(groupPosition).getAvatar();
            // Backslashes in the avatar path become forward slashes. A null avatar is passed to
            // Glide as null.
            String headimg = avatar == null ? null : avatar.replace("\\", "/");
            Glide.with(context).load(headimg).into(groupHolder.logo);
            groupHolder.tv_name.setText(commentBeanList.get(groupPosition).getNickname());
            // The raw create_time is turned into a string, formatted by DateUtils.timedate, then
            // rewritten by timeLogic into the text that is shown.
            groupHolder.tv_time.setText(DateUtils.timeLogic(DateUtils.timedate(commentBeanList.get(groupPosition).getCreate_time() + "")));
            groupHolder.tv_content.setText(commentBeanList.get(groupPosition).getContent());
            groupHolder.place.setText(commentBeanList.get(groupPosition).getArea() + "");
            int identity = commentBeanList.get(groupPosition).getIdentity();
            // The badge shows only for identity 1 to 4. For example, identity 2 with grade 5 shows
            // "农技达人/5" on background[1]; any other value hides the badge.
            if (identity > 0 && identity <= identry.length) {
                groupHolder.dengji.setVisibility(View.VISIBLE);
                groupHolder.dengji.setBackgroundResource(TCConstants.background[identity-1]);
                groupHolder.dengji.setText(identry[identity-1]+"/"+commentBeanList.get(groupPosition).getIdentity_grade());
            } else {
                groupHolder.dengji.setVisibility(View.GONE);
            }
            groupHolder.logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // Identity 3 opens HeNongziActivity and every other identity opens
                    // HeUserActivity. The author's id is passed as a string under "userid".
                    if (commentBeanList.get(groupPosition).getIdentity()==3){
                        intent.setClass(context, HeNongziActivity.class);
                    }else {
                        intent.setClass(context, HeUserActivity.class);
                    }

                    intent.putExtra("userid",commentBeanList.get(groupPosition).getUsers_id()+"");
                    context.startActivity(intent);
                }
            });

            // Hidden first on every bind because recycled rows keep their old visibility. It is
            // shown only when the logged-in uid equals the comment's users_id as text.
            groupHolder.bt_del.setVisibility(View.GONE);
            if (AppContext.getInstance().isLogin()){
                if (AppContext.getInstance().getLoginUid().equals(commentBeanList.get(groupPosition).getUsers_id()+"")){
                    groupHolder.bt_del.setVisibility(View.VISIBLE);
                }
            }
            groupHolder.bt_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The result arrives in callback. The list itself is not changed here.
                    PhoneLiveApi.delete_messPL(commentBeanList.get(groupPosition).getId()+"",callback);
                }
            });

            // A null reply list throws here and the count falls back to 0.
            try {
                groupHolder.huifu.setText("回复(" + commentBeanList.get(groupPosition).getComments().size() + ")");
            }catch (Exception e){
                groupHolder.huifu.setText("回复(" + 0 + ")");
                e.printStackTrace();
            }
        }catch (Exception e){
            // Any failure earlier in binding leaves the row partly filled and shows the reply
            // count as 999.
            groupHolder.huifu.setText("回复(" + 999 + ")");
            e.printStackTrace();
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_reply_item_layout, parent, false);
            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // A reply with an empty or null nickname is labelled "无名:".
        String nickname = commentBeanList.get(groupPosition).getComments().get(childPosition).getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            childHolder.tv_name.setText(nickname + ":");
        } else {
            childHolder.tv_name.setText("无名:");
        }
        String avatar = commentBeanList.get(groupPosition).getComments().get(childPosition).getAvatar();
        String headimg = avatar == null ? null : avatar.replace("\\", "/");
        Glide.with(context).load(headimg).into(childHolder.head);
        childHolder.tv_content.setText(commentBeanList.get(groupPosition).getComments().get(childPosition).getContent());
        childHolder.time.setText(DateUtils.timeLogic(DateUtils.timedate(commentBeanList.get(groupPosition).getComments().get(childPosition).getCreate_time() + "")));

        childHolder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                // Same rule as for group avatars: identity 3 goes to HeNongziActivity, anything
                // else to HeUserActivity.
                if (commentBeanList.get(groupPosition).getComments().get(childPosition).getIdentity()==3){
                    intent.setClass(context, HeNongziActivity.class);
                }else {
                    intent.setClass(context, HeUserActivity.class);
                }

                intent.putExtra("userid",commentBeanList.get(groupPosition).getComments().get(childPosition).getUsers_id()+"");
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Handles the reply to a delete request. Only code 200 acts: it shows a toast and calls
     * huifu() on the context, which must therefore be a YeWuMessageActivity. Other codes do
     * nothing, and a reply that is not JSON is only logged.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误，删除失败");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject object = new JSONObject(response);
                int code = object.optInt("code");

                if (code == 200){
                    ToastUtil.showSingletonShort("删除成功");
                    ((YeWuMessageActivity)context).huifu();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 刷新最新的评论列表(添加一条评论)
     */
    public void addTheCommentData(CommentDetailBean bean) {
        // A null comment throws. A valid one is inserted at index 0, so it shows at the top.
        if (bean != null) {
            commentBeanList.add(0, bean);
            notifyDataSetChanged();
        } else {
            throw new IllegalArgumentException("评论数据为空!");
        }
    }

    /**
     * 刷新对应的评论内容条目（添加一条回复对应的内容）
     */
    public void addTheReplyData(ReplyDetailBean bean, int position) {
        if (bean != null) {
            Log.e(TAG, "addTheReplyData: >>>>该刷新回复列表了:" + bean.toString());
            //在原有的基础上添加一条回复信息
            if (commentBeanList.get(position).getComments() != null) {
                commentBeanList.get(position).getComments().add(bean);
                int size = commentBeanList.get(position).getComments().size();
                groupHolder.huifu.setText("回复(" + size + ")");
            } else {
                //在无回复信息的情况下也做position的霍对应处理
                List<ReplyDetailBean> replyList = new ArrayList<>();
                replyList.add(bean);
                commentBeanList.get(position).setComments(replyList);

            }


            notifyDataSetChanged();
        } else {
            throw new IllegalArgumentException("回复数据为空!");
        }
    }

    /**
     * 添加一个回复列表信息
     */
    private void addReplyList(List<ReplyDetailBean> commentReplyList, int position) {

        // Keeps the comment's existing list object when there is one, clearing it and copying the
        // new replies in. Otherwise it adopts the given list.
        if (commentBeanList.get(position).getComments() != null) {
            //在数据存在的情况下，清除原来的数据
            commentBeanList.get(position).getComments().clear();
            commentBeanList.get(position).getComments().addAll(commentReplyList);
        } else {
            //直接赋值
            commentBeanList.get(position).setComments(commentReplyList);
        }
        notifyDataSetChanged();

    }

    /**
     * Caches the views of one reply row so recycled rows skip findViewById.
     */
    private class ChildHolder {

        private TextView tv_name, tv_content, time;
        private CircleImageView head;

        public ChildHolder(View view) {
            tv_name = (TextView) view.findViewById(R.id.reply_item_user);
            tv_content = (TextView) view.findViewById(R.id.reply_item_content);
            head = (CircleImageView) view.findViewById(R.id.item_head);
            time = (TextView) view.findViewById(R.id.it_time);
        }
    }

    /**
     * Caches the views of one comment row. The reply count goes to huifu and the identity badge to
     * dengji.
     */
    private class GroupHolder {
        private CircleImageView logo;
        private TextView tv_content, tv_time, tv_name, time, huifu,dengji,place;
        private Button bt_del;
        private CheckBox zantong;

        public GroupHolder(View view) {
            logo = (CircleImageView) view.findViewById(R.id.comment_item_logo);
            tv_content = (TextView) view.findViewById(R.id.comment_item_content);
            tv_name = (TextView) view.findViewById(R.id.comment_item_userName);
            tv_time = (TextView) view.findViewById(R.id.comment_item_time);
            time = (TextView) view.findViewById(R.id.item_time);
            huifu = (TextView) view.findViewById(R.id.item_huifu);
            zantong = (CheckBox) view.findViewById(R.id.item_zantong);
            dengji =(TextView) view.findViewById(R.id.comment_dengji);
            place=(TextView) view.findViewById(R.id.comment_place);
            bt_del = (Button) view.findViewById(R.id.pl_delete);
        }

    }

    boolean isLike = false;
}
