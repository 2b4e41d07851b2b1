package com.qcloud.phonelive.newbase;

import android.content.Context;

import com.qcloud.phonelive.event.Event;
import com.siberiadante.toastutils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat pay of an order the server has already signed (appid, partnerid, prepayid, noncestr,
 * timestamp, sign). The result comes back later as an Event.CommonEvent (20 paid, 21 cancelled,
 * 22 failed); when WeChat can't take the request the user is told at once.
 */
public class WXPayUtils {

    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /** Sends the server-signed order to WeChat. */
    public void toWXPayNotSign(Context context) {
        PayReq req = new PayReq();
        req.appId = builder.appId;
        req.partnerId = builder.partnerId;
        req.prepayId = builder.prepayId;
        req.packageValue = builder.packageValue;
        req.nonceStr = builder.nonceStr;
        req.timeStamp = builder.timeStamp;
        req.sign = builder.sign;
        boolean sent = WXAPIFactory.createWXAPI(context, builder.appId).sendReq(req);
        if (!sent) {
            ToastUtil.showSingletonShort("微信支付不可用");
            // no payment happened: the pages waiting for WeChat's answer hear "pay error"
            Event.CommonEvent event = new Event.CommonEvent();
            event.action = 22;
            EventBus.getDefault().post(event);
        }
    }

    public static class WXPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private String timeStamp;
        private String sign;

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayBuilder setSign(String sign) {
            this.sign = sign;
            return this;
        }
    }
}
