/*
 * A bare RecyclerView holder that keeps only the item view it is given.
 */
package com.qcloud.phonelive.ui.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class BaseRecViewHolder extends RecyclerView.ViewHolder {

	public BaseRecViewHolder(View itemView) {
		super(itemView);
	}
}
