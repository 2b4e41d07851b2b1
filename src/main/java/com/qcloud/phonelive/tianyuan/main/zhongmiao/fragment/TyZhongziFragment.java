/*
 * Shows the first goods of one shop category in a two-column grid. initView reads the category
 * from argument "cat" and sets the adapter over mDatas; initData posts cat, page 1 and 10 per page
 * to shop_info, parses the answer into a MoreBean and, on code 200, replaces mDatas and refreshes
 * the grid. A tapped good opens TyZhongmiaoWebActivity with its page url and id, and the more
 * button opens TyZhongmoreActivity for the same cat. cat must be read in initView before initData
 * builds its request, or the request carries a null cat.
 */
package com.qcloud.phonelive.tianyuan.main.zhongmiao.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.MoreBean;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.TyZhongmiaoWebActivity;
import com.qcloud.phonelive.tianyuan.main.zhongmiao.TyZhongmoreActivity;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One tab of 农资种苗 (arg "cat": 1 农膜, 2 种苗, 3 农资, 4 农业用品): the first goods of the category in a
 * grid; a good opens its page with the seller's phone, "更多" opens the whole category.
 */
public class TyZhongziFragment extends BaseFragment {
    private String cat;
    /**
     * mDatas is the very list the adapter shows; it is cleared and refilled in place, never
     * replaced, so the adapter keeps seeing the current goods.
     */
    private List<MoreBean.DataBean> mDatas = new ArrayList<>();
    private BaseQuickAdapter<MoreBean.DataBean, BaseViewHolder> mAdapter;
    /**
     * One Gson instance serves every answer this fragment parses.
     */
    private Gson gson = new Gson();

    @Override
    protected int setLayout() {
        return R.layout.ty_fragment_zhongzi;
    }

    @Override
    protected void initView() {
        // getArguments() is null for a fragment created without arguments, so "cat" must always be
        // set by whoever creates it.
        cat = getArguments().getString("cat");
        find(R.id.zhongzi_more).setOnClickListener(this);
        RecyclerView recyclerView = find(R.id.zixun_recycler_view);
        // Two columns: the ten goods of one request fill five rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<MoreBean.DataBean, BaseViewHolder>(R.layout.ty_item_pinqing, mDatas) {
            @Override
            protected void convert(BaseViewHolder helper, final MoreBean.DataBean item) {
                // Holders are reused, so this view is hidden again on every bind rather than once.
                helper.setVisible(R.id.ty_item_pin_biao, false);
                // The relative pic path gets the shop host and backslashes become slashes, so
                // "img\b.png" ends as the path "img/b.png"; a failed load shows R.mipmap.erro.
                String url = ("http://admin.farmshop.example/" + item.getPic()).replace("\\", "/");
                GlideApp.with(getActivity()).load(url).error(R.mipmap.erro).into((ImageView) helper.getView(R.id.ty_item_pin_image));
                helper.setText(R.id.ty_item_pin_name, item.getTitle());
                // The listener is set on every bind, so a reused holder opens the good it shows
                // now; item is final so the anonymous listener can read it.
                helper.setOnClickListener(R.id.click, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), TyZhongmiaoWebActivity.class);
                        // The page address is built from the good's id, e.g. id "7" gives
                        // shop_good_info?id=7; the id is also passed on its own under "id".
                        intent.putExtra("url", "http://admin.farmshop.example/shop_good_info?id=" + item.getId());
                        intent.putExtra("id", item.getId());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void initData() {
        Map<String, String> map = new HashMap<>();
        map.put("cat", cat);
        map.put("page", "1");
        // Only page 1 with 10 goods is requested; no later page is fetched here.
        map.put("num", "10");
        // The request tag is built per category, e.g. "ty_zhong_list2" for cat "2".
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.farmshop.example/shop_info", "ty_zhong_list" + cat, map,
                new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        MoreBean bean = gson.fromJson(result, MoreBean.class);
                        // Any code other than 200 leaves the grid as it was, with no message.
                        if (bean.getCode() == 200) {
                            mDatas.clear();
                            // clear before addAll replaces rather than appends, so a reload never
                            // doubles the goods; addAll needs getData() to be non-null.
                            mDatas.addAll(bean.getData());
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onMyError(VolleyError error) {
                        // A failed request only shows a toast; the grid keeps its previous goods.
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only the more button is handled; clicks from other views do nothing.
        if (v.getId() == R.id.zhongzi_more) {
            Intent intent = new Intent(getActivity(), TyZhongmoreActivity.class);
            intent.putExtra("cat", cat);
            startActivity(intent);
        }
    }
}
