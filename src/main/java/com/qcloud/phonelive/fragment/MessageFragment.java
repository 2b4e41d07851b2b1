/*
 * Shows a 400dp bottom sheet of a host's goods. It reads the host id from the arguments, binds a
 * ConversationListAdapter (given this fragment, the activity, the host and the shared mGoods list)
 * to a RecyclerView, then asks heshoplist for that host's goods. On a success response with code
 * 200 it appends each good whose is_hide is not "1" and refreshes the adapter. A network error, a
 * failed check or any other code leaves the list empty.
 */
package com.qcloud.phonelive.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.ConversationListAdapter;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.bean.ShopBean;
import com.qcloud.phonelive.utils.DpOrSp2PxUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The live room's goods sheet (tag "MessageFragment"): the host's goods (argument "roommasterid"),
 * shown but for hidden ones; a row opens ShopItemFragment to buy or bid (or, for the host, to
 * manage it).
 */
public class MessageFragment extends AbsDialogFragment {
    /**
     * The adapter holds this same list, so appending to it and then notifying is how goods appear.
     */
    private List<ShopBean.DataBean> mGoods = new ArrayList<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomViewTheme_Transparent);
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_live_goods, null);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.BottomToTopAnim);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = DpOrSp2PxUtil.dp2pxConvertInt(getActivity(), 400);
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        // The arguments must carry "roommasterid"; it serves both as the request key and as the
        // host given to the adapter.
        String host = getArguments().getString("roommasterid");
        final RecyclerView list = (RecyclerView) root.findViewById(R.id.goods_list);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Final so the response callback below can notify it.
        final ConversationListAdapter adapter = new ConversationListAdapter(this, getActivity(), host, mGoods);
        list.setAdapter(adapter);
        PhoneLiveApi.heshoplist(host, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // Yields a string to parse, or null; null skips parsing and leads to the early
                // return below.
                String data = ApiUtils.newchecksuccess(response);
                ShopBean bean = data == null ? null : new Gson().fromJson(data, ShopBean.class);
                // A failed check and a code other than 200 both end here, leaving the sheet empty.
                if (bean == null || bean.getCode() != 200) {
                    return;
                }
                // getData() is iterated directly, so a 200 response must carry a data array.
                for (ShopBean.DataBean good : bean.getData()) {
                    // "1".equals is null-safe, so a good with no is_hide value is shown.
                    if (!"1".equals(good.is_hide)) {
                        mGoods.add(good);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        return dialog;
    }
}
