/*
 * Stand-in for the sliding-menu library's OnOpenListener: told when the menu starts to open
 * (SlidingMenuCloseListener implements it).
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface OnOpenListener {
    void onOpen();
}
