/*
 * Callback told when the content has settled (onClosed) and when a page is selected.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public abstract interface OnPageChangeListener
{
  public abstract void onClosed();

  public abstract void onPageSelected(int state);
}
