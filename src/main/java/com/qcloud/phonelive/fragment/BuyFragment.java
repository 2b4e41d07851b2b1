/*
 * Shows the signed-in user's purchase orders of one type in a paged pull-to-refresh list and lets
 * the user act on each order. A refresh or load-more sets currentPage and calls list(), which
 * posts the page request. A reply for page 1 goes to parseJsonRefresh, which rebuilds the adapter
 * over mDatas; later pages go to parseJsonMore, which appends. Row buttons open confirmations or a
 * return dialog, and the confirm-receipt, return and cancel requests each trigger an auto-refresh
 * on success. The network callbacks share the fields mDatas, currentPage, bean, mDialog and
 * bNeedBindBank.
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
import android.widget.LinearLayout;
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
import com.qcloud.phonelive.ui.BuyShopActivity;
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

public class BuyFragment extends BaseFragment {
    private TextView week;
    private TextView fabu;
    /**
     * Set in initView; lazyLoad does nothing until it is true, so no refresh fires before the
     * views exist.
     */
    protected boolean isCreated = false;
    private RecyclerView mRecyclerView;
    // 布局管理器
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Backing list handed to every adapter built by recycler(); it is cleared on page 1 and
     * appended to on later pages, so it must stay the same list object.
     */
    private List<BuyBean.DataBean> mDatas = new ArrayList<BuyBean.DataBean>();
    private BaseQuickAdapter<BuyBean.DataBean, BaseViewHolder> mAdapter;
    private RefreshLayout mRefreshLayout;
    /**
     * Page last requested: a refresh sets it to 1 and a load-more adds 1 before list() runs. Empty
     * or failed later pages step it back so the next load-more asks for the same page again.
     */
    private int currentPage = 0;
    private ClassicsHeader mClassicsHeader;
    private Drawable mDrawableProgress;
    Gson gson = new Gson();
    /**
     * Holds the most recent parsed reply; list() and the parse helpers each overwrite it.
     */
    private BuyBean bean;
    /**
     * Order type read from the fragment arguments and sent as the type parameter; the value "7"
     * also switches rows into delete mode.
     */
    private String mType;
    /**
     * The return dialog currently open; both the direct return path and the bank-binding callback
     * dismiss whatever this field points to.
     */
    private Dialog mDialog;
    private String userid;
    private Dialog dialog;
    private Button dialog_chongzhi;
    private EditText dialog_jine;
    private EditText edt_bank_no;
    private EditText edt_bank_name;
    private EditText edt_bank_area;
    private EditText edt_bank_address;
    private EditText edt_bank_uname;
    private ImageView back;
    private ImageView sear_ima;
    private com.wyt.searchbox.SearchFragment searchFragment;    //搜索框
    /**
     * Reset to empty each time the fragment becomes visible and set by the search box callback
     * before a reload.
     */
    private String search = "";        //搜索框内容
    /**
     * Set by the bank lookup reply in initDialogView and read when the dialog button is tapped.
     * Until that reply arrives it keeps its value from the previous dialog, or false.
     */
    private boolean bNeedBindBank = false;

    /**
     * The reply has already been checked for code 200 in list(); it is parsed again here, and the
     * list's contents are replaced rather than appended.
     */
    private void parseJsonRefresh(String res) {
        bean = gson.fromJson(res, BuyBean.class);
        mDatas.clear();
        mDatas.addAll(bean.getData());
        // Toggles the empty placeholder view according to whether the first page returned any
        // rows.
        if (mDatas.size() > 0) {
            find(R.id.hasno).setVisibility(View.GONE);
        } else {
            find(R.id.hasno).setVisibility(View.VISIBLE);
        }
        // A new adapter is built over mDatas on every first-page load, so mAdapter exists before
        // any parseJsonMore call uses it.
        recycler();
        mAdapter.notifyDataSetChanged();
        mRefreshLayout.finishRefresh();
    }

    /**
     * Appends a later page. If the page is empty, currentPage goes back by one and a last-item
     * toast shows, so another load-more retries the same page number.
     */
    private void parseJsonMore(String response) {
        bean = gson.fromJson(response, BuyBean.class);
        mDatas.addAll(bean.getData());
        if (bean.getData().size() > 0) {
            mAdapter.notifyDataSetChanged();
        } else {
            currentPage--;
            ToastUtil.showSingletonShort("最后一条");
        }
        mRefreshLayout.finishLoadmore();
    }

    @Override
    protected void initView() {
        // A missing "type" argument leaves mType null, which makes the compareTo call in the row
        // binder throw.
        mType = getArguments().getString("type");
        isCreated = true;
        mRecyclerView = find(R.id.zixun_recycler_view);
        mRecyclerView.setNestedScrollingEnabled(false);

        sear_ima = find(R.id.ty_gaochan_search);
        // The search icon is hidden here, so onClick's search branch only runs if something makes
        // it visible again.
        sear_ima.setVisibility(View.GONE);
        sear_ima.setOnClickListener(this);
        searchFragment = com.wyt.searchbox.SearchFragment.newInstance();
    }

    /**
     * Builds the layout manager, refresh header and listeners, then calls lazyLoad. A refresh
     * therefore starts only when isCreated is set and the fragment is visible.
     */
    @Override
    protected void initData() {
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRefreshLayout = find(R.id.refreshLayout);
        mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
        mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));
        mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));
        mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
        // Kept from the header's progress view but not read again in this class.
        mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();

        // A pull-down always restarts at page 1, which routes the reply to parseJsonRefresh.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                list();
            }
        });
        // If no page has loaded yet, currentPage goes from 0 to 1 here, and the reply is then
        // treated as a refresh.
        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                currentPage = currentPage + 1;
                list();
            }
        });
        lazyLoad();
        // Stores the keyword and reloads through lazyLoad, so nothing happens while the fragment
        // is hidden.
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                search = keyword;
                lazyLoad();
            }
        });
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        search = "";
        lazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_paihangbang_fragment;
    }




    /*

		加载ViewPage数据

	 */
    private void lazyLoad() {
        // isVisible comes from the base class. autoRefresh fires the OnRefreshListener set in
        // initData, which sets page 1 and calls list().
        if (!isCreated || !isVisible) {
            return;
        } else {
            mRefreshLayout.autoRefresh();//触发自动刷新
        }
    }

    /* 订单时间距今的天数，无法解析时返回0 */
    private long getDayDis(String day) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date time1;
        try {
            time1 = sdf.parse(day);
        } catch (Exception e) {
            try {
                time1 = sdf2.parse(day);
            } catch (Exception e2) {
                // An unparseable time counts as 0 days, so a completed order with a bad time still
                // shows its return button.
                return 0;
            }
        }

        return (new Date().getTime() - time1.getTime()) / (24 * 3600 * 1000);
    }


    /**
     * Sets the layout manager and a fresh adapter that binds each order row; the click listeners
     * capture the row's item.
     */
    private void recycler() {

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter = new BaseQuickAdapter<BuyBean.DataBean, BaseViewHolder>(R.layout.item_shop, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, BuyBean.DataBean item) {
                // Rows are recycled, so each bind resets the visibility of views and the
                // left-bottom text before the status switch shows only what this status needs.
                SuperTextView superTextView = helper.getView(R.id.item_shop1);
                TextView shop_text = helper.getView(R.id.shop_text);
                TextView shop_time = helper.getView(R.id.shop_time);
                shop_time.setText(item.time);
                GlideApp.with(getActivity()).
                        load("http://admin.orderhub.example/" + item.getGood_pic()).
                        error(R.mipmap.erro).
                        into(superTextView.getLeftIconIV());
                superTextView.setLeftTopString(item.getGood_name());
                // Right-top text is unit price, a currency marker, and the quantity, for example
                // 12.5 and 2 shown as price 12.5 times 2.
                superTextView.setRightTopString(item.getGood_price() + "元 * " + item.getNum());
                superTextView.setRightBottomString("");
                superTextView.
                        getLeftIconIV().
                        setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the full-screen preview with a one-image list starting at
                                // index 0, animating from the tapped icon.
                                List<String> photos = new ArrayList<String>();
                                photos.add("http://admin.orderhub.example/" + item.getGood_pic());
                                Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
                                intent.putStringArrayListExtra("imageList", (ArrayList<String>) photos);
                                intent.putExtra(TCConstants.START_ITEM_POSITION, 0);
                                intent.putExtra(TCConstants.START_IAMGE_POSITION, 0);
                                ActivityOptions actOpt =
                                        ActivityOptions.makeSceneTransitionAnimation(getActivity(), superTextView.getLeftIconIV(), "");
                                startActivity(intent, actOpt.toBundle());
                            }
                        });

                Button btn_fahuo = helper.getView(R.id.shop_button);
                LinearLayout lin_fahuo = helper.getView(R.id.shop_lin);
                Button btn_shouhuo = helper.getView(R.id.shop_shouhuo);
                Button btn_tuihuo = helper.getView(R.id.shop_tuihuo);
                Button btn_del = helper.getView(R.id.shop_del);
                btn_del.setVisibility(View.GONE);
                shop_text.setVisibility(View.GONE);
                btn_shouhuo.setVisibility(View.GONE);
                btn_tuihuo.setVisibility(View.GONE);
                superTextView.setLeftBottomString("");
                // Clears any listener left by a recycled row; only status 0 sets a new one below.
                superTextView.setOnClickListener(null);
                // Status codes per the inline labels: 1 awaiting shipment, 2 shipped, 3 completed,
                // 4 awaiting return, 5 return complete, 6 refund complete. Status 0 shows nothing
                // extra.
                switch (item.getStatus()) {
                    case 0:
                        break;
                    case 1:
                        //待发货
                        shop_text.setVisibility(View.VISIBLE);
                        shop_text.setText("待发货");
                        break;
                    case 2:
                        //已发货
                        lin_fahuo.setVisibility(View.VISIBLE);
                        // Shipped orders show the shipment tracking number and a confirm-receipt
                        // button.
                        superTextView.setLeftBottomString("单号：" + item.getShipments_tracking_number());
                        btn_shouhuo.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        //已完成
                        shop_text.setVisibility(View.VISIBLE);
                        shop_text.setText("已完成");
                        superTextView.setLeftBottomString("单号：" + item.getShipments_tracking_number());
                        // The return button is kept only for 15 days. At 16 days it becomes
                        // INVISIBLE, which keeps its space in the row, while at 15 days or fewer
                        // it shows.
                        if (getDayDis(item.time) > 15) {
                            btn_tuihuo.setVisibility(View.INVISIBLE);
                        } else {
                            btn_tuihuo.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 4:
                        //等待退货
                        shop_text.setVisibility(View.VISIBLE);
                        shop_text.setText("等待退货");
                        // Return states show the return tracking number instead of the shipment
                        // number.
                        superTextView.setLeftBottomString("单号：" + item.getAgree_tracking_number());
                        break;
                    case 5:
                        //退货完成
                        shop_text.setVisibility(View.VISIBLE);
                        shop_text.setText("退货完成");
                        superTextView.setLeftBottomString("单号：" + item.getAgree_tracking_number());
                        break;
                    case 6:
                        //退款完成
                        shop_text.setVisibility(View.VISIBLE);
                        shop_text.setText("退款完成");
                        superTextView.setLeftBottomString("单号：" + item.getAgree_tracking_number());
                        break;

                }
                // Only status-0 rows are clickable; the tap opens the shop screen with the login
                // uid and the order id as strings.
                if (item.getStatus() == 0) {
                    superTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            Intent intent = new Intent(getActivity(), BuyShopActivity.class);
                            intent.putExtra("userid", "" + AppContext.getInstance().getLoginUid());
                            intent.putExtra("id", "" + item.getId());
                            startActivity(intent);
                        }
                    });
                }
                // Set on every row; the buttons are only reachable where the status switch made
                // them visible.
                btn_shouhuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertShow2(item.getId());

                    }
                });
                btn_tuihuo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog(item.getId());
                    }
                });
                // Type "7" overrides the status layout: receipt and return buttons are hidden and
                // a delete button is shown. Confirming the delete calls quxiao.
                if (mType.compareTo("7") == 0) {
                    lin_fahuo.setVisibility(View.VISIBLE);
                    btn_shouhuo.setVisibility(View.GONE);
                    btn_tuihuo.setVisibility(View.GONE);
                    btn_del.setVisibility(View.VISIBLE);
                    btn_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertView mAlertView = new AlertView("提示", "是否要删除该订单", null, new String[]{"确定", "取消"}, null, getContext(), AlertView.Style.Alert, new OnItemClickListener() {
                                @Override
                                public void onItemClick(Object o, int position) {
                                    // Position 0 is the first button of the dialog, the confirm
                                    // choice.
                                    if (position == 0) {
                                        quxiao(String.valueOf(item.getId()));
                                    }
                                }
                            });
                            mAlertView.show();
                        }
                    });
                }
            }
        });
    }

    /**
     * Asks whether the goods arrived and, on the first (confirm) button, sends the receipt request
     * for this order id.
     */
    public void alertShow2(final int id) {
        AlertView mAlertView = new AlertView("提示", "是否收到货物", null, new String[]{"确定", "取消"}, null, getContext(), AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                if (position == 0) {
                    shouhuo(id + "");
                }
            }
        });
        mAlertView.show();


    }

    /**
     * Builds the return dialog full width, then wires its views and the submit button for this
     * order id.
     */
    public void showDialog(int id) {
        mDialog = new Dialog(getContext());
        // A window feature has to be requested before setContentView, or Dialog throws.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.ty_dialog_tuihuo, null);
        mDialog.setContentView(mView);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        Window dialogWindow = mDialog.getWindow();
        layoutParams.copyFrom(dialogWindow.getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.show();
        // Width and height are applied after show(), copied from the window's own attributes so
        // that only the size changes.
        dialogWindow.setAttributes(layoutParams);

        // initDialogView must run first, because the listener reads the EditText fields it
        // assigns.
        initDialogView(mView);
        initDialogListener(id);
    }

    /**
     * Stores the dialog's input fields and asks the server for the user's saved bank details; the
     * reply decides whether the submit button binds a card first.
     */
    private void initDialogView(View view) {
        dialog_chongzhi = view.findViewById(R.id.ty_dialog_button);
        dialog_jine = view.findViewById(R.id.ty_chongzhi_dialog_edit);

        edt_bank_no = view.findViewById(R.id.bank_no);
        edt_bank_name = view.findViewById(R.id.bank_name);
        edt_bank_area = view.findViewById(R.id.bank_area);
        edt_bank_address = view.findViewById(R.id.bank_address);
        edt_bank_uname = view.findViewById(R.id.bank_uname);


        String uid = AppContext.getInstance().getLoginUid();

        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        VolleyRequestUtil.RequestPost(getActivity(), "https://admin.orderhub.example/refund_get_bank",
                "refund_get_bank", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.optInt("code") == 200) {
                                JSONObject data = json.getJSONObject("data");

                                // getString throws if a key is absent; the catch below then only
                                // logs it, leaving the button text and bNeedBindBank unchanged.
                                String bank_no = data.getString("bank_no");
                                String bank_name = data.getString("bank_name");
                                String bank_area = data.getString("bank_area");
                                String bank_address = data.getString("bank_address");
                                String bank_uname = data.getString("bank_uname");

                                // No saved account number means the user must enter bank details,
                                // and submission will bind them before requesting the return.
                                if (bank_no.length() <= 0) {
                                    bNeedBindBank = true;
                                    dialog_chongzhi.setText("绑定信息并退货");
                                } else {
                                    bNeedBindBank = false;
                                    ((TextView) view.findViewById(R.id.bank_no)).setText(bank_no);
                                    ((TextView) view.findViewById(R.id.bank_name)).setText(bank_name);
                                    ((TextView) view.findViewById(R.id.bank_area)).setText(bank_area);
                                    ((TextView) view.findViewById(R.id.bank_address)).setText(bank_address);
                                    ((TextView) view.findViewById(R.id.bank_uname)).setText(bank_uname);

                                    dialog_chongzhi.setText("确认退货");
                                }
                            } else {
                                ToastUtil.showSingletonShort(json.getString("message"));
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
     * Checks that the tracking number field is filled; when binding is needed, it checks the five
     * bank fields in order and stops at the first empty one with a toast.
     */
    private void initDialogListener(final int id) {
        dialog_chongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(dialog_jine.getText())) {
                    ToastUtil.showSingletonShort("请输入订单号");
                    return;
                }

                if (bNeedBindBank) { // 需要绑定银行卡
                    if (TextUtils.isEmpty(edt_bank_no.getText())) {
                        ToastUtil.showSingletonShort("请输入银行账号");
                        return;
                    }

                    if (TextUtils.isEmpty(edt_bank_name.getText())) {
                        ToastUtil.showSingletonShort("请输入开户行名称");
                        return;
                    }


                    if (TextUtils.isEmpty(edt_bank_area.getText())) {
                        ToastUtil.showSingletonShort("请输入开户行地区");
                        return;
                    }

                    if (TextUtils.isEmpty(edt_bank_address.getText())) {
                        ToastUtil.showSingletonShort("请输入开户行详细地址");
                        return;
                    }

                    if (TextUtils.isEmpty(edt_bank_uname.getText())) {
                        ToastUtil.showSingletonShort("请输入开户人名称");
                        return;
                    }

                    // The return request is sent from bindbank's success callback, so the dialog
                    // stays open if binding fails.
                    bindbank("" + id, "" + dialog_jine.getText(), edt_bank_no.getText().toString(),
                        edt_bank_name.getText().toString(),
                        edt_bank_area.getText().toString(),
                        edt_bank_address.getText().toString(),
                        edt_bank_uname.getText().toString());
                } else {
                    // With bank details already on file, the return is requested directly and the
                    // dialog closes without waiting for the reply.
                    tuihuo("" + id, "" + dialog_jine.getText());
                    mDialog.dismiss();
                }
            }
        });
    }


    /**
     * Copies the padding of the content root's first child onto the given view when that child
     * fits system windows; otherwise it asks for window insets to be applied to the view.
     */
    private void fitsSystemWindow(Activity activity, View statusBarView) {
        View contentView = activity.findViewById(Window.ID_ANDROID_CONTENT);
        boolean result = false;
        if (contentView instanceof ViewGroup) {
            View rootView = ((ViewGroup) contentView).getChildAt(0);
            if (rootView != null && ViewCompat.getFitsSystemWindows(rootView)) {
                statusBarView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop(), rootView.getPaddingRight(), rootView.getPaddingBottom());
                result = true;
            }
        }

        if (!result) {
            ViewCompat.requestApplyInsets(statusBarView);
        }
    }


    @Override
    public void onClick(View v) {
        Intent it = new Intent();
        switch (v.getId()) {
            //搜索
            case R.id.ty_gaochan_search:
                searchFragment.show(getChildFragmentManager(), "SearchFragment");
                break;
        }
    }

    /**
     * Requests one page of 10 orders of type mType for the login uid. The reply is routed by
     * currentPage: page 1 replaces the list and later pages append.
     */
    private void list() {
        String uid = AppContext.getInstance().getLoginUid();

        Map<String, String> params = new HashMap<String, String>();
        params.put("users_id", uid);
        params.put("type", mType);
        params.put("page", "" + currentPage);
        params.put("num", "10");

        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.orderhub.example/my_lives_order",
                "my_lives_order", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String json) {
                        try {
                            bean = gson.fromJson(json, BuyBean.class);
                            // A non-200 code only stops both spinners, leaving the list and
                            // currentPage as they were.
                            if (bean.getCode() != 200) {
                                mRefreshLayout.finishLoadmore();
                                mRefreshLayout.finishRefresh();
                            } else {
                                if (currentPage == 1) {
                                    parseJsonRefresh(json);
                                } else {
                                    parseJsonMore(json);
                                }
                            }
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                            finishListFailed();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                        finishListFailed();
                    }
                });
    }

    /**
     * Undoes a load-more page increment, but never goes below 1, so a failed refresh still counts
     * as page 1.
     */
    private void finishListFailed() {
        if (currentPage > 1) {
            currentPage--;
        }
        mRefreshLayout.finishRefresh();
        mRefreshLayout.finishLoadmore();
    }


    /**
     * Marks the order as received. On a 200 code the list is reloaded from page 1 through
     * autoRefresh so the row shows its new status.
     */
    private void shouhuo(String orderId) {
        String users_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("users_id", users_id);
        params.put("order_id", orderId);
        VolleyRequestUtil.RequestPost(getContext(), "http://admin.orderhub.example/end_order",
                "end_order", params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String json) {
                        try {
                            JSONObject root = new JSONObject(json);
                            int code = root.optInt("code");
                            if (code == 200) {
                                ToastUtil.showSingletonShort("发货成功");
                                mRefreshLayout.autoRefresh();
                            } else {
                                ToastUtil.showSingletonShort(root.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onMyError(VolleyError error) {

                    }
                });
    }

    /**
     * Saves the entered bank details for the user; id and danhao are final so the success callback
     * can pass them to tuihuo.
     */
    private void bindbank(final String id, final String danhao, String bank_no, String bank_name,
                          String bank_area, String bank_address, String bank_uname) {
        String users_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", users_id);
        params.put("bank_no", bank_no);
        params.put("bank_name", bank_name);
        params.put("bank_area", bank_area);
        params.put("bank_address", bank_address);
        params.put("bank_uname", bank_uname);

        VolleyRequestUtil.RequestPost(getContext(), "https://admin.orderhub.example/refund_bind_bank",
                "refund_bind_bank", params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String json) {
                        try {
                            JSONObject root = new JSONObject(json);
                            int code = root.optInt("code");
                            if (code == 200) {
                                ToastUtil.showSingletonShort("绑定银行信息成功");

                                // The return request is sent only after the bank binding succeeds,
                                // and then the open dialog closes.
                                tuihuo(id, danhao);
                                mDialog.dismiss();
                            } else {
                                ToastUtil.showSingletonShort(root.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showSingletonShort("绑定银行信息失败:"+e.toString());
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("绑定银行信息失败");
                    }
                });
    }

    /**
     * Requests a return for the order with the entered tracking number. On a 200 code the list
     * reloads to show the new status.
     */
    private void tuihuo(String orderId, String danhao) {
        String users_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("users_id", users_id);
        params.put("order_id", orderId);
        params.put("tracking_number", danhao);
        VolleyRequestUtil.RequestPost(getContext(), "http://admin.orderhub.example/apply_order",
                "apply_order", params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String json) {
                        try {
                            JSONObject root = new JSONObject(json);
                            int code = root.optInt("code");
                            if (code == 200) {
                                ToastUtil.showSingletonShort("申请成功，等待确认");
                                mRefreshLayout.autoRefresh();
                            } else {
                                ToastUtil.showSingletonShort(root.getString("message"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showSingletonShort("退货失败：" + e.toString());
                        }


                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort("退货失败");
                    }
                });
    }

    /**
     * Deletes or cancels the order on confirmation; this request uses the key orderid rather than
     * order_id.
     */
    private void quxiao(String id) {
        String users_id = AppContext.getInstance().getLoginUid();
        Map<String, String> params = new HashMap<String, String>();
        params.put("users_id", users_id);
        params.put("orderid", id);
        VolleyRequestUtil.RequestPost(getContext(), "http://admin.orderhub.example/cancel_my_order",
                "cancel_my_order", params, new VolleyListenerInterface(getContext(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String json) {
                        try {
                            JSONObject root = new JSONObject(json);
                            int code = root.optInt("code");
                            if (code == 200) {
                                ToastUtil.showSingletonShort("取消成功");
                                mRefreshLayout.autoRefresh();
                            } else {
                                ToastUtil.showSingletonShort(root.getString("message"));
                            }
                        } catch (JSONException e) {
                            ToastUtil.showSingletonShort(e.getMessage());
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        ToastUtil.showSingletonShort(error.getMessage());

                    }
                });
    }
}
