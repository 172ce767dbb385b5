/*
 * RecyclerView holder that only wraps the given view and adds nothing.
 */
package com.branelor.ads.nativeads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {

	public NativeAdViewHolder(View itemView) {
		super(itemView);
	}
}
