/*
 * Runnable that applies layerType to the SlidingMenu's above and behind views and, if present,
 * to its menu view. Before doing so it logs whether layerType is hardware.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.util.Log;
import android.view.View;

final class LayerTypeRunnable
  implements Runnable
{
    final SlidingMenu menu;
    final int layerType;

  LayerTypeRunnable(SlidingMenu slidingmenu, int i)
  {
    menu = slidingmenu;
    layerType = i;
  }

  @Override
  public final void run()
  {
    Log.v("SlidingMenu", "changing layerType. hardware? " + (layerType == View.LAYER_TYPE_HARDWARE));
      menu.getAbove().setLayerType(layerType, null);
    menu.getBehind().setLayerType(layerType, null);
      if (menu.getMenu() != null)
          menu.getMenu().setLayerType(layerType, null);
  }
}
