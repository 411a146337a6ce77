/*
 * No-op OnPageChangeListener; subclasses can override only onPageSelected, because onClosed is
 * final.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public class SimpleOnPageChangeListener
  implements OnPageChangeListener
{
  public final void onClosed()
  {
  }

  public void onPageSelected(int state)
  {
  }
}
