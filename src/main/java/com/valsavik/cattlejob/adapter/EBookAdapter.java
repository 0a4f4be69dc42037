/*
 * Shows e-book titles in a three-column grid made by ListAsGridBaseAdapter. updateEbooks replaces
 * the held list and notifies the view, and getItemCount and getItemView both read that list.
 * setAbsListView attaches Universal Image Loader's pause-on-scroll listener to the host list.
 */
package com.valsavik.cattlejob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.common.ViewHolder;
import com.valsavik.cattlejob.entity.Ebook;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.plattysoft.ui.ListAsGridBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class EBookAdapter extends ListAsGridBaseAdapter {

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;
	private Context mContext;
	private List<Ebook> mList;
	private AbsListView listView;
	public EBookAdapter(Context context) {
		super(context);
		mContext = context;
		// Column count handed to the base class; here three items per row.
		setNumColumns(3);
	}
	
	/**
	 * 初始化ListView
	 * @param listview
	 */
	public void setAbsListView(AbsListView listview){
		listView = listview;
		// The arguments pause loading during touch scrolling but not during a fling. This replaces
		// any scroll listener the list had before.
		listView.setOnScrollListener(new PauseOnScrollListener(imageLoader, true, false));
	}
	/**
	 * 更新数据
	 * @param movies
	 */
	public void updateEbooks(List<Ebook> movies){
		// The list is created lazily, so the grid is empty until the first update. A null argument
		// just clears it.
		if(mList == null){
			mList = new ArrayList<Ebook>();
		}
		// Copies the caller's items into this adapter's own list, so the caller's later changes to
		// its list don't show until the next update.
		mList.clear();
		if(movies!=null){
			mList.addAll(movies);
		}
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
		
		// Zero before the first updateEbooks call.
		return mList!=null?mList.size():0;
	

	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.fragment_activity_elecart_item, position);
		Ebook book = mList.get(position);
		TextView tv_title = viewHolder.getView(R.id.eBook);
		tv_title.setText(book.ebook_title);
		return  viewHolder.getConvertView();	
	}

}
