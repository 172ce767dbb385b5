/*
 * Its position methods translate between adapter positions, which include ad slots, and indexes
 * into the source list. getCount turns the source item count into the count shown. In the
 * pass-through manager that the tests check, all of these return their argument unchanged.
 */
package com.branelor.ads.nativeads;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A platform's native-ad manager, as an adapter uses it to mix ads into its items.
 */
public interface AdNativeManagerInterface {

	int getAdDisplayFrequency();

	boolean isNativeAdsLoad();

	int getCount(int sourceCount);

	void setOnScrollListener(RecyclerView recyclerView);

	RecyclerView.ViewHolder getAdViewHolder(ViewGroup parent);

	void onBindViewHolder(RecyclerView.ViewHolder holder, int position);

	void notifyItemChanged(int position, int sourceCount, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter);

	int getIndex(int position);

	int getPositionFomIndex(int index);

	int getItemViewType();

	void destroy();
}
