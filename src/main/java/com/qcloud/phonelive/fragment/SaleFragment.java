/*
 * Shows the logged-in user's orders of one type in a paged pull-to-refresh list, and lets the
 * seller confirm shipment or confirm a returned item. The refresh and load-more listeners set
 * currentPage and call list(), which posts the page request and sends a successful reply to
 * parseJsonRefresh for page 1 (replace) or to parseJsonMore for later pages (append). Each row
 * shows its order status, and for statuses 1 and 4 a button leads through a dialog to fahuo or
 * tuihuo, which trigger a fresh refresh when the server accepts. mDatas is the list the adapter
 * reads, and loading waits in lazyLoad until the view is created and visible.
 */
package com.qcloud.phonelive.fragment;

import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.allen.library.SuperTextView;
import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.bean.BuyBean;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.view.ImagePreviewActivity;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaleFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private ClassicsHeader mClassicsHeader;
    private RecyclerView.LayoutManager mLayoutManager;
    private RefreshLayout mRefreshLayout;
    private BaseQuickAdapter<BuyBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * Backing list handed to every adapter built in recycler(); it is cleared and filled in place,
     * so notifyDataSetChanged shows the new contents.
     */
    private List<BuyBean.DataBean> mDatas = new ArrayList<>();
    /**
     * Page number sent to the server: a refresh sets it to 1 and load-more adds one. An empty
     * later page or a failed request steps it back, so the next load-more asks for the same page
     * again.
     */
    private int currentPage = 0;
    /**
     * Set in initView; lazyLoad does nothing while it is false.
     */
    protected boolean isCreated = false;
    private Drawable mDrawableProgress;
    Gson gson = new Gson();
    /**
     * Keyword from the search box; cleared each time the fragment becomes visible.
     */
    private String search = "";
    /**
     * Last parsed reply, overwritten by list() and again by the parse method it calls.
     */
    private BuyBean bean;
    private String userid;
    private ImageView back;
    private TextView fabu,week;
    /**
     * Order type read from the fragment arguments and sent unchanged as the "type" parameter.
     */
    private String type;
    private ImageView sear_ima;
    private com.wyt.searchbox.SearchFragment searchFragment;

    /**
     * Replaces the list with page 1. Example: a reply with a null or empty data array leaves
     * mDatas empty, so the "hasno" placeholder is shown over an empty list.
     */
    private void parseJsonRefresh(String response) {
        bean = gson.fromJson(response, BuyBean.class);

        mDatas.clear();
        if (bean.getData() != null) {
            mDatas.addAll(bean.getData());
        }
        if (mDatas.size() > 0) {
            find(R.id.hasno).setVisibility(View.GONE);
        } else {
            find(R.id.hasno).setVisibility(View.VISIBLE);
        }
        // Builds a new adapter over mDatas, so mAdapter is non-null before the notify on the next
        // line.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Appends a later page, assuming a page-1 refresh has already created mAdapter. Example: if
     * page 3 comes back empty, currentPage drops to 2 and a toast is shown, so the next load-more
     * requests page 3 again.
     */
    private void parseJsonMore(String response) {
        bean = gson.fromJson(response, BuyBean.class);

        if (bean.getData() != null && bean.getData().size() > 0) {
            mDatas.addAll(bean.getData());
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    protected void initView() {
        // Requires arguments holding a "type" string; with no arguments this call throws.
        type = getArguments().getString("type");
        isCreated = true;
        mRecyclerView = find(R.id.zixun_recycler_view);
        sear_ima = find(R.id.ty_gaochan_search);
        // The search icon is hidden, but this fragment stays its click listener, so onClick still
        // opens the search box if the icon is shown.
        sear_ima.setVisibility(View.GONE);
        // Passing this compiles only because the fragment is a View.OnClickListener; its onClick
        // is below.
        sear_ima.setOnClickListener(this);

        // Created here because initData registers the keyword listener on it.
        searchFragment = com.wyt.searchbox.SearchFragment.newInstance();
    }

    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        // This format replaces the SimpleDateFormat set on the line above.
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Every pull-to-refresh starts again at page 1, which list() treats as a full
                // replace.
                currentPage = 1;
                list();
            }
        });
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentPage = currentPage + 1;
                list();
            }
        });
        // Loads at once only if the fragment is already visible; otherwise onVisible starts the
        // first load.
        lazyLoad();
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                // Stores the keyword and reloads from page 1 through autoRefresh.
                search = keyword;
                lazyLoad();
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Clears any keyword before reloading, so each return to this tab starts unfiltered.
        search = "";
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Gate for every load: autoRefresh fires onRefresh, which sets page 1 and calls list(). It
     * waits until initView has run and the visibility flag from BaseFragment is true.
     */
    private void lazyLoad() {
        if (!isCreated || !isVisible) {
            return;
        }
        mRefreshLayout.autoRefresh();
    }

    private void recycler() {
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Each row binds one BuyBean.DataBean to item_shop; the closure reads the row's item when
        // a button is clicked.
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<BuyBean.DataBean, BaseViewHolder>(R.layout.item_shop,mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, BuyBean.DataBean item) {
                final SuperTextView shop = helper.getView(R.id.item_shop1);
                final TextView view = helper.getView(R.id.shop_text);
                // The picture path is appended to the server base address, and a fixed error image
                // is shown if loading fails.
                GlideApp.with(getActivity()).load("http://admin.orders-backend.example/" + item.getGood_pic()).error(R.mipmap.erro).into(shop.getLeftIconIV());
                shop.setLeftTopString(item.getGood_name());
                shop.setLeftString("电话:" + item.getPhone());
                shop.setLeftBottomString("");
                helper.getView(R.id.shop_address).setVisibility(View.VISIBLE);
                TextView address = helper.getView(R.id.shop_address_text);
                address.setText("地址：" + item.getAddress());
                shop.setRightTopString(item.getGood_price()+"元 * "+ item.getNum());
                shop.setRightString("");
                shop.setRightBottomString("");
                helper.setText(R.id.shop_time, item.time);
                shop.getLeftIconIV().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens a preview of just this one image at index 0, animated from the
                        // thumbnail as a shared element.
                        List<String> photos = new ArrayList<>();
                        photos.add("http://admin.orders-backend.example/" + item.getGood_pic());
                        Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                        intent.putStringArrayListExtra("imageList", (ArrayList<String>) photos);
                        intent.putExtra(TCConstants.START_ITEM_POSITION, 0);
                        intent.putExtra(TCConstants.START_IAMGE_POSITION, 0);
                        ActivityOptions option = ActivityOptions.makeSceneTransitionAnimation(getActivity(), shop.getLeftIconIV(), "");
                        startActivity(intent, option.toBundle());
                    }
                });
                // The button and status text are hidden first because row views are reused; each
                // status below shows at most one of them, and a status outside 1 to 6 shows
                // neither.
                final Button btn = helper.getView(R.id.shop_button);
                btn.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                switch (item.getStatus()) {
                    case 1:
                        btn.setVisibility(View.VISIBLE);
                        btn.setText("确认发货");
                        btn.setClickable(true);
                        break;
                    case 2:
                        view.setVisibility(View.VISIBLE);
                        view.setText("待收货");
                        break;
                    case 3:
                        view.setVisibility(View.VISIBLE);
                        view.setText("已收货");
                        break;
                    case 4:
                        btn.setVisibility(View.VISIBLE);
                        btn.setText("确认退货");
                        btn.setClickable(true);
                        // Only returns (status 4) show a tracking number, in the line that is
                        // cleared earlier for every row.
                        shop.setLeftBottomString("单号：" + item.getAgree_tracking_number());
                        break;
                    case 5:
                        view.setVisibility(View.VISIBLE);
                        view.setText("等待退款");
                        break;
                    case 6:
                        view.setVisibility(View.VISIBLE);
                        view.setText("退款完成");
                        break;
                }
                // The click picks its action from the item's status: 1 asks for a tracking number
                // and 4 asks to confirm the return. The button stays hidden for every other
                // status.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getStatus()==1){
                            showDialog(item.getId());
                        }else if (item.getStatus() == 4) {
                            alertShow2(item.getId());
                        }
                    }
                });
            }
        });
    }

    /**
     * Confirmation alert for a returned item; only the first button (position 0) calls tuihuo, and
     * any other choice just closes it.
     */
    public void alertShow2(final int id) {
        new AlertView("提示", "是否收到退货商品", null, new String[]{"确定", "取消"}, null, getContext(), AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int pos) {
                        switch (pos) {
                            case 0:
                                tuihuo(id + "");
                                break;
                        }
                    }
                }).show();
    }

    /**
     * Dialog and its two views are replaced by each showDialog call, so the listener always works
     * on the dialog last opened.
     */
    private Dialog mDialog;
    private Button dialog_chongzhi;
    private EditText dialog_jine;

    /**
     * Builds an untitled dialog from ty_dialog_chongzhi and stretches it to full width.
     * initDialogView must run before initDialogListener because the listener reads the fields it
     * sets.
     */
    public void showDialog(final int id) {
        mDialog = new Dialog(getContext());
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.ty_dialog_chongzhi, null);
        mDialog.setContentView(v);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Window window = mDialog.getWindow();
        params.copyFrom(window.getAttributes());
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        // Width and height are applied to the window after show().
        window.setAttributes(params);
        initDialogView(v);
        initDialogListener(id);
    }

    private void initDialogView(View view) {
        dialog_chongzhi = view.findViewById(R.id.ty_dialog_button);
        dialog_jine = view.findViewById(R.id.ty_chongzhi_dialog_edit);
        dialog_chongzhi.setText("确认发货");
        dialog_jine.setHint("请输入订单号");
    }

    private void initDialogListener(final int id) {
        dialog_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows a toast and keeps the dialog open; otherwise the order id
                // and typed tracking number are sent and the dialog closes at once, before the
                // server replies.
                if (!TextUtils.isEmpty(dialog_jine.getText())) {
                    fahuo("" + id, "" + dialog_jine.getText());
                    mDialog.dismiss();
                } else {
                    ToastUtil.showSingletonShort("请输入订单号");
                }
            }
        });
    }

    // Copies the content root's padding when it fits system windows, otherwise asks for insets again
    private void fitsSystemWindow(Activity activity, View f) {
        View parent = activity.findViewById(android.R.id.content);
        boolean paddingApplied = false;
        // Only the first child of the content root is checked for fitsSystemWindows.
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            View child = group.getChildAt(0);
            if (child != null && ViewCompat.getFitsSystemWindows(child)) {
                f.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), child.getPaddingBottom());
                paddingApplied = true;
            }
        }
        if (!paddingApplied) {
            ViewCompat.requestApplyInsets(f);
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // The search icon is the only view this handler reacts to.
            case R.id.ty_gaochan_search:
                searchFragment.show(getChildFragmentManager(), "SearchFragment");
                break;
        }
    }

    /**
     * Requests one page of 10 orders for the logged-in user and the fragment's type. A reply code
     * of 200 goes to a parse method chosen by currentPage; any other code only stops both loading
     * animations.
     */
    private void list() {
        String user_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", user_id);
        params.put("type", type);
        params.put("page", currentPage + "");
        params.put("num","10");
        VolleyRequestUtil.RequestPost(getActivity(),"http://admin.orders-backend.example/lives_order","lives_order", params,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String response) {
                        try {
                            bean = gson.fromJson(response, BuyBean.class);
                            if (bean.getCode() == 200) {
                                if (currentPage == 1) {
                                    parseJsonRefresh(response);
                                } else {
                                    parseJsonMore(response);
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
                        // Rolls back a failed load-more so the same page is asked for again; page
                        // 1 is never lowered.
                        if (currentPage > 1) {
                            currentPage--;
                        }
                        mRefreshLayout.finishLoadmore();
                        mRefreshLayout.finishRefresh();
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });
    }

    /**
     * Sends the shipment for an order with its tracking number. On code 200 a page-1 refresh shows
     * the new status; otherwise the server's message is shown, and a reply without one throws a
     * JSONException that is only logged.
     */
    private void fahuo(String id, String number) {
        String user_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", user_id);
        params.put("order_id", id);
        params.put("tracking_number", number);
        VolleyRequestUtil.RequestPost(getContext(), "http://admin.orders-backend.example/shipments_order","shipments_order", params,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            if (code == 200) {
                                ToastUtil.showSingletonShort("发货成功");
                                mRefreshLayout.autoRefresh();
                            } else {
                                ToastUtil.showSingletonShort(object.getString("message"));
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

    /**
     * Confirms that a returned item was received; the reply is handled as in fahuo, with a refresh
     * on code 200 and the server message otherwise.
     */
    private void tuihuo(String id) {
        String user_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<>();
        params.put("users_id", user_id);
        params.put("order_id", id);
        VolleyRequestUtil.RequestPost(getContext(), "http://admin.orders-backend.example/agree_order","agree_order", params,
                new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {

                    @Override
                    public void onMySuccess(String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            int code = object.optInt("code");
                            if (code == 200) {
                                ToastUtil.showSingletonShort("退货成功，等待后台退款");
                                mRefreshLayout.autoRefresh();
                            } else {
                                ToastUtil.showSingletonShort(object.getString("message"));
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

    @Override
    protected int setLayout() {
        // Layout that holds the refresh layout, recycler view, placeholder and search icon found
        // above.
        return R.layout.fragment_paihangbang_fragment;
    }

}
