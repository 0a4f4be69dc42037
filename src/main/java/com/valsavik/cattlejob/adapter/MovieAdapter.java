/*
 * Shows Movie items in a two-column grid, each cell with a title and a poster fetched with Volley
 * from the item's image URL. updateMovies copies the given list into mList and notifies the view,
 * and getItemCount and getItemView read that copy. Posters go through CattleJobApplication's
 * shared request queue. The pending request is kept in the ImageView's tag so a reused cell can
 * cancel it. setAbsListView attaches Universal Image Loader's pause-on-scroll listener to the host
 * list.
 */
package com.valsavik.cattlejob.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.valsavik.cattlejob.app.CattleJobApplication;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.common.ViewHolder;
import com.valsavik.cattlejob.entity.Movie;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.plattysoft.ui.ListAsGridBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class MovieAdapter extends ListAsGridBaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context mContext;
	private List<Movie> mList;
	private AbsListView listView;
	public MovieAdapter(Context context) {
		super(context);
		mContext = context;
		// Uses default_photo while loading, for an empty URI and on failure. Images are cached in
		// memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.default_photo)
        .showImageForEmptyUri(R.drawable.default_photo)
        .showImageOnFail(R.drawable.default_photo)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .build();
		// Two items per grid row.
		setNumColumns(2);
	}
	
	/**
	 * 初始化ListView
	 * @param listview
	 */
	public void setAbsListView(AbsListView listview){
		listView = listview;
		// Pauses loading during touch scrolling but not during a fling. This replaces any scroll
		// listener the list had before.
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, false));
	}
	/**
	 * 更新数据
	 * @param movies
	 */
	public void updateMovies(List<Movie> movies){
		// Created lazily on the first call. A null argument clears the grid instead of failing.
		if(mList == null){
			mList = new ArrayList<Movie>();
		}
		// The previous contents are dropped, so each call replaces the data rather than appending
		// to it.
		mList.clear();
		if(movies!=null){
			mList.addAll(movies);
		}
		// Makes the grid ask for its count and cell views again.
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int postion) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getItemCount() {
		
		// Zero before the first updateMovies call.
		return mList!=null?mList.size():0;
	

	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.fragment_activity_movie_item, position);
		Movie movie = mList.get(position);
		TextView tv_title = viewHolder.getView(R.id.mtitle);
		TextView tv_type = viewHolder.getView(R.id.mtype);
		// Final so that the Volley listeners can set this cell's image after getView has returned.
		// A reused cell shows its old poster until the answer comes.
		final ImageView iv_img = viewHolder.getView(R.id.movieImg);
		tv_title.setText(movie.getTitle());
		// Each bind makes its own request on the shared queue. The image is decoded at full size (0,0) as
		// RGB_565, which is 2 bytes per pixel.
		RequestQueue mQueue = CattleJobApplication.getRequestQueue(mContext);
		System.out.println(movie.getImgurl());
		ImageRequest imageRequest = new ImageRequest(movie.getImgurl(),
		        new Response.Listener<Bitmap>() {
		            @Override
		            public void onResponse(Bitmap response) {
		                iv_img.setImageBitmap(response);
		            }
		        }, 0, 0, Bitmap.Config.RGB_565, 
		                new Response.ErrorListener() {
		                    @Override
		                    public void onErrorResponse(VolleyError error) {
		                    	// Any Volley error, including a bad URL or a failed decode, shows
		                    	// the fixed example drawable.
		                    	iv_img.setImageResource(R.drawable.example);
		                         
		                    }
		                });

		        // A reused row cancels the request of the item it showed before, so its late answer can't land here.
		        if (iv_img.getTag() instanceof ImageRequest) {
		        	((ImageRequest) iv_img.getTag()).cancel();
		        }
		        // Stored so that the next bind of this view can find this request and cancel it.
		        iv_img.setTag(imageRequest);
		        mQueue.add(imageRequest);
		return  viewHolder.getConvertView();	
	}

}
