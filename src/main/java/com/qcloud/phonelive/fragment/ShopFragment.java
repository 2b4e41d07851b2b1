/*
 * Shows a grid of live rooms below a header of eight category tiles, loading both from the server
 * on every resume and on pull-to-refresh. selectTermsScreen sends two requests. callback refills
 * mUserList, which the LiveUserAdapter reads, and switches between the grid, the empty view
 * mLlFensi and the mLoad view. callback2 stores the category list in info and loads the tile
 * images. Tapping a room opens the player only for a logged-in user, and tapping a tile opens
 * TypeListActivity for that category.
 */
package com.qcloud.phonelive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.LiveUserAdapter;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.BaseFragment;
import com.qcloud.phonelive.bean.LiveJson;
import com.qcloud.phonelive.bean.TitleImgBean;
import com.qcloud.phonelive.ui.TypeListActivity;
import com.qcloud.phonelive.ui.VideoPlayerActivity;
import com.qcloud.phonelive.ui.other.OnItemEvent;
import com.qcloud.phonelive.utils.SimpleUtils;
import com.qcloud.phonelive.utils.StringUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.widget.HeaderGridView;
import com.qcloud.phonelive.widget.LoadUrlImageView;
import com.qcloud.phonelive.widget.SlideshowView;
import com.qcloud.phonelive.widget.WPSwipeRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Built in initData over mUserList; the callbacks notify it after changing that list in place.
     */
    private LiveUserAdapter mHotUserListAdapter;

    @InjectView(R.id.lv_live_room)
    HeaderGridView mListUserRoom;

    @InjectView(R.id.fensi)
    LinearLayout mLlFensi;

    @InjectView(R.id.load)
    LinearLayout mLoad;

    @InjectView(R.id.refreshLayout)
    WPSwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Rows shown in the grid; callback clears and refills this list in place, so the adapter's
     * reference stays valid.
     */
    private List<LiveJson> mUserList = new ArrayList<>();

    private boolean isFirst = true;
    /**
     * Kept from onCreateView so initData can inflate the header view.
     */
    private LayoutInflater inflater;
    private SlideshowView mSlideshowView;
    private LoadUrlImageView img1, img2, img3, img4, img5, img6, img7, img8;
    private TitleImgBean titleImgBean;
    /**
     * Category entries from the last parsed callback2 response. It stays null until one parses,
     * and each tile's click handler indexes into it by tile number.
     */
    private List<TitleImgBean.DataBean.InfoBean> info;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_index_hot, null);
        // Views are injected and the inflater is stored before initView and initData run, since
        // both use those fields.
        ButterKnife.inject(this, root);
        this.inflater = inflater;
        initView();
        initData();
        return root;
    }

    private void initView() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.global));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        mListUserRoom.setOnItemClickListener(new OnItemEvent(1000) {
            @Override
            public void singleClick(View view, int position) {
                // A room opens only when the login uid is non-null and parses to a nonzero number;
                // otherwise a toast asks the user to log in and the login screen opens. The click
                // position is reduced by two before indexing mUserList, so position 2 maps to the
                // first room.
                if (null != AppContext.getInstance().getLoginUid() &&
                                StringUtils.toInt(AppContext.getInstance().getLoginUid()) != 0) {
                                    VideoPlayerActivity.startVideoPlayerActivity(getContext(), mUserList.get(position - 2));
                } else {
                    Toast.makeText(getContext(), "请登录..", Toast.LENGTH_SHORT).show();
                    UIHelper.showLoginSelectActivity(getActivity());
                }
            }
        });
    }

    @Override
    public void initData() {
        // The adapter holds mUserList itself, so rows appear once callback fills that list and
        // calls notifyDataSetChanged.
        mHotUserListAdapter = new LiveUserAdapter(getActivity().getLayoutInflater(), mUserList);


        View headView = inflater.inflate(R.layout.view_hot_rollpic, null);
        mSlideshowView = (SlideshowView) headView.findViewById(R.id.slideshowView);
        img1 = (LoadUrlImageView) headView.findViewById(R.id.title_img1);
        img2 = (LoadUrlImageView) headView.findViewById(R.id.title_img2);
        img3 = (LoadUrlImageView) headView.findViewById(R.id.title_img3);
        img4 = (LoadUrlImageView) headView.findViewById(R.id.title_img4);
        img5 = (LoadUrlImageView) headView.findViewById(R.id.title_img5);
        img6 = (LoadUrlImageView) headView.findViewById(R.id.title_img6);
        img7 = (LoadUrlImageView) headView.findViewById(R.id.title_img7);
        img8 = (LoadUrlImageView) headView.findViewById(R.id.title_img8);

        // Tiles 1 to 8 open TypeListActivity with the name, id and thumb of info entries 0 to 7.
        // info is set only in callback2; a tile whose entry has not arrived does nothing.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null || info.size() <= 0) return;
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                intent.putExtra("name", info.get(0).getName());
                intent.putExtra("id", info.get(0).getId());
                intent.putExtra("thumb", info.get(0).getThumb());
                startActivity(intent);

            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null || info.size() <= 1) return;
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                intent.putExtra("name", info.get(1).getName());
                intent.putExtra("id", info.get(1).getId());
                intent.putExtra("thumb", info.get(1).getThumb());
                startActivity(intent);
            }
        });

        img3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null || info.size() <= 2) return;
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                intent.putExtra("name", info.get(2).getName());
                intent.putExtra("id", info.get(2).getId());
                intent.putExtra("thumb", info.get(2).getThumb());
                startActivity(intent);
            }
        });

        headView.findViewById(R.id.title_img4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null || info.size() <= 3) return;
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                intent.putExtra("name", info.get(3).getName());
                intent.putExtra("id", info.get(3).getId());
                intent.putExtra("thumb", info.get(3).getThumb());
                startActivity(intent);
            }
        });

        img5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null || info.size() <= 4) return;
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                intent.putExtra("name", info.get(4).getName());
                intent.putExtra("id", info.get(4).getId());
                intent.putExtra("thumb", info.get(4).getThumb());
                startActivity(intent);
            }
        });

        img6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null || info.size() <= 5) return;
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                intent.putExtra("name", info.get(5).getName());
                intent.putExtra("id", info.get(5).getId());
                intent.putExtra("thumb", info.get(5).getThumb());
                startActivity(intent);
            }
        });

        img7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null || info.size() <= 6) return;
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                intent.putExtra("name", info.get(6).getName());
                intent.putExtra("id", info.get(6).getId());
                intent.putExtra("thumb", info.get(6).getThumb());
                startActivity(intent);
            }
        });

        img8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (info == null || info.size() <= 7) return;
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                intent.putExtra("name", info.get(7).getName());
                intent.putExtra("id", info.get(7).getId());
                intent.putExtra("thumb", info.get(7).getThumb());
                startActivity(intent);
            }
        });

        // The header is added before setAdapter, which places the tiles above the room grid.
        mListUserRoom.addHeaderView(headView);
        mListUserRoom.setAdapter(mHotUserListAdapter);
    }

    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // On a failed request the spinner stops, the empty view hides and only mLoad shows.
            // The grid is set to INVISIBLE, so it still takes its space in the layout.
            mSwipeRefreshLayout.setRefreshing(false);
            mLlFensi.setVisibility(View.GONE);
            mLoad.setVisibility(View.VISIBLE);
            mListUserRoom.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onResponse(String response, int id) {
            // checkIsSuccess gives the response's data array or null; null shows the empty view
            // and hides both the grid and mLoad.
            JSONArray rs = ApiUtils.checkIsSuccess(response);


            try {
                if (rs != null) {
                    // The list is emptied and the adapter notified before parsing. If a
                    // JSONException occurs part-way, only the rooms parsed so far remain, and
                    // fillUI in the catch then shows them.
                    mUserList.clear();
                    mHotUserListAdapter.notifyDataSetChanged();
                    // Rooms come from the "list" array of the first element of the data array;
                    // each object is mapped to LiveJson with Gson.
                    JSONObject jsonObject = rs.getJSONObject(0);

                    JSONArray listArray = jsonObject.getJSONArray("list");

                    for (int i = 0; i < listArray.length(); i++) {
                        Gson gson = new Gson();

                        LiveJson liveJson = gson.fromJson(listArray.getJSONObject(i).toString(), LiveJson.class);

                        mUserList.add(liveJson);
                    }

                    isFirst = false;
                    // fillUI hides mLlFensi, so the check that follows must run after it to show
                    // mLlFensi again when the list has zero rooms.
                    fillUI();

                    if (listArray.length() <= 0) {
                        mLlFensi.setVisibility(View.VISIBLE);
                    } else {
                        mLlFensi.setVisibility(View.GONE);
                    }

                } else {
                    mLlFensi.setVisibility(View.VISIBLE);
                    mLoad.setVisibility(View.GONE);
                    mListUserRoom.setVisibility(View.INVISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                fillUI();
            }
        }
    };

    private void fillUI() {
        // Shows the grid, hides both the empty view and mLoad, then redraws the rows from
        // mUserList.
        mLlFensi.setVisibility(View.GONE);
        mLoad.setVisibility(View.GONE);
        mListUserRoom.setVisibility(View.VISIBLE);
        mHotUserListAdapter.notifyDataSetChanged();
    }

    public void selectTermsScreen() {
        // Both requests run asynchronously, and each callback updates its own part of the screen.
        // The spinner is stopped right after they are sent, not when the responses arrive.
        PhoneLiveApi.requestShopData(callback);
        PhoneLiveApi.requestHotIMGData(callback2);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        // Every resume reloads rooms and tiles, so returning from another screen shows fresh data.
        super.onResume();
        selectTermsScreen();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh sends the same two requests as onResume.
        selectTermsScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttpUtils requests carrying the tag selectTermsScreen when the
        // fragment is destroyed.
        OkHttpUtils.getInstance().cancelTag("selectTermsScreen");
    }


    /**
     * Loads the tile images from data.info; a body that does not parse, or holds fewer than
     * eight entries, fills only the tiles it has. That same list backs the tile clicks.
     */
    private StringCallback callback2 = new StringCallback() {
        // On failure nothing changes: the tiles keep their images and info keeps its last value.
        @Override
        public void onError(Call call, Exception e, int id) {

        }

        @Override
        public void onResponse(String response, int id) {
            Log.e("我是分类图", "数据: " + response);
            try {
                Gson gson = new Gson();
                titleImgBean = gson.fromJson(response, TitleImgBean.class);
                // info is assigned before any image loads, so tile clicks see the new list even
                // when loading stops at a missing entry. For example, a list of five fills tiles 1
                // to 5, then throws at index 5, and the catch absorbs it.
                info = titleImgBean.getData().getInfo();


                SimpleUtils.loadImageForView(AppContext.getInstance(), img1, info.get(0).getThumb(), 0);
                SimpleUtils.loadImageForView(AppContext.getInstance(), img2, info.get(1).getThumb(), 0);
                SimpleUtils.loadImageForView(AppContext.getInstance(), img3, info.get(2).getThumb(), 0);
                SimpleUtils.loadImageForView(AppContext.getInstance(), img4, info.get(3).getThumb(), 0);
                SimpleUtils.loadImageForView(AppContext.getInstance(), img5, info.get(4).getThumb(), 0);
                SimpleUtils.loadImageForView(AppContext.getInstance(), img6, info.get(5).getThumb(), 0);
                SimpleUtils.loadImageForView(AppContext.getInstance(), img7, info.get(6).getThumb(), 0);
                SimpleUtils.loadImageForView(AppContext.getInstance(), img8, info.get(7).getThumb(), 0);
            } catch (RuntimeException e) {
                // Catching RuntimeException covers a body Gson cannot parse, which raises
                // JsonSyntaxException, as well as a null data or info object.
                e.printStackTrace();
            }
        }
    };


}
