/*
 * Keeps one eagerly built instance that holds default settings, and hands out the notification
 * title and a value scaled from the screen density. Callers reach the instance through a() or
 * through the static b().
 */
package com.crittercism.a;

import a.a.c;
import a.a.d;
import a.a.g;
import a.a.h;
import a.a.j;
import a.a.k;
import a.a.l;

import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;

public final class a_2
{
  /**
   * Created during class initialization, so a() returns this same object on every call.
   */
  private static a_2 c = new a_2();
  private g e;
  private c density;
  private boolean f;
  Context g;
  private float h;
  private h i;
  private l j;
  private j k;
  private k l;
  private boolean m;
  private boolean n;
  private boolean o;
  private boolean p;
  private String q;
  private int r;
  private String s;
  private String t;
  private String u;
  private String v;
  private boolean w;
  public static final String a_3 = d.b();
  final Handler b;

  private a_2()
  {
    this.e = null;
    this.density = new c();
    this.f = false;

    this.g = null;
    this.h = 1.0F;
    this.i = new h();
    this.j = new l();
    this.k = new j();
    this.l = new k();
    this.m = false;
    this.n = false;
    this.o = false;
    this.p = false;
    this.q = "";
    this.r = 0;
    this.s = null;
    this.t = "";
    // Default title; b() also returns it when c is null.
    this.u = "Developer Reply";
    this.v = "com.crittercism/dumps";
    this.w = false;
    this.b = new b_2(this);
  }

  public static a_2 a() {
    return c;
  }

  public static String b() {
    String str = "Developer Reply";

    if (c == null)
      Log.w("Crittercism", "Call to getNotificationTitle failed.  Please contact us at support@crittercism.com.");
    else {
      str = c.u;
    }

    return str;
  }

  public final int c() {
    int i = -1;
    try {
      // Scales density.a() by 10/160 and truncates toward zero, e.g. 240 gives 15; any exception
      // yields -1.
      i = (int)(10.0F * this.density.a() / DisplayMetrics.DENSITY_DEFAULT);
    } catch (Exception ignored) {
    }
    return i;
  }
}
