/*
 * Stand-in for the sliding-menu library's OnClosedListener: told when the menu has settled back on
 * the content (FragmentChangeActivity implements it).
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface OnClosedListener {
    void onClosed();
}
