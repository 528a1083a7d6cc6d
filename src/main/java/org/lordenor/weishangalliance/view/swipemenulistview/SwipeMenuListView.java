/*
 * Wraps each adapter row in a horizontal row that holds the content and a hidden button strip,
 * rebuilt from the menu creator on every bind. Touches are sorted per gesture: the down position
 * is recorded while intercepting, then a clear leftward move opens that row's strip, and a long
 * downward move at the top shows the header and refreshes on lift. A footer, added once a load
 * listener is set, loads more when tapped or when scrolling stops at the last position. The
 * refreshing and loading flags keep these callbacks apart and are cleared only by the stop
 * methods.
 */
package org.lordenor.weishangalliance.view.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import org.lordenor.weishangalliance.view.swipemenulistview.refreshlistview.IXListViewLoadMore;
import org.lordenor.weishangalliance.view.swipemenulistview.refreshlistview.IXListViewRefreshListener;

/**
 * 带侧滑菜单、下拉刷新和上拉加载的列表。刷新头是列表的第 0 行，所以行点击的 position 含这一行；
 * 菜单点击回调的 position 是数据下标。
 */
public class SwipeMenuListView extends ListView {

	public interface OnMenuItemClickListener {
		/** @return false 关闭菜单 */
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	/**
	 * Both calls get the list position under the down, header included, so start and end match.
	 */
	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	/**
	 * Shown only while a pull is under way or a refresh runs.
	 */
	private final TextView header;
	private final TextView footer;
	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener menuItemClickListener;
	private OnSwipeListener swipeListener;
	private IXListViewRefreshListener refreshListener;
	private IXListViewLoadMore loadMoreListener;
	private boolean pullRefreshEnabled = true;
	/**
	 * Set when a refresh or load starts; while either is set, no pull or load can start.
	 */
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "";
	private float downX, downY;
	/**
	 * List position from the last down, with the header at 0; -1 when no row was hit.
	 */
	private int touchPosition = -1;
	/**
	 * Each gesture becomes at most one of these, since both branches need both to be false.
	 */
	private boolean swiping, pulling;

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 dp in pixels: at density 2 this is 24.
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(pad, pad, pad, pad);
		header.setVisibility(View.GONE);
		FrameLayout headerBox = new FrameLayout(context);   // a list measures a gone header; its box does not
		headerBox.addView(header);
		// Not selectable, so taps on it give no item click; it still counts as position 0.
		addHeaderView(headerBox, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(pad, pad, pad, pad);
		footer.setText("加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount counts the header and footer: 10 rows give 12, so this fires when
				// position 11, the footer, is in view at rest.
				if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
					loadMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.swipeListener = listener;
	}

	/**
	 * Without this listener, pulls are ignored and startRefresh does nothing.
	 */
	public void setPullRefreshEnable(IXListViewRefreshListener listener) {
		this.refreshListener = listener;
	}

	public void setPullLoadEnable(IXListViewLoadMore listener) {
		this.loadMoreListener = listener;
		if (getFooterViewsCount() == 0) {
			addFooterView(footer, null, false);
		}
	}

	public void disablePullRefreash() {
		// Blocks only the pull gesture; startRefresh still runs.
		pullRefreshEnabled = false;
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	/** 显示刷新头并刷新 */
	public void startRefresh() {
		// The flag is set before the callback, so a listener that calls stopRefresh at once still
		// hides the header.
		if (refreshListener == null) return;
		refreshing = true;
		header.setText("正在刷新...");
		header.setVisibility(View.VISIBLE);
		refreshListener.onRefresh();
	}

	/** 打开时不刷新 */
	public void NotRefreshAtBegin() {
		// Unlike stopRefresh, this clears the flag and hides the header whatever the state.
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			header.setVisibility(View.GONE);
		}
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("加载更多");
	}

	public void stopLoadMore(String msg) {
		loading = false;
		// The message stays on the footer until the next load starts.
		footer.setText(msg);
	}

	private void loadMore() {
		// One load at a time, and none during a refresh.
		if (loadMoreListener != null && !loading && !refreshing) {
			loading = true;
			footer.setText("正在加载...");
			loadMoreListener.onLoadMore();
		}
	}

	/** 关闭该行（列表位置）的菜单 */
	public void closeMenu(int position) {
		// The position counts the header, and only rows on screen are found; others are left as
		// they are. Example: position 5 with 3 first visible is child 2.
		View row = getChildAt(position - getFirstVisiblePosition());
		if (row instanceof MenuRow) {
			((MenuRow) row).setOpen(false);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Every row goes through MenuAdapter; null clears the adapter.
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	/** The list sees every down here, also one that a row or the header takes. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
			downY = ev.getY();
			touchPosition = pointToPosition((int) downX, (int) downY);
			swiping = false;
			pulling = false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX, dy = ev.getY() - downY;
			// Slop is 20 dp, which is 40 px at density 2, so dx -50 with dy 10 starts a swipe; a
			// pull needs dy over 120.
			float slop = 20 * getResources().getDisplayMetrics().density;
			// Needs a leftward move past slop, little vertical drift, and a hit below the header,
			// which also rules out -1.
			if (!swiping && !pulling && -dx > slop && Math.abs(dy) < slop && touchPosition >= getHeaderViewsCount()) {
				swiping = true;
				if (swipeListener != null) swipeListener.onSwipeStart(touchPosition);
				View row = getChildAt(touchPosition - getFirstVisiblePosition());
				if (row instanceof MenuRow) ((MenuRow) row).setOpen(true);
			} else if (!swiping && !pulling && dy > slop * 3 && getFirstVisiblePosition() == 0
					&& refreshListener != null && pullRefreshEnabled && !refreshing && !loading) {
				pulling = true;
				header.setText("松开刷新  " + refreshTime);
				header.setVisibility(View.VISIBLE);
				super.onTouchEvent(ev);   // the list sees the pull start, so its lift is no tap
			}
			// Moves are consumed so the list does not scroll while swiping or pulling.
			if (swiping || pulling) return true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (swiping) {
				swiping = false;
				if (swipeListener != null) swipeListener.onSwipeEnd(touchPosition);
				// The lift is consumed, so no item click follows a swipe; the menu stays open.
				return true;
			}
			// Cancel ends a pull the same way as a lift, starting the refresh.
			if (pulling) {
				pulling = false;
				startRefresh();   // then the list sees the lift, and its own touch ends
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/** 一行：内容和隐藏的菜单 */
	private class MenuRow extends LinearLayout {
		final View content;
		final LinearLayout menuView;

		MenuRow(Context context, View content, LinearLayout menuView) {
			super(context);
			this.content = content;
			this.menuView = menuView;
			setOrientation(HORIZONTAL);
			// Weight 1 lets the content give up width to the strip when it opens.
			addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			addView(menuView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			menuView.setVisibility(GONE);
		}

		void setOpen(boolean open) {
			// A row with no buttons stays closed.
			menuView.setVisibility(open && menuView.getChildCount() > 0 ? VISIBLE : GONE);
		}

		boolean isOpen() {
			return menuView.getVisibility() == VISIBLE;
		}
	}

	private class MenuAdapter implements WrapperListAdapter {
		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only a recycled MenuRow is reused; its content is handed to the wrapped adapter as
			// that adapter's recycled view.
			MenuRow reused = convertView instanceof MenuRow ? (MenuRow) convertView : null;
			View content = adapter.getView(position, reused == null ? null : reused.content, parent);
			final SwipeMenu menu = new SwipeMenu(getContext(), adapter.getItemViewType(position));
			if (menuCreator != null) menuCreator.create(menu);
			// The old row is kept only if the adapter reused its content; otherwise a fresh row
			// wraps the new view.
			final MenuRow row = reused != null && reused.content == content ? reused
					: new MenuRow(getContext(), content, new LinearLayout(getContext()));
			LinearLayout menuView = row.menuView;
			menuView.removeAllViews();
			// Rebinding closes the strip, so an open menu closes once its row is recycled.
			row.setOpen(false);
			for (int i = 0; i < menu.getMenuItems().size(); i++) {
				SwipeMenuItem item = menu.getMenuItems().get(i);
				TextView button = new TextView(getContext());
				button.setGravity(Gravity.CENTER);
				button.setText(item.title);
				button.setTextSize(item.titleSize);
				button.setTextColor(item.titleColor);
				if (item.background != null) button.setBackgroundDrawable(item.background);
				if (item.icon != null) button.setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null);
				final int index = i;
				button.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// No listener, or a false return, closes this row's menu.
						if (menuItemClickListener == null
								|| !menuItemClickListener.onMenuItemClick(position, menu, index)) {
							row.setOpen(false);
						}
					}
				});
				menuView.addView(button, new LinearLayout.LayoutParams(item.width > 0 ? item.width
						: ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			return row;
		}

		@Override
		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		/**
		 * Observers go to the wrapped adapter, so its notifyDataSetChanged redraws the list.
		 */
		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return adapter.isEmpty();
		}
	}
}
