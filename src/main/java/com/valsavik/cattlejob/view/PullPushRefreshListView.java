/*
 * ListView with a hidden header that the user drags down to trigger a refresh, and a footer that
 * triggers loading more near the end. Touch events drive a state machine from DONE through pull
 * and release to REFRESHING, moving the header by changing its top padding. The scroll callback
 * fires load-more. Callers end each operation with onRefreshComplete or onLoadMoreComplete, which
 * reset the states and update the header and footer texts.
 */
package com.valsavik.cattlejob.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valsavik.cattlejob.R;

/***
 * 下拉刷新、上拉加载更多的ListView
 * 头部是第0行（适配器的行从1开始），尾部是加载更多
 * */
public class PullPushRefreshListView extends ListView implements AbsListView.OnScrollListener {

	private final static int DONE = 0;
	private final static int PULL_TO_REFRESH = 1;
	private final static int RELEASE_TO_REFRESH = 2;
	private final static int REFRESHING = 3;
	// 手指移动距离与头部露出距离的比例
	private final static int RATIO = 2;

	private View headView;
	private TextView tv_head_tips;
	private ProgressBar pb_head;
	private int headContentHeight;

	private View footView;
	private View footContent;
	private TextView tv_foot_load;
	private ProgressBar pb_foot;

	/**
	 * Holds one of DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH or REFRESHING; only touch handling
	 * and onRefreshComplete change it.
	 */
	private int state = DONE;
	/**
	 * Tells whether startY holds the Y of a gesture that began with the list at its top.
	 */
	private boolean isRecored = false;
	private int startY;

	private boolean loadMoreable = true;
	private boolean isLoading = false;

	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;
	private AbsListView.OnScrollListener outScrollListener;

	public PullPushRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullPushRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullPushRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		headView = inflater.inflate(R.layout.cmp_listview_refresh_head, this, false);
		tv_head_tips = (TextView) headView.findViewById(R.id.head_tipsTextView);
		pb_head = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// A negative top padding equal to its own height hides the header while it stays the first
		// list row.
		headView.setPadding(0, -headContentHeight, 0, 0);
		addHeaderView(headView, null, false);

		footView = inflater.inflate(R.layout.cmp_listview_loadmore_foot, this, false);
		footContent = footView.findViewById(R.id.foot_contentLayout);
		tv_foot_load = (TextView) footView.findViewById(R.id.foot_loadtextview);
		pb_foot = (ProgressBar) footView.findViewById(R.id.foot_progressBar);
		addFooterView(footView, null, false);
		updateFoot();

		// The list listens to itself through super, and the override below stores any outside
		// listener so both receive scroll events.
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		outScrollListener = l;
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outScrollListener != null) {
			outScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (outScrollListener != null) {
			outScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
		// 已滚动离开顶部并看到最后一行时加载更多
		if (!isAtTop() && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			if (loadMoreListener != null && loadMoreable && !isLoading && state != REFRESHING) {
				loadMoreListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (isAtTop() && !isRecored) {
				isRecored = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!isRecored && isAtTop()) {
				isRecored = true;
				startY = y;
			}
			if (isRecored && state != REFRESHING && refreshListener != null) {
				// Example with a header 80 high: a 200 pixel pull gives dy 100, past 80, so the
				// state becomes release-to-refresh and 20 pixels of padding show. A 120 pixel pull
				// gives dy 60 and padding -20, leaving the state at pull-to-refresh.
				int dy = (y - startY) / RATIO;
				if (dy <= 0) {
					state = DONE;
					headView.setPadding(0, -headContentHeight, 0, 0);
				} else {
					state = dy > headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH;
					headView.setPadding(0, dy - headContentHeight, 0, 0);
				}
				updateHead();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// RELEASE_TO_REFRESH is only reached while a refresh listener is set, so the call
			// below has a target.
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				headView.setPadding(0, 0, 0, 0);
				updateHead();
				refreshListener.onRefresh();
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				headView.setPadding(0, -headContentHeight, 0, 0);
				updateHead();
			}
			// Clearing the flag makes the next gesture record a new start point.
			isRecored = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	/***
	 * 列表是否在最顶部（收起的头部高度为0，可能不算可见行）
	 * */
	private boolean isAtTop() {
		if (getChildCount() == 0) {
			return true;
		}
		int first = getFirstVisiblePosition();
		// getChildAt(0) is the first visible row, so this checks that row 1 begins at or below the
		// top padding.
		return first == 0 || (first == 1 && getChildAt(0).getTop() >= getPaddingTop());
	}

	private void updateHead() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			pb_head.setVisibility(View.GONE);
			tv_head_tips.setText("松开刷新");
			break;
		case REFRESHING:
			pb_head.setVisibility(View.VISIBLE);
			tv_head_tips.setText("正在刷新...");
			break;
		default:
			pb_head.setVisibility(View.GONE);
			tv_head_tips.setText("下拉刷新");
			break;
		}
	}

	private void updateFoot() {
		// Without a load-more listener the footer content is hidden and its texts are left as they
		// are.
		if (loadMoreListener == null) {
			footContent.setVisibility(View.GONE);
			return;
		}
		footContent.setVisibility(View.VISIBLE);
		if (isLoading) {
			pb_foot.setVisibility(View.VISIBLE);
			tv_foot_load.setText("正在加载...");
		} else {
			pb_foot.setVisibility(View.GONE);
			tv_foot_load.setText(loadMoreable ? "上拉加载更多" : "没有更多了");
		}
	}

	/***
	 * 刷新结束，收起头部
	 * */
	public void onRefreshComplete(boolean success) {
		state = DONE;
		isRecored = false;
		headView.setPadding(0, -headContentHeight, 0, 0);
		updateHead();
		// 刷新后列表从第1页重新开始，又可以加载更多
		loadMoreable = true;
		isLoading = false;
		updateFoot();
	}

	/***
	 * 加载更多结束
	 * */
	public void onLoadMoreComplete() {
		// loadMoreable is kept as set, so a caller that got the last page should call
		// setLoadMoreable(false) to show the end text and stop further calls.
		isLoading = false;
		updateFoot();
	}

	/***
	 * 是否还能加载更多
	 * */
	public void setLoadMoreable(boolean loadMoreable) {
		this.loadMoreable = loadMoreable;
		isLoading = false;
		updateFoot();
	}

	/***
	 * 显示正在加载
	 * */
	public void setLoadView(boolean loading) {
		isLoading = loading;
		updateFoot();
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
		updateFoot();
	}

	public interface OnRefreshListener {
		public void onRefresh();
	}

	public interface OnLoadMoreListener {
		public void onLoadMore();
	}

}
