/*
 * Shows shop goods in a RecyclerView, one SuperTextView row per ShopBean.DataBean, and opens a
 * ShopItemFragment dialog with the item's fields when a row's text view is tapped. The adapter
 * keeps the caller's list by reference. insertItem, removeItem and updateItem change or find an
 * entry, send the matching RecyclerView notification, then pass the bean to an optional
 * ItemStateChangeListener. Each view holder remembers the bean and position of its last bind so a
 * tap on the whole item can report them to an OnItemClickListener.
 */
package com.qcloud.phonelive.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allen.library.SuperTextView;
import com.bumptech.glide.load.Transformation;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.bean.ShopBean;
import com.qcloud.phonelive.fragment.ShopItemFragment;
import com.qcloud.phonelive.ui.customviews.CircleImageTransformation;
import com.siberiadante.toastutils.ToastUtil;

import java.util.List;

public class ConversationListAdapter extends RecyclerView.Adapter{

    private Context mContext;
    private List<ShopBean.DataBean> mList;
    private Transformation<Bitmap> circleBitmapTransformation;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;
    public ItemStateChangeListener mItemStateChangeListener;
    private AbsDialogFragment madf;
    /**
     * Passed to the dialog under the "userid" key.
     */
    private String UserID;

    public ConversationListAdapter(AbsDialogFragment madf, Context context,String Uid, List<ShopBean.DataBean> list) {
        this.madf=madf;
        UserID=Uid;
        mContext = context;
        mList = list;
        circleBitmapTransformation=new CircleImageTransformation(mContext);
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the backing list without any notify call, so the caller has to trigger a refresh
     * itself.
     */
    public void setList(List<ShopBean.DataBean> list){
        mList=list;
    }


    /**
     * Appends at the end, so the new position is the old size; with three items the bean lands at
     * position 3, and that index is returned.
     */
    public int insertItem(ShopBean.DataBean bean) {
        mList.add(bean);
        int position = mList.size() - 1;
        notifyItemInserted(position);
        if (mItemStateChangeListener != null) {
            mItemStateChangeListener.onInsertItem(bean);
        }
        return position;
    }

    /**
     * Calls id.equals, so id must be non-null. Only the first matching bean is removed, and the
     * break stops the loop from reading past the list after it shrinks. An unknown id changes
     * nothing.
     */
    public void removeItem(String id) {
        for (int i = 0, size = mList.size(); i < size; i++) {
            ShopBean.DataBean bean = mList.get(i);
            if (id.equals(bean.getId())) {
                mList.remove(i);
                notifyItemRemoved(i);
                if (mItemStateChangeListener != null) {
                    mItemStateChangeListener.onRemoveItem(bean);
                }
                break;
            }
        }
    }

    /**
     * Matches by reference identity, not equals. notifyItemChanged uses the index found, while the
     * caller's Position goes to the listener unchanged. Nothing happens when the bean is not in
     * the list.
     */
    public void updateItem(ShopBean.DataBean bean,int Position) {
        for (int i = 0, size = mList.size(); i < size; i++) {
            if (bean == mList.get(i)) {
                notifyItemChanged(i);
                if (mItemStateChangeListener != null) {
                    mItemStateChangeListener.onUpdateItem(bean,Position);
                }
                break;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_shop, parent, false);
        return new Vh(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        ((Vh) vh).setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public void setItemStateChangeListener(ItemStateChangeListener itemStateChangeListener) {
        mItemStateChangeListener = itemStateChangeListener;
    }


    /**
     * Ids follow positions, not beans, so an item's id changes when earlier items are removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class Vh extends RecyclerView.ViewHolder {

        SuperTextView shop1;
        /**
         * Read from the freshly inflated layout so a recycled holder can restore it after a bind
         * turned the title red.
         */
        int mDefaultLeftTopColor;

        ShopBean.DataBean mBean;
        int mPosition;
        public Vh(View itemView) {
            super(itemView);
            shop1= (SuperTextView) itemView.findViewById(R.id.item_shop1);
            mDefaultLeftTopColor = shop1.getLeftTopTextView().getCurrentTextColor();
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the bean and position from the most recent setData.
                    if (mListener != null) {
                        mListener.OnItemClick(mBean, mPosition);
                    }
                }
            });
        }

        void setData(final ShopBean.DataBean bean, int position) {
            mBean = bean;
            mPosition = position;
            // The picture path is appended to a fixed host prefix, and the error mipmap is shown
            // if loading fails.
            GlideApp.with(mContext).load("http://admin.shopfront.example/"+bean.getGood_pic()).error(R.mipmap.erro).into(shop1.getLeftIconIV());
            shop1.setLeftTopString(bean.getGood_name());
            shop1.setLeftString(bean.getKeyword());
            shop1.setRightTopString(" ");
            // Only type "2" shows the auction price line. Other types get a blank string, which
            // also clears text left by an earlier bind of a reused row.
            if (bean.gettype().equals("2")){
                shop1.setRightString("拍卖:"+bean.getauction_good_price()+"元/"+bean.getspecs());
            }else{
                shop1.setRightString(" ");
            }
            // An is_show value of "2" makes the title red. Otherwise the default colour is set
            // again, since holders are reused.
            if (bean.is_show.compareTo("2")==0){
                shop1.setLeftTopTextColor(Color.RED);
            }else{
                shop1.setLeftTopTextColor(mDefaultLeftTopColor);
            }
            shop1.setLeftBottomString("库存"+bean.inventory);
            shop1.setRightBottomString(bean.getGood_price()+"元/"+bean.getspecs());

            // Set again on every bind so the click captures this bind's bean.
            shop1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When I_Am_Admin is 0, items with is_show "2" or inventory "0" only show a
                    // toast and stop. Any other value skips both checks.
                    if (AppContext.getInstance().I_Am_Admin==0) {
                        if (bean.is_show.compareTo("2") == 0) {
                            ToastUtil.showSingletonShort("您不是主播或管理，无法购买此商品");
                            return;
                        }

                        if (bean.inventory.compareTo("0") == 0) {
                            ToastUtil.showSingletonShort("当前商品库存为0，无法购买");
                            return;
                        }
                    }

                    // The fragment reads these string keys from its arguments. Numeric-looking
                    // fields are joined to an empty string so they are stored as text.
                    ShopItemFragment fragment = new ShopItemFragment();
                    //传递给ShopItemFragment界面的数据
                    Bundle bundle = new Bundle();
                    bundle.putString("userid", UserID);
                    bundle.putString("Good_id", "" + bean.getId());
                    bundle.putString("Good_pic", bean.getGood_pic());
                    bundle.putString("Good_name", bean.getGood_name());
                    bundle.putString("Keyword", bean.getKeyword());
                    bundle.putString("Good_price", "" + bean.getGood_price());
                    bundle.putString("type", "" + bean.gettype());
                    bundle.putString("auction_good_price", "" + bean.getauction_good_price());
                    bundle.putString("specs", bean.getspecs());
                    bundle.putString("inventory", bean.inventory);
                    fragment.setArguments(bundle);
                    // Uses the hosting dialog fragment's activity, so madf must still be attached
                    // when the row is tapped.
                    fragment.show(madf.getActivity().getSupportFragmentManager(), "ShopItemFragment");
                }
            });
        }
    }

    /**
     * Fired by a tap anywhere on the item view, separately from the text view's own click that
     * opens the dialog.
     */
    public interface OnItemClickListener {
        void OnItemClick(ShopBean.DataBean bean, int position);
    }

    /**
     * Each callback runs after the list change and its RecyclerView notification.
     */
    public interface ItemStateChangeListener {

        void onInsertItem(ShopBean.DataBean bean);

        void onRemoveItem(ShopBean.DataBean bean);

        void onUpdateItem(ShopBean.DataBean bean, int position);
    }
}
