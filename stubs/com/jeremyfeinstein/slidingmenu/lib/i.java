/*
 * Stand-in for the sliding-menu library's i: the type of SlidingMenu.g, which e reads when the
 * content is selected; nothing in this app implements it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface i {
}
