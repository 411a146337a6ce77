/*
 * Turns a(int) states into v.a calls on the given CustomViewAbove: 1 passes false, 0 and 2 pass
 * true, and nothing happens while v is null.
 */
package com.jeremyfeinstein.slidingmenu.lib;

final class b_2 extends d
{
  final CustomViewAbove a;

  b_2(CustomViewAbove customviewabove)
  {
    this.a = customviewabove;
  }

  @Override
  public final void a(int i)
  {
      if (this.a.v != null)
          switch (i) {
          case 1:
              this.a.v.a(false);
              break;
          case 0:
          case 2:
              this.a.v.a(true);
          }
  }
}
