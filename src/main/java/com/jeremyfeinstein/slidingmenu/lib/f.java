/*
 * Runnable that applies layer type a to the SlidingMenu's a() and b() views and, if present, to
 * c(). Before doing so it logs whether a equals 2, which the message calls hardware.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.util.Log;

final class f
  implements Runnable
{
    final SlidingMenu b;
    final int a;

  f( SlidingMenu slidingmenu, int i)
  {
    b = slidingmenu;
    a = i;
  }

  @Override
  public final void run()
  {
    Log.v("SlidingMenu", new StringBuilder("changing layerType. hardware? ").append(a == 2).toString());
      b.a().setLayerType(a, null);
    b.b().setLayerType(a, null);
      if (b.c() != null)
          b.c().setLayerType(a, null);
  }
}
