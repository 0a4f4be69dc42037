/*
 * Lays Movie items out in a three-column grid, where each cell shows the title, the type and the
 * same bundled image. updateMovies copies the given list into mList and notifies the view, and
 * getItemCount and getItemView read that copy. The constructor builds Universal Image Loader
 * display options, and setAbsListView attaches that loader's pause-on-scroll listener to the host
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

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.common.ViewHolder;
import com.valsavik.cattlejob.entity.Movie;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.plattysoft.ui.ListAsGridBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class JfAdapter extends ListAsGridBaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context mContext;
	private List<Movie> mList;
	private AbsListView listView;

	public JfAdapter(Context context) {
		super(context);
		mContext = context;

		// Uses default_photo while loading, for an empty URI and on failure. Images are cached in
		// memory and on disk and decoded as RGB_565.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_photo)
				.showImageForEmptyUri(R.drawable.default_photo)
				.showImageOnFail(R.drawable.default_photo).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		setNumColumns(3);
	}

	/**
	 * 初始化ListView
	 * 
	 * @param listview
	 */
	public void setAbsListView(AbsListView listview) {
		listView = listview;
		// Pauses loading during touch scrolling but keeps loading during a fling. This replaces
		// the list's previous scroll listener.
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader,
				true, false));
	}

	/**
	 * 更新数据
	 * 
	 * @param movies
	 */
	public void updateMovies(List<Movie> movies) {
		// Created lazily, so the count stays 0 until the first call. A null argument leaves the
		// grid empty.
		if (mList == null) {
			mList = new ArrayList<Movie>();
		}
		mList.clear();
		if (movies != null) {
			mList.addAll(movies);
		}
		// Needed after mList changes so that the grid asks for its count and views again.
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
		return mList != null ? mList.size() : 0;
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,
				R.layout.activity_jf_item, position);
		Movie movie = mList.get(position);
		TextView tv_title = viewHolder.getView(R.id.mtitle);
		TextView tv_type = viewHolder.getView(R.id.mtype);
		final ImageView iv = viewHolder.getView(R.id.JfImg);
		tv_title.setText(movie.getTitle());
		tv_type.setText(movie.getType());
		// Every cell gets the same local drawable, and no image URL is loaded here.
		iv.setImageResource(R.drawable.jfimgcs);
		return viewHolder.getConvertView();
	}

}
