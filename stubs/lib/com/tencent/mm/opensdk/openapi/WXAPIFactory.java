// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk): WeChat is not installed here, so no
// request is ever sent and no payment happens.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }
        };
    }
}
