/*
 * Builds a dashboard screen with an auto-scrolling banner at the top and a three-column grid of
 * ten image tiles, each opening a different feature screen. initData first starts the banner
 * request, then fills mDatas from tileImages and attaches the grid adapter. The banner is
 * configured only later, inside the request's success callback, once the server's list of images
 * and modules has arrived. A broadcast receiver registered in initView for the com.abc.redbag
 * action only writes a log line.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.LunBoBean;
import com.qcloud.phonelive.tianyuan.MainBean;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.dashuju.bianmin.TyBianminActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.binghai.TyBinghaiActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.binghai.TyGuoshuBinghaiActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.jishu.TyJishuActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.pingxuan.TyPingxuanActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.pinqing.TyPinqingActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.qushi.TyqushiActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.techan.TyTechanActivity;
import com.qcloud.phonelive.tianyuan.main.dashuju.tianqi.TyTianqiActivity;
import com.qcloud.phonelive.utils.UIHelper;
import com.siberiadante.toastutils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TyDashujuActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private BaseQuickAdapter<MainBean, BaseViewHolder> mAdapter;
    private List<MainBean> mDatas = new ArrayList<>();
    private ConvenientBanner convenientBanner;//顶部广告栏控件
    private RecyclerView.LayoutManager mLayoutManager;
    private TYActivityTitle back;
    private LunBoBean bean;

    /**
     * Tile order matters: a tile's index here becomes its adapter position, which the click switch
     * in recycler maps to a screen, so reordering this array changes which screen each picture
     * opens.
     */
    private Integer[] tileImages = { R.drawable.ty_tianqi, R.drawable.ty_xinwen, R.drawable.ty_pingxuan,
            R.drawable.ty_jishu, R.drawable.ty_shucai,R.drawable.ty_guoshu,
            R.drawable.ty_chacha,R.drawable.ty_techan,R.drawable.ty_pin,R.drawable.ty_bianmin};

    private String[] images = { "http://img2.imgtn.bdimg.com/it/u=3093785514,1341050958&fm=21&gp=0.jpg",
                "http://img2.3lian.com/2014/f2/37/d/40.jpg","http://d.3987.com/sqmy_131219/001.jpg",
                "http://img2.3lian.com/2014/f2/37/d/39.jpg", "http://www.8kmm.com/UploadFiles/2012/8/201208140920132659.jpg",
                "http://f.hiphotos.baidu.com/image/h%3D200/sign=1478eb74d5a20cf45990f9df460b4b0c/d058ccbf6c81800a5422e5fdb43533fa838b4779.jpg",
                "http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg"};
    private List<String> networkImages;
    /**
     * Dot images handed to setPageIndicator for the banner's page indicator.
     */
    private int[] indicator = {R.mipmap.dian1,R.mipmap.dian2};

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity__dashuju;
    }

    @Override
    public void initView(final View view) {
        convenientBanner = (ConvenientBanner)$(R.id.convenientBanner);
        recyclerView = (RecyclerView) $(R.id.main_recyclerview);
        back = (TYActivityTitle) $(R.id.dashuju_back);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //注册红包广播
        IntentFilter filter=new IntentFilter("com.abc.redbag");
        // broadcastReceiver1 is set by a field initializer, so it already exists when initView
        // registers it.
        registerReceiver(broadcastReceiver1, filter);
    }
    BroadcastReceiver broadcastReceiver1 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            Log.i("红包", "hongbao");

        }};
    @Override
    public void initData() {
        luobo();
        // Three columns, so the ten tiles lay out as rows of 3, 3, 3 and 1.
        mLayoutManager = new GridLayoutManager(this,3);
        for (int i = 0; i < tileImages.length; i++) {
            MainBean datas = new MainBean();
            // The name is just the index as text, "0" to "9"; navigation uses the adapter
            // position, not this value.
            datas.setName(i + "");
            datas.setImage(tileImages[i]);
            mDatas.add(datas);
        }
        recycler();
    }

    private void recycler(){
        recyclerView.setLayoutManager (mLayoutManager);
        // The adapter shares the mDatas list, which initData has already filled before this call.
        recyclerView.setAdapter(mAdapter = new BaseQuickAdapter<MainBean, BaseViewHolder>(R.layout.ty_shujugrid_item, mDatas) {
            @Override
            protected void convert(final BaseViewHolder helper, MainBean item) {
                ImageView imageView =  helper.getView(R.id.ty_grid__image);
                imageView.setImageResource(item.getImage());
                helper.setOnClickListener (R.id.ty_grid__image,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time from the holder, so it stays correct
                        // after view recycling; for example position 6, the ty_chacha tile, opens
                        // ChachaActivity. A position outside 0 to 9, such as -1 when the holder is
                        // detached, matches no case and does nothing.
                        switch (helper.getAdapterPosition()){
                            case 0:
                                startActivity(TyTianqiActivity.class);
                                break;
                            case 1:
                                startActivity(TyqushiActivity.class);
                                break;
                            case 2:
                                startActivity(TyPingxuanActivity.class);
                                break;
                            case 3:
                                startActivity(TyJishuActivity.class);
                                break;
                            case 4:
                                startActivity(TyBinghaiActivity.class);
                                break;
                            case 5:
                                startActivity(TyGuoshuBinghaiActivity.class);
                                break;
                            case 6:
                                startActivity(ChachaActivity.class);
                                break;
                            case 7:
                                startActivity(TyTechanActivity.class);
                                break;
                            case 8:
                                startActivity(TyPinqingActivity.class);
                                break;
                            case 9:
                                startActivity(TyBianminActivity.class);
                                break;
                        }
                    }
                });
            }
        });

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * 请求轮播图数据
     */
    private void luobo(){
        Gson gson = new Gson();
        Map<String, String> params = new HashMap<>();
        params.put("interface","3");
        // Posts interface=3 under the request tag tian_lunbo; the anonymous listener receives the
        // raw response text on success and the Volley error otherwise.
        VolleyRequestUtil.RequestPost(this, "http://admin.bannerhost.example/get_module_banners","tian_lunbo",params
                , new VolleyListenerInterface(this,
                        VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
                    @Override
                    public void onMySuccess(String result) {
                        // Any failure while parsing or reading the data, including a null data
                        // list, is caught and only printed, leaving the banner unconfigured.
                        try{
                            bean = gson.fromJson(result, LunBoBean.class);
                            // The array is rebuilt to match the server's item count; each entry
                            // prefixes the item's relative url with the banner host, so three
                            // items yield three absolute URLs in server order.
                            images = new String[bean.getData().size()];
                            for (int i=0; i<bean.getData().size(); i++){
                                images[i] = "http://admin.bannerhost.example/"+bean.getData().get(i).getUrl();
                            }
                            // lunboview is reached only from here, so the banner stays empty until
                            // a successful response.
                            lunboview(bean);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    @Override
                    public void onMyError(VolleyError error) {
                        // On network failure only a toast is shown; the banner is not set up.
                        ToastUtil.showSingletonShort("服务器异常，请稍后重试");
                    }
                });
    }

    private void lunboview(final LunBoBean bean){
        // Arrays.asList wraps images in a fixed-size list backed by that array, which becomes the
        // page data given to setPages.
        networkImages = Arrays.asList(images);
        //设置指示器样式
        convenientBanner.setPointViewVisible(true).setPageIndicator(indicator);
        //允许手动翻页
        convenientBanner.setManualPageable(true);
        //自动翻页，间隔2秒
        convenientBanner.startTurning(2000);

        convenientBanner.setPages(
                new CBViewHolderCreator<NetImageLoadHolder>() {
                    @Override
                    public NetImageLoadHolder createHolder() {
                        return new NetImageLoadHolder();
                    }
                }, networkImages);

        convenientBanner.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes bean.getData() directly, which lines up because images was
                // built from the same list in the same order; the clicked item's module value is
                // passed to UIHelper.onClickBanner.
                UIHelper.onClickBanner(TyDashujuActivity.this, bean.getData().get(position).getModule());
            }
        });
    }

    /**
     * Banner page holder: createView makes one ImageView stretched with FIT_XY and keeps it in
     * image_lv, and UpdateUI loads the given URL into that view with Glide, so createView must
     * have run on the same holder before UpdateUI.
     */
    public class NetImageLoadHolder implements Holder<String>{
        private  ImageView image_lv ;
        @Override
        public ImageView createView(Context context) {
            image_lv = new ImageView(context);
            image_lv.setScaleType(ImageView.ScaleType.FIT_XY);
            return image_lv;
        }

        @Override
        public void UpdateUI(Context context,int position,String data) {
            Glide.with(context).load(data).into(image_lv);
        }
    }
}
