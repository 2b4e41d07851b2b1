/*
 * Shows a list of shop goods, one row per item, each with a picture, name, keyword, price and
 * spec, stock count, and editable price and quantity fields. A row's button checks that both
 * fields are filled in, then sends a buy-order request with the item id, the entered price and
 * quantity, and the UserID given to the constructor. All rows share one response callback. It
 * reads the JSON reply, shows its message and, on code "200", posts a SocketEvent on EventBus.
 * insertItem, removeItem and updateItem change the list, notify the RecyclerView and then the
 * optional ItemStateChangeListener.
 */
package com.qcloud.phonelive.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.allen.library.SuperTextView;
import com.bumptech.glide.load.Transformation;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.bean.ShopBean;
import com.qcloud.phonelive.event.Event;
import com.qcloud.phonelive.ui.customviews.CircleImageTransformation;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopListBuyAdapter extends RecyclerView.Adapter {


    private Context mContext;
    private List<ShopBean.DataBean> mList;
    private OnItemClickListener mListener;
    private LayoutInflater mLayoutInflater;
    private Transformation<Bitmap> circleBitmapTransformation;
    /**
     * Sent with every order request, and used as the uid of the SocketEvent posted after an order
     * succeeds.
     */
    private String UserID;

    public ShopListBuyAdapter(AbsDialogFragment madf, Context mContext, String UserID, List<ShopBean.DataBean> list) {
        this.madf = madf;
        this.UserID = UserID;
        this.mContext = mContext;
        this.mList = list;
        circleBitmapTransformation = new CircleImageTransformation(mContext);
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * Swaps the backing list without calling any notify method, so the caller must refresh the
     * RecyclerView itself.
     */
    public void setList(List<ShopBean.DataBean> mList) {
        this.mList = mList;
    }

    /**
     * Appends to the end and returns the new index: with three items the bean lands at position 3.
     * The RecyclerView is notified before the listener.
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
     * Scans in order and removes only the first bean whose id equals the given id, then stops. If
     * no id matches, nothing changes and no listener fires.
     */
    public void removeItem(String id) {
        ShopBean.DataBean bean = null;
        for (int i = 0; i < mList.size(); i++) {
            bean = mList.get(i);
            if (id.equals(bean.getId())) {
                mList.remove(i);
                notifyItemRemoved(i);
                if (mItemStateChangeListener != null) {
                    mItemStateChangeListener.onRemoveItem(bean);
                }
                return;
            }
        }
    }

    /**
     * Matches by object identity, not by id. The listener gets the caller's position argument,
     * while the RecyclerView is notified at the index where the bean was found.
     */
    public void updateItem(ShopBean.DataBean bean, int position) {
        for (int i = 0; i < mList.size(); i++) {
            if (bean == mList.get(i)) {
                notifyItemChanged(i);
                if (mItemStateChangeListener != null) {
                    mItemStateChangeListener.onUpdateItem(bean, position);
                }
                return;
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = mLayoutInflater.inflate(R.layout.item_shop_buy, parent, false);
        return new Vh(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Vh vh = (Vh) holder;
        // The adapter position indexes mList directly, so the list order is the display order.
        ShopBean.DataBean bean = mList.get(position);
        vh.setData(bean, position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void setOnItemClickListener(OnItemClickListener l) {
        mListener = l;
    }

    /**
     * May be null; each mutator checks it before calling.
     */
    public ItemStateChangeListener mItemStateChangeListener;

    public void setItemStateChangeListener(ItemStateChangeListener listener) {
        mItemStateChangeListener = listener;
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes whenever items shift.
        return i;
    }

    public interface OnItemClickListener {
        void OnItemClick(ShopBean.DataBean bean, int position);
    }

    public interface ItemStateChangeListener {
        void onInsertItem(ShopBean.DataBean bean);

        void onUpdateItem(ShopBean.DataBean bean, int position);

        void onRemoveItem(ShopBean.DataBean bean);
    }

    class Vh extends RecyclerView.ViewHolder {
        SuperTextView shop1;
        /**
         * Refreshed on every bind, so the row click listener, which is set once per holder, always
         * reports the bean currently shown.
         */
        ShopBean.DataBean mBean;
        int mPosition;
        Button mBtn;
        EditText price;
        EditText num;

        public Vh(View itemView) {
            super(itemView);
            shop1 = (SuperTextView) itemView.findViewById(R.id.item_shop1);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnItemClick(mBean, mPosition);
                    }
                }
            });

            mBtn = (Button) itemView.findViewById(R.id.shop_button);
            price = (EditText) itemView.findViewById(R.id.shopitem_setprice);
            num = (EditText) itemView.findViewById(R.id.shopitem_setnum);

            // The price field accepts decimals and the quantity field accepts whole numbers only.
            price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            num.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        void setData(final ShopBean.DataBean bean, final int position) {
            mBean = bean;
            mPosition = position;
            // The picture path from the bean is appended to a fixed media base URL; R.mipmap.erro
            // is shown if loading fails.
            GlideApp.with(mContext).load("http://media-host.example/" + mBean.getGood_pic()).error(R.mipmap.erro)
                    .into(shop1.getLeftIconIV());
            shop1.setLeftTopString(mBean.getGood_name());
            shop1.setLeftBottomString(mBean.getKeyword());
            shop1.setRightTopString(mBean.getGood_price() + "元/" + mBean.getspecs());
            shop1.setRightBottomString("库存" + bean.inventory);

            // Every bind resets price to the item's list price and quantity to 1, so edits are
            // lost when a row is recycled.
            price.setText(mBean.getGood_price());
            num.setText("1");
            // An empty listener still makes shop1 clickable, so taps on its area are consumed
            // there and do not fire the row listener.
            shop1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            mBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only checks that the fields are not empty; the input types limit what can be
                    // typed.
                    if (price.getText().length() <= 0) {
                        AppContext.showToastAppMsg(mContext, "请输入价格");
                        return;
                    }
                    if (num.getText().length() <= 0) {
                        AppContext.showToastAppMsg(mContext, "请输入数量");
                        return;
                    }
                    // The id, price and quantity are read when the button is tapped, from the bean
                    // and fields bound to this holder at that moment.
                    PhoneLiveApi.create_shop_buy_order(String.valueOf(mBean.getId()), price.getText().toString(), num.getText().toString(), UserID, callbackOffer);
                }
            });
        }
    }

    private AbsDialogFragment madf;
    /**
     * One instance shared by all rows. It holds no row state, so it cannot tell which row placed
     * the order.
     */
    private StringCallback callbackOffer = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            ToastUtil.showSingletonShort("网络错误,下单失败,请稍后再试");
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                // Both "code" and "message" are required. If either is missing, getString throws
                // and the catch below only logs it.
                JSONObject object = new JSONObject(response);
                String code = object.getString("code");
                String msg = object.getString("message");
                ToastUtil.showSingletonShort(msg);
                switch (code) {
                    case "200":
                        ToastUtil.showSingletonShort("确认订单成功，请等待用户付款.");
                        // Only a "200" code posts the event, with action "1" and the adapter's
                        // UserID.
                        Event.SocketEvent socketEvent = new Event.SocketEvent();
                        socketEvent.action = "1";
                        socketEvent.uid = ShopListBuyAdapter.this.UserID;
                        socketEvent.uname = "";
                        EventBus.getDefault().post(socketEvent);
                        break;
                    default:
                        ToastUtil.showSingletonShort("确认订单失败 : " + msg);

                        break;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    };

}
