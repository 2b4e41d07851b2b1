package com.qcloud.phonelive.tianyuan.util;

/** Animation helper the list screens keep for their pop-up menus. */
public class AnimUtil {
}
