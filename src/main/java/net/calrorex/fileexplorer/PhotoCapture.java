/*
 * Camera state of the main screen: photoPath is the path of the photo being taken (null when
 * none), requestCode the request code its camera result comes back with. isCapturing() says
 * whether a capture is under way; Home then only shows the menu instead of toggling it.
 */
package net.calrorex.fileexplorer;

public class PhotoCapture {
    public static String photoPath;
    public static int requestCode = 2;

    public static boolean isCapturing() {
        return photoPath != null;
    }
}
