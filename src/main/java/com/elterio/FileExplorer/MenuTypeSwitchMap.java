/*
 * Holds a table indexed by FileCategory ordinal that maps FAVORITE, MUSIC, VIDEO, IMAGE, DOCUMENT,
 * ZIP and APK to 1 through 7. Every other category keeps the default 0.
 */
package com.elterio.FileExplorer;

final class MenuTypeSwitchMap {
    static final int[] menuTypes =  new int[FileCategory.values().length];

    
    static {
	// Each entry is set in its own try block. If a category constant is missing at run time, the
	// NoSuchFieldError affects only that slot, which stays 0, and the other slots are still
	// filled.
	try {
	    menuTypes[FileCategory.FAVORITE.ordinal()] = 1;
	} catch (NoSuchFieldError ignored) {}
	
	try {
	    menuTypes[FileCategory.MUSIC.ordinal()] = 2;
	} catch (NoSuchFieldError ignored) {}
	
	try {
	    menuTypes[FileCategory.VIDEO.ordinal()] = 3;
	} catch (NoSuchFieldError ignored) {}
	
	try {
	    menuTypes[FileCategory.IMAGE.ordinal()] = 4;
	} catch (NoSuchFieldError ignored) {}
	
	try {
	    menuTypes[FileCategory.DOCUMENT.ordinal()] = 5;
	} catch (NoSuchFieldError ignored) {}
	
	try {
	    menuTypes[FileCategory.ZIP.ordinal()] = 6;
	} catch (NoSuchFieldError ignored) {}
	
	try {
	    menuTypes[FileCategory.APK.ordinal()] = 7;
	} catch (NoSuchFieldError ignored) {}
    }
}
