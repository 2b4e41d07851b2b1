/*
 * Presents the user settings screen as a list of tappable rows and reacts to each tap according to
 * the clicked view's id. The rows open the about page, the password-change screen or the privacy
 * page, start a location request, or show a confirm/cancel dialog. bindLayout supplies the layout,
 * and initView looks up the rows and registers this activity as their click listener. widgetClick
 * then switches on the view id. Account cancellation, sign-out and the cache prompt act only when
 * the dialog's first button is chosen.
 */
package com.qcloud.phonelive.tianyuan.main.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.allen.library.SuperTextView;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseActivity;
import com.qcloud.phonelive.tianyuan.common.TYActivityTitle;
import com.qcloud.phonelive.tianyuan.main.GuyuActivity;
import com.qcloud.phonelive.utils.LocationUtil;
import com.qcloud.phonelive.utils.LoginUtils;
import com.qcloud.phonelive.utils.UIHelper;
import com.siberiadante.toastutils.ToastUtil;

public class Setting_Activity extends BaseActivity {
    /**
     * Row widgets resolved in initView; each one assigned there gets this activity as its click
     * listener, so its taps arrive in widgetClick by id.
     */
    private SuperTextView guanyu,huancun,dingwei,password,tuichu,yinsi,zhuxiao,bangzhu;
    private TYActivityTitle back;

    @Override
    public void initParms(Bundle parms) {
        setScreenRoate(true);
    }

    @Override
    public int bindLayout() {
        return R.layout.ty_activity_setting;
    }

    @Override
    public void initView(View view) {
        // The title bar's return control simply finishes this activity, returning to whatever
        // screen launched it.
        back=(TYActivityTitle)$(R.id.zixun_back);
        back.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        guanyu=(SuperTextView)$(R.id.ty_setting_guanyu);
        huancun=(SuperTextView)$(R.id.ty_setting_huancun);
        dingwei=(SuperTextView)$(R.id.ty_setting_dingwei);
        password=(SuperTextView)$(R.id.ty_setting_password);
        tuichu=(SuperTextView)$(R.id.tuichu);
        yinsi=(SuperTextView)$(R.id.ty_setting_yinsi);
        zhuxiao=(SuperTextView)$(R.id.zhuxiao);

        // Registering the activity itself rather than separate listeners means every row is
        // handled in the single id switch below; a new row needs both a listener here and a case
        // there.
        guanyu.setOnClickListener(this);
        tuichu.setOnClickListener(this);
        huancun.setOnClickListener(this);
        dingwei.setOnClickListener(this);
        password.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        zhuxiao.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void initData() {

    }

    @Override
    public void widgetClick(View view) {
        switch (view.getId()){
            // The about row hands GuyuActivity the page address and the screen title as intent
            // extras under the keys "url" and "title".
            case R.id.ty_setting_guanyu:{//关于

                Intent intent=new Intent(Setting_Activity.this,GuyuActivity.class);
                intent.putExtra("url", "http://admin.appsite.example/about.html");
                intent.putExtra("title","关于");
                startActivity(intent);
            }


                break;
            case R.id.ty_setting_huancun:{//缓存
                // AlertView reports the tapped button as an index into the button array, so
                // position 0 is "确定" (confirm) and position 1 is "取消" (cancel).
                AlertView alertView = new AlertView("提示","是否要清楚缓存?",null, new String[]{"确定","取消"},null,this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position){
                            case 0:{
                                // Only the confirm index reaches this toast; cancel falls through
                                // to the default branch and does nothing.
                                ToastUtil.showSingletonShort("清除成功");
                            }
                                break;
                            default:
                                break;

                        }
                    }
                });
                alertView.show();
            }

                break;
            case R.id.ty_setting_dingwei:{//定位
                // The toast is shown right after startLocation returns, without waiting for any
                // location result.
                LocationUtil.getInstance().startLocation();
                ToastUtil.showSingletonShort("定位成功");

            }
                break;
            case R.id.ty_setting_password:{//密码修改页面
                // Password changes are delegated to UIHelper, which receives this activity as the
                // launching context.
                UIHelper.showPhoneChangePassActivity(this);

            }
                break;
            case R.id.ty_setting_yinsi:{  //隐私协议↓

                // The privacy agreement opens through UIHelper's web view helper with the page
                // address and the title shown to the user.
                UIHelper.showWebView(this,"http://admin.appsite.example//agreement_content?cate=privacy_agreement","隐私协议");
            }
                break;
            case R.id.zhuxiao:{

                // Same button layout as the cache prompt: only index 0 cancels the account.
                AlertView alertView = new AlertView("提示", "是否要注销当前账号?", null, new String[]{"确定", "取消"}, null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0: {

                                // The server request carries the stored login uid and token, so it
                                // is issued before outLogin runs.
                                PhoneLiveApi.cancelAccount(AppContext.getInstance().getLoginUid(),
                                        AppContext.getInstance().getToken());
                                // The local logout is started immediately after the cancellation
                                // call, without checking its response.
                                LoginUtils.outLogin(Setting_Activity.this);
                            }
                            break;
                            default:
                                break;

                        }
                    }
                });
                alertView.show();

            }
                break;
            case R.id.tuichu:{
                // 退出操作
                AlertView alertView = new AlertView("提示","是否要退出当前账号?",null, new String[]{"确定","取消"},null,this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position){
                            case 0:{
                                // Sign-out clears the login through LoginUtils and then finishes
                                // this screen, so back navigation cannot return to settings.
                                LoginUtils.outLogin(Setting_Activity.this);
                                finish();
                            }
                            break;
                            default:
                                break;

                        }
                    }
                });
                alertView.show();

            }
              break;

            // Taps from any other view id are ignored.
            default:
                break;
        }
    }
}
