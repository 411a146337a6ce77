/*
 * Holds a table indexed by FileCategory ordinal that maps FAVORITE, MUSIC, VIDEO, IMAGE, DOCUMENT,
 * ZIP and APK to 1 through 7. Every other category keeps the default 0.
 */
package com.elterio.FileExplorer;

final class MenuTypeSwitchMap {
    static final int[] $SwitchMap$com$elterio$FileExplorer$FileCategory =  new int[FileCategory.values().length];

    
    static {
	// Each entry is set in its own try block. If a category constant is missing at run time, the
	// NoSuchFieldError affects only that slot, which stays 0, and the other slots are still
	// filled.
	try {
	    $SwitchMap$com$elterio$FileExplorer$FileCategory[FileCategory.FAVORITE.ordinal()] = 1;
	} catch (NoSuchFieldError localNoSuchFieldError1) {}
	
	try {
	    $SwitchMap$com$elterio$FileExplorer$FileCategory[FileCategory.MUSIC.ordinal()] = 2;
	} catch (NoSuchFieldError localNoSuchFieldError2) {}
	
	try {
	    $SwitchMap$com$elterio$FileExplorer$FileCategory[FileCategory.VIDEO.ordinal()] = 3;
	} catch (NoSuchFieldError localNoSuchFieldError3) {}
	
	try {
	    $SwitchMap$com$elterio$FileExplorer$FileCategory[FileCategory.IMAGE.ordinal()] = 4;
	} catch (NoSuchFieldError localNoSuchFieldError4) {}
	
	try {
	    $SwitchMap$com$elterio$FileExplorer$FileCategory[FileCategory.DOCUMENT.ordinal()] = 5;
	} catch (NoSuchFieldError localNoSuchFieldError5) {}
	
	try {
	    $SwitchMap$com$elterio$FileExplorer$FileCategory[FileCategory.ZIP.ordinal()] = 6;
	} catch (NoSuchFieldError localNoSuchFieldError6) {}
	
	try {
	    $SwitchMap$com$elterio$FileExplorer$FileCategory[FileCategory.APK.ordinal()] = 7;
	} catch (NoSuchFieldError localNoSuchFieldError7) {}
    }
}
