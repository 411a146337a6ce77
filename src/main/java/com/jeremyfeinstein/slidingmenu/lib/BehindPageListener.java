/*
 * Turns onPageSelected states into behind.setChildrenEnabled calls on the given CustomViewAbove: 1
 * passes false, 0 and 2 pass true, and nothing happens while behind is null.
 */
package com.jeremyfeinstein.slidingmenu.lib;

final class BehindPageListener extends SimpleOnPageChangeListener
{
  final CustomViewAbove above;

  BehindPageListener(CustomViewAbove customviewabove)
  {
    this.above = customviewabove;
  }

  @Override
  public final void onPageSelected(int i)
  {
      if (this.above.behind != null)
          switch (i) {
          case 1:
              this.above.behind.setChildrenEnabled(false);
              break;
          case 0:
          case 2:
              this.above.behind.setChildrenEnabled(true);
          }
  }
}
