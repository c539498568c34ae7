package com.brivovo.wanshida.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header (always present, so item positions start at 1) and
 * a load-more footer that loads the next page once the last row comes into view. Header and
 * footer are not selectable, so taps on them never reach the item click listener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IOnRefreshListener {
		void onRefresh();
	}

	public interface IOnLoadMoreListener {
		void onLoadMore();
	}

	private TextView header;
	private TextView footer;
	private int rowHeight;
	private float lastY = -1;
	private boolean refreshing;
	private boolean loading;
	private boolean end;
	private IOnRefreshListener refreshListener;
	private IOnLoadMoreListener loadMoreListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		rowHeight = (int) (50 * getResources().getDisplayMetrics().density);
		header = addRow(true);
		header.setText("下拉刷新");
		footer = addRow(false);
		setOnScrollListener(this);
	}

	/** The row's TextView sits in a wrapping layout, so a height of 0 hides it. */
	private TextView addRow(boolean isHeader) {
		LinearLayout box = new LinearLayout(getContext());
		TextView tv = new TextView(getContext());
		tv.setGravity(Gravity.CENTER);
		box.addView(tv, ViewGroup.LayoutParams.MATCH_PARENT, 0);
		if (isHeader) {
			addHeaderView(box, null, false);
		} else {
			addFooterView(box, null, false);
		}
		return tv;
	}

	private void setRowHeight(TextView row, int height) {
		row.getLayoutParams().height = Math.max(height, 0);
		row.requestLayout();
	}

	public void setOnRefreshListener(IOnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadMoreListener(IOnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	/** Shows the footer and allows loading again. */
	public void setFooterVisible() {
		end = false;
		footer.setText("加载更多");
		setRowHeight(footer, rowHeight);
	}

	/** isEnd true: there is no more data, so no further onLoadMore. */
	public void onLoadMoreComplete(boolean isEnd) {
		loading = false;
		end = isEnd;
		footer.setText(isEnd ? "没有更多数据了" : "加载更多");
	}

	public void onRefreshComplete() {
		refreshing = false;
		header.setText("下拉刷新");
		setRowHeight(header, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_MOVE) {
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = header.getLayoutParams().height;
			if (!refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				setRowHeight(header, height + (int) (dy / 2));
				header.setText(height > rowHeight ? "松开刷新" : "下拉刷新");
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			lastY = -1;
			if (!refreshing && refreshListener != null && header.getLayoutParams().height > rowHeight) {
				refreshing = true;
				header.setText("正在刷新...");
				setRowHeight(header, rowHeight);
				refreshListener.onRefresh();
			} else if (!refreshing) {
				setRowHeight(header, 0);
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (loading || end || loadMoreListener == null
				|| totalItemCount <= getHeaderViewsCount() + getFooterViewsCount()
				|| firstVisibleItem + visibleItemCount < totalItemCount) {
			return;
		}
		// Marked before the call: a listener may answer onLoadMoreComplete at once. Posted, since
		// onScroll also runs during layout, where the adapter must not change.
		loading = true;
		footer.setText("正在加载...");
		post(new Runnable() {
			@Override
			public void run() {
				loadMoreListener.onLoadMore();
			}
		});
	}
}
