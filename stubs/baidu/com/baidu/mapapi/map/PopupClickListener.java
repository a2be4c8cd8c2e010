// Stand-in for the Baidu map SDK interface of this name (not the real SDK).
package com.baidu.mapapi.map;

public interface PopupClickListener {
	/** index: the tapped bitmap of the popup. */
	void onClickedPopup(int index);
}
