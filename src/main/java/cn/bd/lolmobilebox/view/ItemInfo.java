/*
 * Plain mutable record of one pager item: the item, its position, a scrolling flag, an offset and
 * its size factors.
 */
package cn.bd.lolmobilebox.view;

final class ItemInfo {
	
	Object item;
	int position;
	boolean scrolling;
	float offset;
	float heightFactor;
	float widthFactor;

}
