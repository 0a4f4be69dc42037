/*
 * Fills referral-reward rows from RelItem entries through the shared ViewHolder helper. Most
 * fields are copied to their TextViews as they are, the time gets a fixed suffix, and reco_status
 * codes "-1" to "5" are turned into fixed status labels.
 */
package com.valsavik.cattlejob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.common.CommonAdapter;
import com.valsavik.cattlejob.common.ViewHolder;
import com.valsavik.cattlejob.entity.RewardListE;

import java.util.List;

public class MyrewardAdapter extends CommonAdapter<RewardListE.RelItem> {

	public MyrewardAdapter(Context context, List<RewardListE.RelItem> mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(int position,  View convertview, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertview, parent, R.layout.tjfl_item, position);
		TextView tv_reco_name  = viewHolder.getView(R.id.reco_name);
		TextView tv_reco_statuss =viewHolder.getView(R.id.reco_statuss);
		TextView tv_reco_time =viewHolder.getView(R.id.reco_time);
		TextView tv_reco_company = viewHolder.getView(R.id.reco_company);
		TextView tv_reco_entryday = viewHolder.getView(R.id.reco_entryday);
		TextView tv_reco_workday = viewHolder.getView(R.id.reco_workday);
		TextView tv_day =viewHolder.getView(R.id.reco_day);
		TextView tv_money = viewHolder.getView(R.id.reco_money);
		TextView tv_reco_status2 = viewHolder.getView(R.id.reco_status2);
		TextView tv_reco_remark = viewHolder.getView(R.id.reco_remark);
		System.out.println("ca_in");
		RewardListE.RelItem col = mDatas.get(position);
		System.out.println("ca_ma");
		// Appends the fixed suffix to the raw time string, so a time "T" is shown as "T" followed
		// by that suffix.
		tv_reco_time.setText(col.reco_time + "推荐");
		tv_reco_name.setText(col.reco_name);
		tv_reco_entryday.setText(col.reco_entryday);
		tv_reco_workday.setText(col.reco_workday);
		tv_day.setText(col.reco_day);
		tv_reco_remark.setText(col.reco_remark);
		tv_money.setText(col.reco_money);
		// reco_status must not be null, because equals is called on it. A code outside "-1" to "5"
		// leaves the label untouched, so a reused row keeps the previous item's status text. For
		// example, "3" shows the interview label.
		if(col.reco_status.equals("-1"))
		tv_reco_statuss.setText("未注册");
		else if(col.reco_status.equals("0"))
			tv_reco_statuss.setText("已注册");
		else if(col.reco_status.equals("1"))
			tv_reco_statuss.setText("已经在职");
		else if(col.reco_status.equals("2"))
			tv_reco_statuss.setText("正在求职");
		else if(col.reco_status.equals("3"))
			tv_reco_statuss.setText("正在面试");
		else if(col.reco_status.equals("4"))
			tv_reco_statuss.setText("已经入职");
		else if(col.reco_status.equals("5")) 
			tv_reco_statuss.setText("数据作废");
		// The second status is shown as given, with no mapping.
		tv_reco_status2.setText(col.reco_status2);
		tv_reco_company.setText(col.reco_company);		
		 
		 
		return viewHolder.getConvertView();
	}
}
