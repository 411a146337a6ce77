/*
 * Callback with a no-argument a() and a state-taking a(int).
 */
package com.jeremyfeinstein.slidingmenu.lib;

public abstract interface c
{
  public abstract void a();

  public abstract void a(int state);
}
