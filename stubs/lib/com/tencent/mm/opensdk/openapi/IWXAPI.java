// Stand-in for the WeChat open SDK's IWXAPI (com.tencent.mm.opensdk; its served AAR is not preverified, so a JVM refuses it).
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    /** Returns whether WeChat took the request. */
    boolean sendReq(BaseReq req);
}
