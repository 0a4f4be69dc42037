/*
 * Shows each work type's name in a horizontal-list row, with one TextView per item filled through
 * the shared ViewHolder helper.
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
 * 横向列表适配器
 * */
public class HorizontalListViewAdapter extends CommonAdapter<WorktypesE.WorktypesItem>{
    
	public HorizontalListViewAdapter(Context context,List<WorktypesE.WorktypesItem> mDatas) {
		super(context, mDatas);
		 
	}

	@Override
	public  View getView(int position, View converView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, converView, parent, R.layout.horizontal_list_item, position);         
		TextView tv_typename = viewHolder.getView(R.id.text_list_item); 
		WorktypesE.WorktypesItem cm =  mDatas.get(position);      
        // A null entry leaves the text untouched, so a reused row keeps the previous item's type
        // name.
        if (cm!=null) {  
        	tv_typename.setText(cm.typename);  
        } 
		return viewHolder.getConvertView();
	}

}
