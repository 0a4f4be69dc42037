// Stand-in for plattysoft ListAsGridExample (com.plattysoft.ui.ListAsGridBaseAdapter): shows the items of a ListView as rows of cells.
package com.plattysoft.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Space;

public abstract class ListAsGridBaseAdapter extends BaseAdapter {

	private final Context mContext;
	private int mNumColumns = 1;
	private GridItemClickListener mListener;

	public ListAsGridBaseAdapter(Context context) {
		mContext = context;
	}

	public void setNumColumns(int numColumns) {
		mNumColumns = numColumns;
		notifyDataSetChanged();
	}

	public void setOnGridClickListener(GridItemClickListener listener) {
		mListener = listener;
	}

	public abstract int getItemCount();

	protected abstract View getItemView(int position, View convertView, ViewGroup parent);

	/** The number of rows. */
	@Override
	public final int getCount() {
		return (getItemCount() + mNumColumns - 1) / mNumColumns;
	}

	@Override
	public final View getView(int row, View convertView, ViewGroup parent) {
		LinearLayout layout = (LinearLayout) convertView;
		View[] old = new View[mNumColumns];
		if (layout == null) {
			layout = new LinearLayout(mContext);
			layout.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			for (int i = 0; i < layout.getChildCount() && i < mNumColumns; i++) {
				old[i] = layout.getChildAt(i) instanceof Space ? null : layout.getChildAt(i);
			}
			layout.removeAllViews();
		}
		for (int col = 0; col < mNumColumns; col++) {
			final int position = row * mNumColumns + col;
			View cell;
			if (position < getItemCount()) {
				cell = getItemView(position, old[col], layout);
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mListener != null) {
							mListener.onGridItemClicked(v, position, getItemId(position));
						}
					}
				});
			} else {
				cell = new Space(mContext);
			}
			layout.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		return layout;
	}
}
