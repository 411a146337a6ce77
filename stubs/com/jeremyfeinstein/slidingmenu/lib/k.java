/*
 * Stand-in for the sliding-menu library's k: the listener told when the menu starts to open
 * (SlidingMenuCloseListener implements it).
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface k {
    void a();
}
