/*
 * Shows the subcategories of one category in a pull-to-refresh grid. The category name, id and
 * thumb arrive as intent extras. The name becomes the title, and the id is sent as cid in a GET
 * request made on every resume and every swipe. The shared callback parses the JSON reply into
 * mUserList, hands it to the adapter and stops the spinner. A tap opens TypeTreeActivity with the
 * tapped entry's name, id and thumb.
 */
package com.qcloud.phonelive.ui;

import android.content.Intent;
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
import com.qcloud.phonelive.adapter.TypelistAdapter;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.bean.TypeListBane;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TypeListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    private TextView typeName;
    private String name, id, thumb;
    private GridView list;
    private SwipeRefreshLayout rf;
    private TypelistAdapter mHotUserListAdapter;

    /**
     * Extras are read before initview because initview writes name into the title. initview runs
     * before initdate because setAdapter needs the grid that initview looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type_list);
        name = getIntent().getStringExtra("name");
        id = getIntent().getStringExtra("id");
        thumb = getIntent().getStringExtra("thumb");
        initview();
        initdate();
    }

    private void initdate() {
        // The adapter starts with no list; rows reach it later through AddDate from the response
        // callback.
        mHotUserListAdapter = new TypelistAdapter(getLayoutInflater(), null);
        list.setAdapter(mHotUserListAdapter);
    }

    private void initview() {
        typeName = (TextView) findViewById(R.id.type_name);
        typeName.setText(name);
        rf = (SwipeRefreshLayout) findViewById(R.id.type_name_rf);
        list = (GridView) findViewById(R.id.type_name_list);
        rf.setColorSchemeColors(getResources().getColor(R.color.global));
        rf.setOnRefreshListener(this);
        // While the adapter reports no items, the grid shows this layout in its place.
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.sayemeiyou);
        list.setEmptyView(emptyView);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onRefresh() {
        selectTermsScreen();
    }

    /**
     * Fetching here covers the first display after onCreate and every return from another screen,
     * so the list reloads each time the activity comes back to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("1", "TGE: ");
        selectTermsScreen();
    }

    private void selectTermsScreen() {
        Log.e("2", "TGE: ");
        Log.e("我是Id", "id:" + id);
        // The request is asynchronous and its result lands in callback, whose onError and
        // onResponse both stop the refresh spinner.
        OkHttpUtils
                .get()
                .url("http://www.live-server.example//api/public/")
                .addParams("service", "Category.GetSubCategory")
                .addParams("cid", id)
                .build()
                .execute(callback);
    }

    /**
     * Holds the entries from the latest accepted reply. onItemClick indexes into it by grid
     * position, so its order is expected to match the grid's.
     */
    private List<TypeListBane.DataBean.InfoBean> mUserList = new ArrayList<>();
    private StringCallback callback = new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int i) {
            Log.e("3", "TGE: ");
            rf.setRefreshing(false);
        }

        @Override
        public void onResponse(String response, int i) {
            Log.e("4", "TGE: " + response);
            // When ApiUtils.checkIsSuccess returns null, the reply only stops the spinner and the
            // previous entries stay in mUserList.
            if (ApiUtils.checkIsSuccess(response) == null) {
                rf.setRefreshing(false);
                return;
            }
            // Clearing before parsing keeps one reply's entries from piling onto those of the
            // last.
            mUserList.clear();
            mHotUserListAdapter.notifyDataSetChanged();

            Gson gson = new Gson();

            // The whole reply is parsed again with Gson as TypeListBane, and its data.info array
            // becomes the new entries; for example, a three-item info array fills mUserList with
            // three entries.
            List<TypeListBane.DataBean.InfoBean> info = gson.fromJson(response, TypeListBane.class).getData().getInfo();

            for (int index = 0; index < info.size(); index++) {
                mUserList.add(info.get(index));
            }

            mHotUserListAdapter.AddDate(mUserList);
            rf.setRefreshing(false);

        }
    };

    /**
     * Sends the tapped entry under the same extra keys that onCreate reads, so TypeTreeActivity
     * receives it as its category.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.e("TypeListActivity+我点击了", "下标: " + position);
        Intent intent = new Intent(this, TypeTreeActivity.class);
        intent.putExtra("name",mUserList.get(position).getName());
        intent.putExtra("id",mUserList.get(position).getId());
        intent.putExtra("thumb",mUserList.get(position).getThumb());
        startActivity(intent);
    }
}
