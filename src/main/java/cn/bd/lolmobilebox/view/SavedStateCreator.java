/*
 * Parcel creator callbacks for VerticalViewPager.SavedState. They rebuild a state from a parcel
 * using the supplied class loader, and allocate typed arrays of the requested size.
 */
package cn.bd.lolmobilebox.view;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {

	@Override
	public final Object createFromParcel(Parcel in,
			ClassLoader loader) {
		return new VerticalViewPager.SavedState(in, loader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new VerticalViewPager.SavedState[size];
	}

}
