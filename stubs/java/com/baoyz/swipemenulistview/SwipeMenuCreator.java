// Stand-in for the SwipeMenuListView widget, which is not served: small working replacement with the members this app calls.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
