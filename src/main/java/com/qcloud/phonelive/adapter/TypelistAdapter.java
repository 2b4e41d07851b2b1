/*
 * Feeds a ListView-style widget with type entries, showing each entry's name and thumbnail.
 * AddDate replaces the contents in place and refreshes. getView reuses row views by keeping a
 * ViewHolder in the view's tag.
 */
package com.qcloud.phonelive.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.TypeListBane;
import com.qcloud.phonelive.utils.SimpleUtils;
import com.qcloud.phonelive.widget.BlackTextView;
import com.qcloud.phonelive.widget.LoadUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class TypelistAdapter extends BaseAdapter {

    private List<TypeListBane.DataBean.InfoBean> mUserList;

    private LayoutInflater inflater;

    /**
     * A null list becomes an empty one, so later size and clear calls never hit null.
     */
    public TypelistAdapter(LayoutInflater inflater, List<TypeListBane.DataBean.InfoBean> userList) {
        if (userList != null) {
            mUserList = userList;
        } else {
            mUserList = new ArrayList<>();
        }
        this.inflater = inflater;
    }

    /**
     * Copies into the existing list rather than replacing the reference, so a list passed to the
     * constructor is changed too. Passing that same list skips clearing, since clear would also
     * empty the source, but still refreshes. Null is ignored with no refresh.
     */
    public void AddDate(List<TypeListBane.DataBean.InfoBean> beans) {
        if (beans != null) {
            if (beans != mUserList) {
                mUserList.clear();
                mUserList.addAll(beans);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mUserList != null ? mUserList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its holder, which skips findViewById on every scroll.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.typelist_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(mUserList.get(position).getName());
        SimpleUtils.loadImageForView(AppContext.getInstance(),holder.img,mUserList.get(position).getThumb(),0);

        return convertView;
    }

    private class ViewHolder {
        BlackTextView title;
        LoadUrlImageView img;

        public ViewHolder(View view) {
            title = (BlackTextView) view.findViewById(R.id.type_listitem_title);
            img= (LoadUrlImageView) view.findViewById(R.id.type_listitem_img);
        }
    }
}
