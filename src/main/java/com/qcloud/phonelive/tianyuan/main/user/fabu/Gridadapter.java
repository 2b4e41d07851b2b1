/*
 * Fills a grid with one image per GridBean entry in the supplied list. Each cell is inflated once
 * and reused through a ViewHolder kept in the view's tag. A null image path shows the launcher
 * icon, and any other path is loaded with Glide.
 */
package com.qcloud.phonelive.tianyuan.main.user.fabu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qcloud.phonelive.R;

import java.util.List;

public class Gridadapter extends BaseAdapter {
    private List<GridBean> imageInfoList;
    private Context context;
    public Gridadapter(Context context, List<GridBean> imageInfoList) {
        this.imageInfoList = imageInfoList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return imageInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return imageInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for every position, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and tags a new cell only when there is no recycled view; a recycled view
        // already carries its ViewHolder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.ty_fabugrid_item,null);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.ty_grid__image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //加载数据
        GridBean imageInfo = imageInfoList.get(position);
        // A null path falls back to the bundled launcher image, so Glide is never handed a null
        // source.
        if (imageInfo.getImagePath() == null) {
            //没有图片路径时显示默认图片
            viewHolder.imageView.setImageResource(R.mipmap.launcher);
        } else {//显示图片
            Glide.with(context).load(imageInfo.getImagePath()).into(viewHolder.imageView);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
    }
}
