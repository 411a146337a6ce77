/*
 * Routes c callbacks to a SlidingMenu: a() goes to its e, and states 0 and 2 go to its d and f
 * when those are set.
 */
package com.jeremyfeinstein.slidingmenu.lib;

final class e
  implements c
{
  final SlidingMenu a;

  e(SlidingMenu slidingmenu)
  {
    this.a = slidingmenu;
  }

  @Override
  public final void a()
  {
    a.e.a();
  }

  @Override
  public final void a(int i)
  {
    if (i == 0 && a.d != null)
      a.d.a();
    else if (i == 1) {
        if (a.g != null) {
            i listener = a.g;
        }
    } else if ( i == 2 && a.f != null)
      a.f.a();
  }
}
