/*
 * Routes OnPageChangeListener callbacks to a SlidingMenu: onClosed goes to its closedListener,
 * and states 0 and 2 go to its openListener and secondaryOpenListener when those are set.
 */
package com.jeremyfeinstein.slidingmenu.lib;

final class MenuPageListener
  implements OnPageChangeListener
{
  final SlidingMenu menu;

  MenuPageListener(SlidingMenu slidingmenu)
  {
    this.menu = slidingmenu;
  }

  @Override
  public final void onClosed()
  {
    menu.closedListener.onClosed();
  }

  @Override
  public final void onPageSelected(int i)
  {
    if (i == 0 && menu.openListener != null)
      menu.openListener.onOpen();
    else if (i == 2 && menu.secondaryOpenListener != null)
      menu.secondaryOpenListener.onOpen();
  }
}
