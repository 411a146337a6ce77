/*
 * Parcelable creator that rebuilds SlidingMenu.SavedState from a Parcel and allocates typed arrays
 * of it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
  implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel parcel)
  {
    return new SlidingMenu.SavedState(parcel);
  }

  @Override
  public final Object[] newArray(int size)
  {
    return new SlidingMenu.SavedState[size];
  }
}
