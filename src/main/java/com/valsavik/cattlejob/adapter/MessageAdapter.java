/*
 * Binds latest-news items into rows that show the title and the excerpt, with a picture loaded
 * through Volley on the app's shared queue. A stored flag, isNewLastest (default true), decides
 * whether the type label is hidden. Each bind creates a new ImageRequest, cancels the one left in
 * the ImageView's tag by the row's earlier bind, stores the new one there and queues it.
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
import com.valsavik.cattlejob.entity.Messagem;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;

import java.util.List;

/**
 * 最新动态常用适配器
 * */
public class MessageAdapter extends CommonAdapter<Messagem.MsgItem>{
	

	public MessageAdapter(Context context,List<Messagem.MsgItem> mDatas) {
		super(context, mDatas);
		 
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
  	    ViewHolder viewHolder = ViewHolder.get(mContext,convertview , parent, R.layout.fragment_activity_latestnews_item, position);
	    final ImageView iv_new = viewHolder.getView(R.id.image_hou);
	    TextView tv_time = viewHolder.getView(R.id.ad_time); 
	    TextView tv_type = viewHolder.getView(R.id.newtype);
	    TextView  tv_title = viewHolder.getView(R.id.new_title);
	    TextView  tv_content = viewHolder.getView(R.id.new_info);
	    Messagem.MsgItem msg =  mDatas.get(position);   
	    // A new SharedPreferencesUtil is made on each bind, so the flag is read again for every
	    // row.
	    SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext);
	    boolean isNew = sharedPreferencesUtil.getBoolean("isNewLastest", true);
	    // A false flag sets the label to GONE. This is the only place in this method that changes
	    // its visibility.
	    if(!isNew){
	    	tv_type.setVisibility(View.GONE);
	    }
 	    tv_title.setText(msg.title);
 	    tv_content.setText(msg.excerpt);
 	    	RequestQueue mQueue = CattleJobApplication.getRequestQueue(mContext);
 	        // Width and height of 0 mean no scaling. RGB_565 uses 2 bytes per pixel.
 	        ImageRequest imageRequest = new ImageRequest(msg.image,new Response.Listener<Bitmap>() {
 	        	@Override
 	        	public void onResponse(Bitmap response) {
 	        		// Runs after getView has returned, which is why iv_new is final.
 	        		iv_new.setImageBitmap(response);
  	        }}, 0, 0, Bitmap.Config.RGB_565, 
 	        	new Response.ErrorListener() {      
 	            @Override        
 	            public void onErrorResponse(VolleyError error) {         
 	            	// Any Volley error puts the fixed example drawable in place of the picture.
 	            	iv_new.setImageResource(R.drawable.example);
  	            }    
 	        });  
 	        // A reused row cancels the request of the item it showed before, so its late answer can't land here.
 	        if (iv_new.getTag() instanceof ImageRequest) {
 	        	((ImageRequest) iv_new.getTag()).cancel();
 	        }
 	        // Kept on the view so that its next bind can cancel this request.
 	        iv_new.setTag(imageRequest);
 	        mQueue.add(imageRequest);
	 
	 
		return viewHolder.getConvertView();
	}

}
