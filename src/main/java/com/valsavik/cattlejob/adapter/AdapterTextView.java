/*
 * Binds a list of strings to rows holding a single text view, one string per row, and reuses rows
 * through the shared view holder.
 */
package com.valsavik.cattlejob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.common.CommonAdapter;
import com.valsavik.cattlejob.common.ViewHolder;

import java.util.List;

/**
 * 文字列表适配器（省份、城市）
 * */
public class AdapterTextView extends CommonAdapter<String> {

	public AdapterTextView(Context context, List<String> mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.view_textview, position);
		TextView tv_text = viewHolder.getView(R.id._tv_view_textview);
		// mDatas is the list given to the constructor, so changes to it show after
		// notifyDataSetChanged.
		tv_text.setText(mDatas.get(position));
		return viewHolder.getConvertView();
	}

}
