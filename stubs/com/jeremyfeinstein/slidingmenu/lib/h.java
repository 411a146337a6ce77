/*
 * Stand-in for the sliding-menu library's h: the listener told when the menu has settled back on
 * the content (FragmentChangeActivity implements it).
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface h {
    void a();
}
