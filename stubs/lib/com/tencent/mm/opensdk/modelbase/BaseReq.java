// Stand-in for the WeChat open SDK's BaseReq (com.tencent.mm.opensdk; its served AAR is not preverified, so a JVM refuses it).
package com.tencent.mm.opensdk.modelbase;

/** A request the app hands to WeChat. */
public abstract class BaseReq {
}
