/*
 * Renders each company row with its name, address and picture, then builds one child view per
 * posting inside the row. Postings with an id open the detail screen with that id. The data list
 * can be swapped through onDataChange, which redraws the list.
 */
package com.valsavik.cattlejob.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.activity.Activity_SeekJobDetal;
import com.valsavik.cattlejob.common.CommonAdapter;
import com.valsavik.cattlejob.common.ViewHolder;
import com.valsavik.cattlejob.entity.Company;
import com.valsavik.cattlejob.entity.Postseedlist;

import java.util.List;

/**
 * 找活列表适配器：每行一个公司，行内列出它的全部岗位，点击岗位进入岗位详情
 * */
public class SeekJobAdapter extends CommonAdapter<Company.PostItem> {

	public SeekJobAdapter(Context context, List<Company.PostItem> mDatas) {
		super(context, mDatas);
	}

	/**
	 * 数据变化后刷新列表
	 * */
	public void onDataChange(List<Company.PostItem> mDatas) {
		// The old list is dropped, and later getView calls use the new reference directly.
		this.mDatas = mDatas;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.activity_seekjob_list_item, position);
		TextView tv_name = viewHolder.getView(R.id.company_name);
		TextView tv_add = viewHolder.getView(R.id.compang_add);
		ImageView iv_img = viewHolder.getView(R.id.job_img);
		LinearLayout ll_jobs = viewHolder.getView(R.id.listitem);
		Company.PostItem post = mDatas.get(position);
		tv_name.setText(post.companyname);
		// 热门/全部列表只有location，找活列表有城市、区县、地址
		if (post.location.equals("")) {
			tv_add.setText(post.city + post.town + post.address);
		} else {
			tv_add.setText(post.location);
		}
		// The placeholder is set first so a reused row does not keep the previous company's
		// picture when this one has none.
		iv_img.setImageResource(R.drawable.example);
		if (!post.pic.equals("")) {
			ImageLoader.getInstance().displayImage(post.pic, iv_img);
		}
		// 行会被复用，岗位每次重建
		ll_jobs.removeAllViews();
		if (post.seed != null) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			for (final Postseedlist job : post.seed) {
				View v = inflater.inflate(R.layout.activity_seekjob_list, ll_jobs, false);
				((TextView) v.findViewById(R.id.item_title)).setText(job.title);
				((TextView) v.findViewById(R.id.company_gz)).setText(job.wage + "元/月");
				String sexreq;
				// Sex requirement codes: 0 means no limit, 1 male only, and any other value female
				// only.
				if (job.sex_req.equals("0")) {
					sexreq = "男女不限";
				} else if (job.sex_req.equals("1")) {
					sexreq = "限男性";
				} else {
					sexreq = "限女性";
				}
				((TextView) v.findViewById(R.id.company_yq)).setText(sexreq + "  " + job.age_req);
				// 热门/全部列表的岗位没有postid，不能进入详情
				if (!job.postid.equals("")) {
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							Intent intent = new Intent(mContext, Activity_SeekJobDetal.class);
							intent.putExtra("postid", job.postid);
							// The context may not be an activity, and starting an activity from a
							// non-activity context requires the new task flag.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							mContext.startActivity(intent);
						}
					});
				}
				ll_jobs.addView(v);
			}
		}
		return viewHolder.getConvertView();
	}

}
