/*
 * Called by the list to refresh; stopRefresh hides the header afterwards.
 */
package org.lordenor.weishangalliance.view.swipemenulistview.refreshlistview;

/** 下拉刷新 */
public interface IXListViewRefreshListener {
	void onRefresh();
}
