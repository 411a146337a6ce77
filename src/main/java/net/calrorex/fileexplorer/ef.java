/*
 * Camera state of the main screen: a is the path of the photo being taken (null when none), b the
 * request code its camera result comes back with. a() says whether a capture is under way; Home
 * then only shows the menu instead of toggling it.
 */
package net.calrorex.fileexplorer;

public class ef {
    public static String a;
    public static int b = 2;
    public static int j;

    public static boolean a() {
        return a != null;
    }
}
