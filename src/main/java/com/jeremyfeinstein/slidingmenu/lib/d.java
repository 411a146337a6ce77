/*
 * No-op c implementation; subclasses can override only a(int), because a() is final.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public class d
  implements c
{
  public final void a()
  {
  }

  public void a(int state)
  {
  }
}
