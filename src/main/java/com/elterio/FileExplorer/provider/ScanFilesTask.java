/*
 * Scans directories on a background thread for ScannerFilesService. Starting with the first
 * argument, each pass broadcasts a start action, removes the path from pendingPaths, scans it
 * through scanFiles, and broadcasts the finish action both with and without the directory URI.
 * While pendingPaths holds entries, the loop takes the first one. Once the list is empty, the task
 * notifies the files provider and the media store URIs, clears scanStarted and sends an empty
 * message to the service handler.
 */
package com.elterio.FileExplorer.provider;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;

final class ScanFilesTask extends AsyncTask {   // 扫描文件列表的task
    ScanFilesTask(ScannerFilesService scannerService) {
        service = scannerService;
    }
    
    private String scanPaths(String... paths) {
        service.scanStarted = true;
        // paths must have at least one element; a null element is resolved from pendingPaths
        // below.
        String current = paths[0];// path有可能为空！后面要注意
        while (true) {
        	File dirPath;
        	ArrayList all;
            System.currentTimeMillis();
            Intent intent = new Intent("com.youba.action.start_scanner_files_aciton");
            service.sendBroadcast(intent);
            synchronized (service.pendingPaths) {
	            // A null first argument, and every later pass, takes the first pending path while
	            // holding the list's lock.
	            if (null == current) {
	            	current = (String) service.pendingPaths.get(0);
	            }
                service.pendingPaths.remove(current);
            }
            dirPath = new File(current);
            all = new ArrayList();
            service.scanFiles(dirPath,all);
            Intent intent2 = new Intent("com.youba.action.finished_scanner_files_aciton");
            intent2.setData(Uri.fromFile(dirPath));
            service.sendBroadcast(intent2);
            intent2 = new Intent("com.youba.action.finished_scanner_files_aciton");
            service.sendBroadcast(intent2);
            if (service.pendingPaths.size() > 0) {
                current = null;
                continue;
            } else {
                ScannerFilesService.notifyUriChanged(service, MyFilesProvider.contentUri);
                ScannerFilesService.notifyUriChanged(service, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                ScannerFilesService.notifyUriChanged(service, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                ScannerFilesService.notifyUriChanged(service, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                service.scanStarted = false;
                service.handler.sendEmptyMessage(0);
                return null;
            }
        }
    }
    
    protected final Object doInBackground(Object[] params) {
        return scanPaths((String[])params);
    }
    
    final ScannerFilesService service;   // ScannerFilesService的实例
}
