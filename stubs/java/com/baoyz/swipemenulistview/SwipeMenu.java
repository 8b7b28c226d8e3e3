// Stand-in for the SwipeMenuListView widget, which is not served: small working replacement with the members this app calls.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library's SwipeMenu, this one is built without a Context.
 */
public class SwipeMenu {
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return items;
	}
}
