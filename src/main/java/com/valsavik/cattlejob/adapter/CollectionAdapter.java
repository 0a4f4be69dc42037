/*
 * Fills collection-list rows from ColItem entries. Text fields are copied straight from the item,
 * and the picture is fetched with Volley on the app's shared request queue. Each bind builds a new
 * ImageRequest, cancels the request still held in the ImageView's tag, stores the new one there
 * and queues it. Its success listener sets the bitmap, and its error listener shows a fixed
 * drawable.
 */
package com.valsavik.cattlejob.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.valsavik.cattlejob.app.CattleJobApplication;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.common.CommonAdapter;
import com.valsavik.cattlejob.common.ViewHolder;
import com.valsavik.cattlejob.entity.CollectionListEntity;

import java.util.List;

public class CollectionAdapter extends CommonAdapter<CollectionListEntity.ColItem> {

	public CollectionAdapter(Context context, List<CollectionListEntity.ColItem> mDatas) {
		super(context, mDatas);
	}

	@Override
	public View getView(int position,  View convertview, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext,convertview , parent, R.layout.ac_col_list_item, position);
		TextView tv_browse_num = viewHolder.getView(R.id.browse_num);
		TextView tv_enroll_num =viewHolder.getView(R.id.enroll_num);
		TextView tv_title = viewHolder.getView(R.id.item_title);
		TextView tv_name = viewHolder.getView(R.id.company_name);
		TextView tv_add =viewHolder.getView(R.id.compang_add);
		TextView tv_gz = viewHolder.getView(R.id.company_gz);
		TextView tv_require = viewHolder.getView(R.id.company_yq);
		// Final so that the Volley listeners can set this row's image when the request ends, which
		// happens after getView has returned.
		final ImageView iv_img = viewHolder.getView(R.id.job_img);
		System.out.println("ca_in");
		CollectionListEntity.ColItem col = mDatas.get(position);
		System.out.println("ca_ma");
		tv_name.setText(col.companyname);
		tv_title.setText(col.workname);
		tv_require.setText(col.age_req);
		tv_gz.setText(col.wage);
		tv_browse_num.setText(col.browse_num);
		tv_enroll_num.setText(col.enroll_num);
		// Shows the place as city and town joined by a dash. For example, city "A" and town "B"
		// give "A-B", and a null part prints as "null".
		tv_add.setText(col.city + "-"+ col.town);
		System.out.println("ca_set");
		RequestQueue mQueue = CattleJobApplication.getRequestQueue(mContext);
		// Max width and height of 0 mean the bitmap is decoded without scaling. RGB_565 uses 2
		// bytes per pixel. A reused row keeps its old image until this request answers.
		ImageRequest imageRequest = new ImageRequest(col.pic,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						    iv_img.setImageBitmap(response);
					}
				},0,0, Bitmap.Config.RGB_565, 
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						iv_img.setImageResource(R.drawable.example);
						 
					}
				});
				// A reused row cancels the request of the item it showed before, so its late answer can't land here.
				if (iv_img.getTag() instanceof ImageRequest) {
					((ImageRequest) iv_img.getTag()).cancel();
				}
				// The tag lets the next bind of this same view find this request and cancel it.
				iv_img.setTag(imageRequest);
				mQueue.add(imageRequest);
		return  viewHolder.getConvertView();
	}

}
