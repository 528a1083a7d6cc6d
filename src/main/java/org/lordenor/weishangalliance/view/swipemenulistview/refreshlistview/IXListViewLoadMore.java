/*
 * Called by the list to load more; finish with stopLoadMore.
 */
package org.lordenor.weishangalliance.view.swipemenulistview.refreshlistview;

/** 上拉加载更多 */
public interface IXListViewLoadMore {
	void onLoadMore();
}
