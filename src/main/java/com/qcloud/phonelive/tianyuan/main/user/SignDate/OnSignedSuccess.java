/*
 * Single-method callback that SignActivity registers on its calendar view.
 */
package com.qcloud.phonelive.tianyuan.main.user.SignDate;

public interface OnSignedSuccess {
	public void OnSignedSuccess();
}
