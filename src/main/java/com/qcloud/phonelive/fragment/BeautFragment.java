/*
 * Shows a grid of live rooms under a header holding a slideshow and eight category tiles, and
 * reloads both from the server on each resume and each pull-to-refresh. onCreateView injects the
 * views, then initView wires the refresh and room-click listeners, and initData builds the adapter
 * and the header. selectTermsScreen starts two requests: callback rebuilds mUserList, the list the
 * adapter reads, and switches between the grid, fensi and load views, while callback2 stores the
 * category list in info and loads the tile images. Tile clicks read info and open
 * TypeListActivity, and room clicks open VideoPlayerActivity only for a logged-in user.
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

public class BeautFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @InjectView(R.id.lv_live_room)
    HeaderGridView mListUserRoom;
    @InjectView(R.id.fensi)
    LinearLayout mLlFensi;
    @InjectView(R.id.load)
    LinearLayout mLoad;
    @InjectView(R.id.refreshLayout)
    WPSwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * The list handed to mHotUserListAdapter in initData; callback clears and refills this same
     * object and then calls notifyDataSetChanged.
     */
    private List<LiveJson> mUserList = new ArrayList<>();
    private LiveUserAdapter mHotUserListAdapter;
    private SlideshowView mSlideshowView;
    private LoadUrlImageView img1, img2, img3, img4, img5, img6, img7, img8;

    private boolean isFirst = true;
    /**
     * Kept from onCreateView so initData can inflate the header; it is set before initData runs,
     * since initData would throw on a null inflater.
     */
    private LayoutInflater inflater;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_index_hot, null);
        // Fills the four @InjectView fields from view; it has to run before initView and initData,
        // which use them straight away.
        ButterKnife.inject(this, view);
        this.inflater = inflater;
        initView();
        initData();
        return view;
    }


    private void initView() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.global));
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mListUserRoom.setOnItemClickListener(new OnItemEvent(1000) {
            @Override
            public void singleClick(View view, int position) {


                // A missing uid, or one that converts to 0, counts as logged out; the user then
                // gets a toast and the login chooser instead of the room.
                if (AppContext.getInstance().getLoginUid() == null || StringUtils.toInt(AppContext.getInstance().getLoginUid()) == 0) {
                    Toast.makeText(getContext(), "请登录..", Toast.LENGTH_SHORT).show();
                    UIHelper.showLoginSelectActivity(getActivity());


                } else {
                    // Grid positions count the header added in initData, so 2 is taken off: a
                    // click at position 2 opens mUserList.get(0).
                    VideoPlayerActivity.startVideoPlayerActivity(getContext(), mUserList.get(position - 2));
                }


            }
        });


    }

    @Override
    public void initData() {
        // The adapter reads mUserList, which is empty here and filled later by callback.
        mHotUserListAdapter = new LiveUserAdapter(getActivity().getLayoutInflater(), mUserList);

        // Inflated without a parent and added as the grid header below; the tiles are kept in
        // fields so callback2 can load their thumbnails later.
        View viewSlder = inflater.inflate(R.layout.view_hot_rollpic, null);
        mSlideshowView = (SlideshowView) viewSlder.findViewById(R.id.slideshowView);

        img1 = (LoadUrlImageView) viewSlder.findViewById(R.id.title_img1);
        img2 = (LoadUrlImageView) viewSlder.findViewById(R.id.title_img2);
        img3 = (LoadUrlImageView) viewSlder.findViewById(R.id.title_img3);
        img4 = (LoadUrlImageView) viewSlder.findViewById(R.id.title_img4);
        img5 = (LoadUrlImageView) viewSlder.findViewById(R.id.title_img5);
        img6 = (LoadUrlImageView) viewSlder.findViewById(R.id.title_img6);
        img7 = (LoadUrlImageView) viewSlder.findViewById(R.id.title_img7);
        img8 = (LoadUrlImageView) viewSlder.findViewById(R.id.title_img8);

        // Tiles img1 to img8 open entries 0 to 7 of info. A tile whose entry has not arrived does
        // nothing.
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if (info == null || info.size() <= 0) return;
                // TypeListActivity receives the entry's name, id and thumb as extras under those
                // keys; the other tiles below do the same with their own index.
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                intent.putExtra("name", info.get(0).getName());
                intent.putExtra("id", info.get(0).getId());
                intent.putExtra("thumb", info.get(0).getThumb());
                startActivity(intent);




            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
            public void onClick(View v) {
                if (info == null || info.size() <= 2) return;
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                intent.putExtra("name", info.get(2).getName());
                intent.putExtra("id", info.get(2).getId());
                intent.putExtra("thumb", info.get(2).getThumb());
                startActivity(intent);


            }
        });
        // Looked up again by id instead of through img4; it returns the same view, so this
        // listener belongs to the img4 tile.
        viewSlder.findViewById(R.id.title_img4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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
            public void onClick(View v) {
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
            public void onClick(View v) {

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
            public void onClick(View v) {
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
            public void onClick(View v) {
                if (info == null || info.size() <= 7) return;
                Intent intent = new Intent(getActivity(), TypeListActivity.class);
                intent.putExtra("name", info.get(7).getName());
                intent.putExtra("id", info.get(7).getId());
                intent.putExtra("thumb", info.get(7).getThumb());
                startActivity(intent);

            }
        });

        mListUserRoom.addHeaderView(viewSlder);
        mListUserRoom.setAdapter(mHotUserListAdapter);
    }


    /**
     * Switches to the grid state after a successful load: the fensi and load views are hidden, the
     * grid is shown, and the adapter redraws from the refilled mUserList.
     */
    private void fillUI() {


        mLlFensi.setVisibility(View.GONE);
        mLoad.setVisibility(View.GONE);
        mListUserRoom.setVisibility(View.VISIBLE);
        mHotUserListAdapter.notifyDataSetChanged();


    }

    /**
     * Set by callback2: titleImgBean keeps the whole parsed response and info its category
     * entries, which the tile clicks read by index 0 to 7.
     */
    private TitleImgBean titleImgBean;
    private List<TitleImgBean.DataBean.InfoBean> info;

    /**
     * Handles the room list response; each path leaves exactly one of mLlFensi, mLoad and the grid
     * visible.
     */
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            // A failed request stops the spinner, shows the load view and hides the grid;
            // INVISIBLE keeps the grid's space in the layout.
            mSwipeRefreshLayout.setRefreshing(false);
            mLlFensi.setVisibility(View.GONE);
            mLoad.setVisibility(View.VISIBLE);
            mListUserRoom.setVisibility(View.INVISIBLE);
        }


        @Override
        public void onResponse(String response, int id) {


            Log.e("我是首页主播列表111", "数据: " + response);
            // checkIsSuccess yields a JSONArray, or null, which the else branch treats as nothing
            // to show.
            JSONArray jsonArray = ApiUtils.checkIsSuccess(response);

            try {
                if (jsonArray != null) {
                    // Old rooms are cleared and the adapter notified before parsing; the new rooms
                    // appear only when fillUI notifies again.
                    mUserList.clear();
                    mHotUserListAdapter.notifyDataSetChanged();
                    // Rooms come from the "list" array inside the first element; a missing element
                    // or key throws JSONException and lands in the catch.
                    JSONArray list = jsonArray.getJSONObject(0).getJSONArray("list");
                    Log.e("我是首页主播列表2222", "数据: " + list.toString() + "长度:" + list.length());

                    for (int i = 0; i < list.length(); i++) {
                        // Each room object is turned back into text and mapped onto LiveJson with
                        // Gson; with 3 entries, mUserList ends with 3 rooms in server order.
                        LiveJson mLiveJson = new Gson().fromJson(list.getJSONObject(i).toString(), LiveJson.class);
                        mUserList.add(mLiveJson);

                    }

                    Log.e("我是首页主播列表3333", "我的长度是" + list.length());
                    isFirst = false;
                    fillUI();
                } else {

                    // No usable data: the fensi view is shown in place of the grid and the load
                    // view, while mUserList is left as it was.
                    mLlFensi.setVisibility(View.VISIBLE);
                    mLoad.setVisibility(View.GONE);
                    mListUserRoom.setVisibility(View.INVISIBLE);


                }
            } catch (JSONException e) {
                // Partly parsed entries are dropped, the grid is redrawn empty and the load view
                // is shown, as in onError.
                e.printStackTrace();
                mUserList.clear();
                mHotUserListAdapter.notifyDataSetChanged();
                mLlFensi.setVisibility(View.GONE);
                mLoad.setVisibility(View.VISIBLE);
                mListUserRoom.setVisibility(View.INVISIBLE);
            }

        }


    };
    /**
     * Handles the category tile response and feeds info, which the tile click listeners read.
     */
    private StringCallback callback2 = new StringCallback() {


        // Errors are ignored: the tiles keep their current images and info keeps its last value.
        @Override
        public void onError(Call call, Exception e, int id) {


        }

        // Parses the title image response and loads the tile thumbnails; a body that does not
        // parse, or holds fewer than eight entries, fills only the tiles it has.
        @Override
        public void onResponse(String response, int id) {
            Log.e("我是分类图", "数据: " + response);
            try {
            Gson gson = new Gson();

            // A body Gson cannot parse throws a RuntimeException, caught below, before info
            // changes.
            titleImgBean = gson.fromJson(response, TitleImgBean.class);

            // info is stored before any image loads, so tile clicks work for every entry that
            // arrived even if a later get fails; if getData() returns null this line throws and
            // info keeps its previous list.
            info = titleImgBean.getData().getInfo();

            // Tiles load in order 0 to 7; with 5 entries, img1 to img5 load, get(5) throws
            // IndexOutOfBoundsException into the catch, and img6 to img8 keep their old images.
            SimpleUtils.loadImageForView(AppContext.getInstance(), img1, info.get(0).getThumb(), 0);
            SimpleUtils.loadImageForView(AppContext.getInstance(), img2, info.get(1).getThumb(), 0);
            SimpleUtils.loadImageForView(AppContext.getInstance(), img3, info.get(2).getThumb(), 0);
            SimpleUtils.loadImageForView(AppContext.getInstance(), img4, info.get(3).getThumb(), 0);
            SimpleUtils.loadImageForView(AppContext.getInstance(), img5, info.get(4).getThumb(), 0);
            SimpleUtils.loadImageForView(AppContext.getInstance(), img6, info.get(5).getThumb(), 0);
            SimpleUtils.loadImageForView(AppContext.getInstance(), img7, info.get(6).getThumb(), 0);
            SimpleUtils.loadImageForView(AppContext.getInstance(), img8, info.get(7).getThumb(), 0);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }


        }


    };


    /**
     * Starts both requests and stops the refresh spinner at once, without waiting for either
     * response; the callbacks redraw the views when results arrive.
     */
    public void selectTermsScreen() {



        PhoneLiveApi.requesBefautData(callback);
        PhoneLiveApi.requestHotIMGData(callback2);
        mSwipeRefreshLayout.setRefreshing(false);


    }

    @Override
    public void onResume() {
        super.onResume();


        // Runs on every resume, so returning to the fragment reloads both the rooms and the tiles.
        selectTermsScreen();


    }


    @Override
    public void onRefresh() {

        // Pull-to-refresh reloads the rooms and the tiles in the same way a resume does.
        selectTermsScreen();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending OkHttp requests tagged "selectTermsScreen"; requests without that tag
        // are not affected.
        OkHttpUtils.getInstance().cancelTag("selectTermsScreen");
    }


}
