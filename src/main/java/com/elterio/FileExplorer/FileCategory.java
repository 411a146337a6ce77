/*
 * Names the file categories as constants; declaration order fixes each ordinal.
 */
package com.elterio.FileExplorer;

public enum FileCategory
{
    DEVICE, 
    FAVORITE,
	WIFI, MUSIC, VIDEO, IMAGE, DOCUMENT, ZIP, APK;
}
