/*
 * Lists the live streams under one category in a pull-to-refresh grid. The category name and id
 * come from intent extras: the name is the title, and the id goes as cid in a GET request sent on
 * every resume and every swipe. The adapter is built over mUserList, and the callback refills that
 * list in place and then calls notifyDataSetChanged to update the grid.
 */
package com.qcloud.phonelive.ui;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.adapter.LiveUserAdapter;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.bean.LiveJson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;

public class TypeTreeActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private GridView list;
    private SwipeRefreshLayout rf;
    private TextView typeName;
    private String name, id, thumb;
    private LiveUserAdapter mHotUserListAdapter;

    /**
     * initview must run before initDate, since the adapter is attached to the grid that initview
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_tree);
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        thumb = getIntent().getStringExtra("thumb");
        initview();

        initDate();
    }

    private void initDate() {
        // The callback later changes this same mUserList object and calls notifyDataSetChanged,
        // rather than passing new data to the adapter.
        mHotUserListAdapter = new LiveUserAdapter(getLayoutInflater(), mUserList);
        list.setAdapter(mHotUserListAdapter);
    }

    private void initview() {
        rf = (SwipeRefreshLayout) findViewById(R.id.typethree_name_rf);
        typeName = (TextView) findViewById(R.id.typethree_name);
        typeName.setText(name);
        list = (GridView) findViewById(R.id.typethree_name_list);
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.typethree_sayemeiyou);
        list.setEmptyView(emptyView);
        rf.setColorSchemeColors(getResources().getColor(R.color.global));
        rf.setOnRefreshListener(this);
        list.setOnItemClickListener(this);
    }

    /**
     * Reloads on every return to the foreground, including the first display after onCreate.
     */
    @Override
    protected void onResume() {
        super.onResume();
        selectTermsScreen();
    }
    private List<LiveJson> mUserList = new ArrayList<>();
    @Override
    public void onRefresh() {
        selectTermsScreen();
    }

    private void selectTermsScreen() {

        OkHttpUtils
                .get()
                .url("http://www.live-server.example//api/public/")
                .addParams("service", "Category.GetCategoryLive")
                .addParams("cid", id)
                .build()
                .execute(callback);
    }

    /**
     * Both paths stop the spinner. onResponse does so before any parsing, so a reply that fails to
     * parse still ends the refresh.
     */
    StringCallback callback=new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
            rf.setRefreshing(false);
        }

        @Override
        public void onResponse(String response, int id){
            rf.setRefreshing(false);
            Log.e("TypeTreeActivity我是主播列表", "数据: " + response);
            // checkIsSuccess yields null for a rejected reply, and in that case the grid keeps its
            // previous items.
            JSONArray ret = ApiUtils.checkIsSuccess(response);
            if (ret != null) {
                try {
                    Log.e("TypeTreeActivity我是", "正常: ");
                    mUserList.clear();
                    mHotUserListAdapter.notifyDataSetChanged();
                    // The streams sit in the list array of the first returned element. Each stream
                    // is turned back into a JSON string and parsed by Gson into a LiveJson, so a
                    // list of four objects gives four entries.
                    JSONArray array =ret.getJSONObject(0).getJSONArray("list");

                    Log.e("TypeTreeActivity我是主播列表", "数据: "+array.toString() +"长度:"+ array.length());

                    for (int i = 0; i < array.length(); i++) {
                        LiveJson user = new Gson().fromJson(array.getJSONObject(i).toString(), LiveJson.class);

                        mUserList.add(user);

                    }
                    mHotUserListAdapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    // A JSONException from any lookup or element read ends the refill early and is
                    // only printed.
                    e.printStackTrace();
                }

            }

        }

    };

    /**
     * Taps on a stream are received but take no action.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
