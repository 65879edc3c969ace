/*
 * Orders ItemInfo objects by ascending position, computed by subtraction; any other argument type
 * throws ClassCastException.
 */
package cn.bd.lolmobilebox.view;

import java.util.Comparator;

final class ItemOrderComparator implements Comparator {

	@Override
	public final int compare(Object lhs, Object rhs) {
		ItemInfo ii1 = (ItemInfo) lhs;
		ItemInfo ii2 = (ItemInfo) rhs;
		return ii1.position - ii2.position;
	}

}
