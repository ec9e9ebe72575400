/*
 * Creator callbacks that rebuild ViewPagerCompat.SavedState from a Parcel using the given class
 * loader, and that allocate SavedState arrays of the requested size.
 */
package com.galmeto.meshow.room;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks {

	@Override
	public final Object createFromParcel(Parcel in, ClassLoader loader) {
		return new ViewPagerCompat.SavedState(in, loader);
	}

	@Override
	public final Object[] newArray(int size) {
		return new ViewPagerCompat.SavedState[size];
	}

}
