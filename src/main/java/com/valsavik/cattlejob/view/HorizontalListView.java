/*
 * Adapter-backed view that creates a child for every adapter item, measures each at its own width
 * and lays them side by side, shifted left by a scroll offset. Data changes set a flag that makes
 * the next measure or layout rebuild all children. Drag gestures change the offset and request
 * layout, where the offset is clamped. Taps are mapped to the child under the finger and reported
 * as item clicks.
 */
package com.valsavik.cattlejob.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/***
 * 横向列表：子项从左到右排列，可左右拖动，点击回调OnItemClickListener
 * */
public class HorizontalListView extends AdapterView<ListAdapter> {

	private ListAdapter mAdapter;
	private boolean mDataChanged = false;
	// 向左滚动的距离
	private int mScrollX = 0;
	private GestureDetector mGesture;

	/**
	 * Both callbacks only mark the data as changed; the rebuild itself waits for the next measure
	 * or layout pass.
	 */
	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true makes the down event count as handled, so this view keeps
				// receiving the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// A finger moving left gives a positive distance, which increases the offset and
				// moves the items left. The value may overshoot here and is clamped in onLayout.
				mScrollX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Child index equals adapter position because every item is added in order
						// from position 0.
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		// A new adapter starts scrolled to the start.
		mScrollX = 0;
		mDataChanged = true;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/***
	 * 数据变化时重新取得全部子项
	 * */
	private void fillChildren() {
		if (!mDataChanged) {
			return;
		}
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// No view is recycled: each rebuild asks the adapter for a fresh view for every
				// item.
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams params = child.getLayoutParams();
				if (params == null) {
					params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, params, true);
			}
		}
		mDataChanged = false;
	}

	/***
	 * 量子项，返回最高的子项高度
	 * */
	private int measureItems(int childHeightSpec) {
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Width is unspecified so each child takes its own natural width.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		return maxHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		fillChildren();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int maxHeight = measureItems(heightMode == MeasureSpec.EXACTLY
				? MeasureSpec.makeMeasureSpec(heightSize - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Example: a tallest child of 120 with padding 10 and 10 gives 140. Under an AT_MOST limit
		// of 100 the result is 100; under EXACTLY it is the given size.
		int height = maxHeight + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mDataChanged) {
			fillChildren();
			// Covers a layout pass that arrives without a measure after a data change, so new
			// children still get sizes.
			measureItems(MeasureSpec.makeMeasureSpec(bottom - top - getPaddingTop() - getPaddingBottom(),
					MeasureSpec.EXACTLY));
		}
		int childTop = getPaddingTop();
		int totalWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			totalWidth += getChildAt(i).getMeasuredWidth();
		}
		// Example: children totalling 900 wide in 600 of inner width allow an offset from 0 to
		// 300.
		int maxScroll = Math.max(0, totalWidth - (right - left - getPaddingLeft() - getPaddingRight()));
		mScrollX = Math.max(0, Math.min(mScrollX, maxScroll));
		int x = getPaddingLeft() - mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, childTop, x + w, childTop + child.getMeasuredHeight());
			x += w;
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		// The detector sees every event, including those a child consumed, so drags and taps work
		// over clickable children.
		handled |= mGesture.onTouchEvent(ev);
		return handled;
	}

}
