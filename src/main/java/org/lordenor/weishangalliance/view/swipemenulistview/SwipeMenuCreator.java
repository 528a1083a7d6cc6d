/*
 * Called on every row bind to add that row's menu items.
 */
package org.lordenor.weishangalliance.view.swipemenulistview;

/** 为每一行建侧滑菜单 */
public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
