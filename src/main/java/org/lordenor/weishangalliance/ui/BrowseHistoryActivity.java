/*
 * Shows the saved search-history entries in a list, with a footer that clears them all and a
 * delete button on each row. Loading and deleting go through SearchHistoryDao on AsyncTask
 * background threads, and the results are applied in onPostExecute on the main thread. The
 * activity's list field is the same object the adapter holds, so changes to it show after
 * notifyDataSetChanged. After every change, handleFootView shows the footer only while entries
 * remain.
 */
package org.lordenor.weishangalliance.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lordenor.weishangalliance.R;
import org.lordenor.weishangalliance.bean.SearchHistoryInfo;
import org.lordenor.weishangalliance.dao.SearchHistoryDao;

public class BrowseHistoryActivity extends BaseActivity {

	private ListView lv_browse_list;
	/**
	 * Shared with MyAdapter by reference, so adding or removing here changes the rows the list
	 * view shows.
	 */
	private List<SearchHistoryInfo> list;
	private MyAdapter adapter;
	private View footView;

	private TextView tv_left;
	private TextView tv_title;
	private LinearLayout ll_ll_empty;
	private LinearLayout ll_not_empty;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browse_history);

		// initView must run first, because initData's result handler and initListener both use the
		// views it finds.
		initView();
		initData();
		initListener();
	}

	private void initData() {
		new AsyncTask<Void, Integer, List<SearchHistoryInfo>>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected List<SearchHistoryInfo> doInBackground(Void... params) {
				SearchHistoryDao dao = new SearchHistoryDao(BrowseHistoryActivity.this);
				List<SearchHistoryInfo> allSearchHistory = dao.getAllSearchHistory();

				// Created on the first load only; a later load appends to the existing list rather
				// than replacing it.
				if (list == null){
					list = new ArrayList<SearchHistoryInfo>();
				}
				list.addAll(allSearchHistory);
				return list;
			}

			@Override
			protected void onPostExecute(List<SearchHistoryInfo> searchHistoryInfos) {
				// The first result creates the adapter around the shared list; after that only a
				// refresh is needed.
				if (adapter == null) {
					adapter = new MyAdapter(list);
					lv_browse_list.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}

				handleFootView(list);
			}
		}.execute();
	}

	private void initListener() {
		footView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clearAll();
			}
		});

		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		lv_browse_list = (ListView) findViewById(R.id.lv_browse_list);

		ll_ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		ll_not_empty = (LinearLayout) findViewById(R.id.ll_not_empty);
		// The footer is attached before any adapter is set, and setEmptyView makes the list show
		// ll_empty whenever the adapter reports no rows.
		footView = View.inflate(this, R.layout.listview_foot, null);
		lv_browse_list.addFooterView(footView);
		lv_browse_list.setEmptyView(ll_ll_empty);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);

		tv_title.setText("浏览记录");
	}

	/**
	 * With entries, the footer is re-attached if needed and made visible; with none, it stays
	 * attached but is set to GONE, so clearing everything hides the clear button.
	 */
	private void handleFootView(List<SearchHistoryInfo> result) {
		if(result != null && (result.size() > 0)) {
			if(lv_browse_list.getFooterViewsCount() <= 0) {
				lv_browse_list.addFooterView(footView);
			}
			footView.setVisibility(View.VISIBLE);
		} else if(lv_browse_list.getFooterViewsCount() > 0){
			footView.setVisibility(View.GONE);
		}
	}

	/**
	 * An empty result from the background step stands for a successful delete; otherwise the
	 * current list comes back unchanged.
	 */
	private void clearAll() {
		new AsyncTask<Void, Integer, List<SearchHistoryInfo>>() {

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected List<SearchHistoryInfo> doInBackground(Void... params) {
				boolean flag = new SearchHistoryDao(BrowseHistoryActivity.this).deleteAll(null);
				// The list itself changes on the main thread, where the list view reads it.
				return flag ? new ArrayList<SearchHistoryInfo>() : list;
			}


			@Override
			protected void onPostExecute(List<SearchHistoryInfo> result) {
				if (list == null){
					list = new ArrayList<SearchHistoryInfo>();
				}
				// Only an empty result clears the shared list. If the delete failed while 3
				// entries were shown, the result is those 3 entries, so nothing is cleared and no
				// toast appears.
				if (result != null && result.size() == 0){
					list.clear();
				}
				if (result == null || result.size() == 0){
					t("删除成功");
				}

				if (adapter == null) {
					adapter = new MyAdapter(list);
					lv_browse_list.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				handleFootView(list);
			}
		}.execute();
	}

	/**
	 * Starts this screen from any context; it needs no extras.
	 */
	public static void jumpBrowseHistoryActivity(Context context) {
		Intent intent = new Intent(context, BrowseHistoryActivity.class);
		context.startActivity(intent);
	}

	/**
	 * One row per history entry, showing its WeChat number and a delete button.
	 */
	private class MyAdapter extends BaseAdapter {

		private List<SearchHistoryInfo> list;

		public MyAdapter(List<SearchHistoryInfo> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null list gives zero rows, which lets the empty view show.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHoder hoder = null;
			// Recycled rows keep their child views in a ViewHoder tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				hoder = new ViewHoder();
				convertView = View.inflate(BrowseHistoryActivity.this, R.layout.item_history_search, null);
				hoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				hoder.bt_delete = (Button) convertView.findViewById(R.id.bt_delete);

				convertView.setTag(hoder);
			} else {
				hoder = (ViewHoder) convertView.getTag();
			}

			final SearchHistoryInfo info = list.get(position);
			hoder.tv_name.setText(info.getWxNummber());
			// The listener is replaced on every bind because a recycled row is reused for another
			// entry; it captures this row's entry as info.
			hoder.bt_delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteItem(position);
				}

				private void deleteItem(final int position) {
					new AsyncTask<Integer, Integer, Boolean>() {
						@Override
						protected void onPreExecute() {}

						@Override
						protected Boolean doInBackground(Integer... params) {
							SearchHistoryDao dao = new SearchHistoryDao(BrowseHistoryActivity.this);
							return dao.deleteItem(info);
						}

						@Override
						protected void onPostExecute(Boolean result) {
							// On success the entry is removed from the shared list, the rows are
							// refreshed, and the footer is updated, so deleting the last entry
							// hides it.
							if (result){
								t("删除成功");
								list.remove(info);   // by the entry: an earlier delete may have moved its position
								adapter.notifyDataSetChanged();
								handleFootView(list);
							}else {
								t("删除失败");
							}
						}
					}.execute(position);
				}
			});
			return convertView;
		}
	}

	/**
	 * Caches a row's name text and delete button for reuse.
	 */
	static class ViewHoder {
		public TextView tv_name;
		public Button bt_delete;
	}
}
