/*
 * Base list adapter holding a context and a data list. Count, item and id come from the list, and
 * subclasses supply only getView.
 */
package com.valsavik.cattlejob.common;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用适配器，子类实现getView
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
	protected Context mContext;
	protected List<T> mDatas;

	public CommonAdapter(Context context, List<T> mDatas) {
		this.mContext = context;
		this.mDatas = mDatas;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when the list changes.
		return position;
	}
}
