// Stand-in for the WeChat open SDK's pay request (com.tencent.mm.opensdk IWXAPI.sendReq(PayReq)): WeChat pay is not available here.
package com.tencent.mm;

import android.content.Context;

/** Hands a signed order to WeChat; WeChat isn't there, so the request is never sent and no payment happens. */
public class WXPayStandIn {

    /** Returns whether WeChat took the request: never, here. */
    public static boolean sendPayReq(Context context, String appId, String partnerId, String prepayId,
                                     String packageValue, String nonceStr, String timeStamp, String sign) {
        return false;
    }
}
