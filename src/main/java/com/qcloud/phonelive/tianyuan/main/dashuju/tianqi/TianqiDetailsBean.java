package com.qcloud.phonelive.tianyuan.main.dashuju.tianqi;

/**
 * A price quote's details. TianQiDeatailsActivity keeps a field of this type but shows the quote as a web page.
 */
public class TianqiDetailsBean {
}
