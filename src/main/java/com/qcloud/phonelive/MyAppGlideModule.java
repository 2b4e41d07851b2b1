package com.qcloud.phonelive;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/** Lets Glide's compiler generate GlideApp / GlideRequests / GlideRequest / GlideOptions. */
@GlideModule
public final class MyAppGlideModule extends AppGlideModule {
}
