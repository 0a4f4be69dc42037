/*
 * Fills a pop-up choice list with work type items, one row per item showing its typename field.
 */
package com.valsavik.cattlejob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.common.CommonAdapter;
import com.valsavik.cattlejob.common.ViewHolder;
import com.valsavik.cattlejob.entity.WorktypesE;

import java.util.List;

/**
 * 弹出选择列表适配器，每行显示typename
 * */
public class NormalAdapter extends CommonAdapter<WorktypesE.WorktypesItem> {

	public NormalAdapter(Context context, List<WorktypesE.WorktypesItem> mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row brings back its holder from the view tag, so the name view is looked up
		// only once per row.
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.normal_item, position);
		TextView tv_name = viewHolder.getView(R.id.name);
		tv_name.setText(mDatas.get(position).typename);
		return viewHolder.getConvertView();
	}

}
