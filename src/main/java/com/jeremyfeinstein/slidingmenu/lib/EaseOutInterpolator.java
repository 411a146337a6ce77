/*
 * Quintic ease-out curve 1 + (t-1)^5, so 0.5 maps to 0.96875.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.view.animation.Interpolator;

final class EaseOutInterpolator
  implements Interpolator
{
  public final float getInterpolation(float f)
  {
    f -= 1.0F;
    return 1.0F + f * (f * f * f * f);
  }
}
