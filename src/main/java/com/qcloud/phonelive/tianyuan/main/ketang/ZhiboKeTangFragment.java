/*
 * Shows a pull-to-refresh grid of entries parsed as LiveJson, with a slideshow header, loaded
 * through PhoneLiveApi.requestKeTangData and filtered by a search keyword. onCreateView binds the
 * views, then initView wires refresh, search and item clicks, and initData attaches the adapter
 * over the shared mUserList. Every load, whether on resume, pull-to-refresh or search, goes
 * through selectTermsScreen. Its shared callback refills mUserList and switches between the grid,
 * the empty view mLlFensi and the error view mLoad. Tapping an entry while logged in posts an
 * application-time check and opens VideoPlayerActivity for that entry only when the server answers
 * code 200.
 */
package com.qcloud.phonelive.tianyuan.main.ketang;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.LiveUserAdapter;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.BaseFragment;
import com.qcloud.phonelive.bean.LiveJson;
import com.qcloud.phonelive.bean.TitleImgBean;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.ui.VideoPlayerActivity;
import com.qcloud.phonelive.ui.other.OnItemEvent;
import com.qcloud.phonelive.utils.StringUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.widget.HeaderGridView;
import com.qcloud.phonelive.widget.SlideshowView;
import com.qcloud.phonelive.widget.WPSwipeRefreshLayout;
import com.siberiadante.toastutils.ToastUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiboKeTangFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @InjectView(R.id.lv_live_room)
    HeaderGridView mListUserRoom;
    @InjectView(R.id.fensi)
    LinearLayout mLlFensi;
    @InjectView(R.id.load)
    LinearLayout mLoad;
    @InjectView(R.id.refreshLayout)
    WPSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Backs the adapter; the callback clears and refills this list in place, so the adapter built
     * in initData keeps seeing the same list object.
     */
    private List<LiveJson> mUserList = new ArrayList<>();
    private LiveUserAdapter mHotUserListAdapter;
    private SlideshowView mSlideshowView;
    private boolean isFirst = true;
    private LayoutInflater inflater;
    @InjectView(R.id.search)
    ImageView search;
    private TitleImgBean titleImgBean;
    private List<TitleImgBean.DataBean.InfoBean> info;
    /**
     * Keyword sent with every list request; each search replaces it, and later refreshes and
     * resumes reuse the last keyword.
     */
    private String searchKey = "";

    /**
     * Views are bound before initView and initData because both use the injected fields; the
     * inflater is kept because initData inflates the slideshow header with it.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_hot, null);
        ButterKnife.inject(this, view);
        this.inflater = inflater;
        initView();
        initData();
        return view;
    }

    /**
     * Sets up listeners only and loads no data; the first request comes from onResume.
     */
    private void initView() {
        search.setVisibility(View.VISIBLE);
        searchFragment = SearchFragment.newInstance();
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.global));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListUserRoom.setOnItemClickListener(new OnItemEvent(1000) {
            @Override
            public void singleClick(View v, final int position) {
                // A user counts as logged in only if the stored uid is non-null and parses to a
                // nonzero int; otherwise a toast asks them to log in and the login chooser opens.
                if (AppContext.getInstance().getLoginUid() != null && StringUtils.toInt(AppContext.getInstance().getLoginUid()) != 0) {
                    checkUserBaoMing2(position);
                } else {
                    Toast.makeText(getContext(), "请登录..", Toast.LENGTH_SHORT).show();
                    UIHelper.showLoginSelectActivity(getContext());
                }
            }
        });
        // A confirmed keyword replaces searchKey and reloads the list with it at once.
        searchFragment.setOnSearchClickListener(new IOnSearchClickListener() {
            @Override
            public void OnSearchClick(String keyword) {
                searchKey = keyword;
                selectTermsScreen();
            }
        });
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFragment.show(getChildFragmentManager(), "SearchFragment");
            }
        });
    }

    @Override
    public void initData() {
        // The slideshow header is added to the grid before the adapter is set.
        mHotUserListAdapter = new LiveUserAdapter(getActivity().getLayoutInflater(), mUserList);
        View slideshowView = inflater.inflate(R.layout.view_hot_rollpic, null);
        mSlideshowView = (SlideshowView) slideshowView.findViewById(R.id.slideshowView);
        mListUserRoom.addHeaderView(slideshowView);
        mListUserRoom.setAdapter(mHotUserListAdapter);
    }


    /**
     * Success state: hides the empty and error views, shows the grid and redraws it from
     * mUserList.
     */
    private void fillUI() {
        mLlFensi.setVisibility(View.GONE);
        mLoad.setVisibility(View.GONE);
        mListUserRoom.setVisibility(View.VISIBLE);
        mHotUserListAdapter.notifyDataSetChanged();
    }

    /**
     * Shared by every request that selectTermsScreen starts.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onResponse(String response, int id) {
            Log.e("我是首页主播列表111", "数据: " + response);
            // checkIsSuccess yields the data array or null; null is handled like an empty result
            // and shows the empty view mLlFensi.
            JSONArray datas = ApiUtils.checkIsSuccess(response);
            try {
                if (datas != null) {
                    // The list is cleared and the adapter notified before parsing, so if a
                    // JSONException is thrown the grid shows no stale entries.
                    mUserList.clear();
                    mHotUserListAdapter.notifyDataSetChanged();
                    // Entries come from the first element's "list" array; each object is turned
                    // back into a string and mapped to LiveJson with Gson. For example, a list of
                    // three objects yields three entries and then fillUI.
                    JSONObject subData = datas.getJSONObject(0);
                    JSONArray jsonArray = subData.getJSONArray("list");
                    isFirst = false;
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String squareStr = jsonArray.getJSONObject(i).toString();
                            Gson gson = new Gson();
                            LiveJson liveJson = gson.fromJson(squareStr, LiveJson.class);
                            mUserList.add(liveJson);
                        }
                        fillUI();
                    } else {
                        mLlFensi.setVisibility(View.VISIBLE);
                        mLoad.setVisibility(View.GONE);
                        mListUserRoom.setVisibility(View.INVISIBLE);
                    }
                } else {
                    mLlFensi.setVisibility(View.VISIBLE);
                    mLoad.setVisibility(View.GONE);
                    mListUserRoom.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            mSwipeRefreshLayout.setRefreshing(false);
            mLlFensi.setVisibility(View.GONE);
            mLoad.setVisibility(View.VISIBLE);
            mListUserRoom.setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Starts the request and clears the refresh spinner right away, so the spinner does not wait
     * for the response.
     */
    public void selectTermsScreen() {
        PhoneLiveApi.requestKeTangData(searchKey, callback);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        selectTermsScreen();
    }

    @Override
    public void onRefresh() {
        selectTermsScreen();
    }

    @Override
    public void onDestroy() {
        // Cancels pending OkHttp requests that carry the tag "selectTermsScreen" when the fragment
        // is destroyed.
        super.onDestroy();
        OkHttpUtils.getInstance().cancelTag("selectTermsScreen");
    }

    /**
     * Posts the logged-in uid to the exam_check_apply endpoint and, on a code-200 reply, opens the
     * player for the tapped entry.
     */
    private void checkUserBaoMing(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AppContext.getInstance().getLoginUid());
        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.lesson-host.example/exam_check_apply", "exam_check_apply", params,
                new VolleyListenerInterface(getActivity(),
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        int _code;
                        String _message;
                        int _isapply;
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject object = (JsonObject) parser.parse(result);
                            // A missing "code", "message", "data" or "isapply" member makes Gson's
                            // get return null. The NullPointerException that follows is caught and
                            // shown as a generic request-error toast.
                            _code = Integer.parseInt("" + object.get("code").getAsString());
                            _message = object.get("message").getAsString();

                            JsonObject objectdada = object.get("data").getAsJsonObject();
                            _isapply = Integer.parseInt("" + objectdada.get("isapply").getAsString());
                            if (_code != 200) {
                                ToastUtil.showSingletonShort(_message);
                            } else {
                                // Grid positions are offset by two from mUserList, so a tap at
                                // position 5 opens mUserList.get(3).
                                VideoPlayerActivity.startVideoPlayerActivity(getContext(), mUserList.get(position - 2));
                            }
                        } catch (NullPointerException e) {
                            ToastUtil.showSingletonShort("请求异常，请稍后重试");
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
     * Same flow as checkUserBaoMing but against the exam_check_applytime endpoint; the grid's item
     * listener runs this check on each tap by a logged-in user.
     */
    private void checkUserBaoMing2(final int position) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", AppContext.getInstance().getLoginUid());

        VolleyRequestUtil.RequestPost(getActivity(), "http://admin.lesson-host.example/exam_check_applytime", "exam_check_applytime", params,
                new VolleyListenerInterface(getActivity(),
                        VolleyListenerInterface.mListener,
                        VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        int _code;
                        String _message;
                        int _isapply;
                        try {
                            JsonParser parser = new JsonParser();
                            JsonObject object = (JsonObject) parser.parse(result);
                            _code = Integer.parseInt("" + object.get("code").getAsString());
                            _message = object.get("message").getAsString();

                            JsonObject objectdada = object.get("data").getAsJsonObject();
                            _isapply = Integer.parseInt("" + objectdada.get("isapply").getAsString());
                            // Any code other than 200 shows the server's own message and does not
                            // start playback; 200 opens the entry at position minus two.
                            if (_code != 200) {
                                ToastUtil.showSingletonShort(_message);
                            } else {
                                VideoPlayerActivity.startVideoPlayerActivity(getContext(), mUserList.get(position - 2));
                            }
                        } catch (NullPointerException e) {
                            ToastUtil.showSingletonShort("请求异常，请稍后重试");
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
     * Created in initView and shown through the child fragment manager when the search icon is
     * tapped.
     */
    SearchFragment searchFragment;
}
