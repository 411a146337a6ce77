/*
 * Runs Util.scanUri over the file table first (MyFilesProvider in debug mode), then over the
 * audio, video and image tables, in that order. Any exception ends the run silently, so no table
 * after a failing one is scanned.
 */
package com.elterio.FileExplorer;

import android.net.Uri;

import com.elterio.FileExplorer.provider.MyFilesProvider;

import net.calrorex.fileexplorer.Util;

final class MediaScanRunnable implements Runnable {
    final FragmentChangeActivity activity;

    MediaScanRunnable(FragmentChangeActivity changeActivity) {
	super();
	activity = changeActivity;
    }
    @Override
    public final void run() { 
	try {
	    Util.scanUri(activity, FragmentChangeActivity.DEBUG_FLAG ? MyFilesProvider.contentUri : Uri.parse("content://media/external/file"));
	    Util.scanUri(activity, android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
	    Util.scanUri(activity, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
	    Util.scanUri(activity, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	} catch (Exception localException) {}
    }
}
