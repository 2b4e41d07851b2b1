/*
 * Shows a list of users as rows with an avatar, nickname, name and a follow button, and sends a
 * follow request when that button is tapped. getView binds each row from the backing list and tags
 * the button with its row position. onClick reads that tag, posts the follow call, and when the
 * reply has ret 200 and data code "0" it adds the target id to the followed set. getView reads
 * that set to choose between the followed label and the button's original look, so a recycled row
 * never keeps another row's state.
 */
package com.qcloud.phonelive.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.model.PhonelistModel;
import com.qcloud.phonelive.utils.SimpleUtils;
import com.qcloud.phonelive.widget.AvatarView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneListAdapter extends BaseAdapter implements View.OnClickListener{
    Context context;
    /**
     * Backing list; the constructor replaces a null argument with an empty list, so later code can
     * index it without a null check.
     */
    List<PhonelistModel.ListBean> date;
    LayoutInflater layoutInflaterl;
    /**
     * Ids followed during this adapter's life; it is kept in memory only and starts empty.
     */
    Set<String> followed = new HashSet<>();
    public PhoneListAdapter(List<PhonelistModel.ListBean> date, Context context) {
        this.context=context;
        this.layoutInflaterl=LayoutInflater.from(context);
        if (date!=null){
            this.date = date;
        }else {
            this.date=new ArrayList<>();
        }
    }
    /**
     * A null list is ignored and leaves the old rows in place; an empty list clears every row.
     */
    public void UpdateMsg(List<PhonelistModel.ListBean> list){
        if (list!=null){
            date.clear();
            date.addAll(list);
            notifyDataSetChanged();
        }
    }
    @Override
    public int getCount() {
        if(date!=null){
            return date.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return date.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates a row only when no recycled view is supplied; otherwise it reuses the holder
        // cached in the view's tag.
        if (convertView == null) {
            convertView = layoutInflaterl.inflate(R.layout.phonelist_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        SimpleUtils.loadImageForView(AppContext.getInstance(), holder.img, date.get(position).getAvatar(),0);
        holder.nickname.setText("昵称:   "+date.get(position).getUser_nicename());
        holder.name.setText(date.get(position).getName());
        // The adapter is the single shared click listener, and the position in the tag tells
        // onClick which row was tapped.
        holder.guanzhu.setOnClickListener(this);
        holder.guanzhu.setTag(position);
        // Both branches set the text and background, because a recycled view may still show the
        // followed state from the row it displayed before.
        if (followed.contains(date.get(position).getId())) {
            holder.guanzhu.setText("已关注");
            holder.guanzhu.setBackground(AppContext.getInstance().getDrawable(R.drawable.house_rent_002));
        } else {
            holder.guanzhu.setText(holder.defaultText);
            holder.guanzhu.setBackground(holder.defaultBg);
        }
        return convertView;
    }

    // Follows the user of the clicked row; the row position is stored in the view's tag
    @Override
    public void onClick(View v) {
        final TextView gz= (TextView) v;
        // The tag holds a boxed Integer set in getView, so the cast unboxes it to the row
        // position.
        final int  position= (int) v.getTag();
        // Captured before the request so the id added to the followed set belongs to the tapped
        // row.
        final String touid = date.get(position).getId();
        OkHttpUtils.post()
                .url("http://www.app-server.example//api/public/")
                .addParams("service","User.SetAttent")
                .addParams("uid",AppContext.getInstance().getLoginUid())
                .addParams("touid",date.get(position).getId())
                .build()
                .execute(new StringCallback() {
                    @SuppressLint("NewApi")
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json=new JSONObject(response);
                            // A reply whose ret is not 200 falls through and changes nothing.
                            int ret=Integer.parseInt(json.getString("ret"));
                            if(ret==200){
                                JSONObject json2=json.getJSONObject("data");
                                if(json2.getString("code").equals("0")){
                                    Toast.makeText(AppContext.getInstance(),"关注成功",Toast.LENGTH_LONG).show();
                                    gz.setText("已关注");
                                    gz.setBackground(AppContext.getInstance().getDrawable(R.drawable.house_rent_002));
                                    // Recording the id lets getView redraw the followed state
                                    // after scrolling; notifyDataSetChanged then rebinds every
                                    // visible row.
                                    followed.add(touid);
                                    notifyDataSetChanged();
                                }else {
                                    // Any other code shows the server's msg text and leaves the
                                    // button unchanged.
                                    Toast.makeText(AppContext.getInstance(),json2.get("msg").toString(),Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }
                });
    }

    /**
     * Caches the row's child views once per inflated row.
     */
    private class ViewHolder{
        AvatarView img;
        TextView name;
        TextView nickname;
        TextView guanzhu;
        CharSequence defaultText;
        Drawable defaultBg;
        public ViewHolder(View view){
            img = (AvatarView) view.findViewById(R.id.phonelv_item_avatar);
            name = (TextView) view.findViewById(R.id.phonelv_item_name);
            nickname = (TextView) view.findViewById(R.id.phonelv_item_nickname);
            guanzhu = (TextView) view.findViewById(R.id.phonelv_item_guanzhu);
            // Saves the button's text and background as first inflated, so getView can restore
            // them for rows that are not followed.
            defaultText = guanzhu.getText();
            defaultBg = guanzhu.getBackground();
        }
    }
}
