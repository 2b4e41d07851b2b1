// Stand-in for the WeChat open SDK's PayReq (com.tencent.mm.opensdk; its served AAR is not preverified, so a JVM refuses it).
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/** An order the server has signed, to be paid in WeChat. */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
