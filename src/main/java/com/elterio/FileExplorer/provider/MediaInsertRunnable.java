/*
 * Turns the service's matched paths into inserts for the files table, applies them as one batch,
 * and then posts completion. Each path is read through Util.getFileInfo into a title, path, size,
 * modified time and MIME type, and matches is cleared once all paths are read. After a successful
 * batch, notifyUriChanged is called for the provider URI; the two caught exceptions are only
 * printed. ScanFinishRunnable is posted to the service handler in either case.
 */
package com.elterio.FileExplorer.provider;

import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;

import java.util.Iterator;

import net.calrorex.fileexplorer.FileInfo;
import net.calrorex.fileexplorer.Util;

/**
 * 插入File数据的线程
 */
final class MediaInsertRunnable implements Runnable {   // 插入文件列表数据库的线程
    final ScanDispatchHandler wrapper;
    
    MediaInsertRunnable(ScanDispatchHandler dispatchHandler) {
        wrapper = dispatchHandler;
    }
    
    public final void run() {
        wrapper.service.startTime = System.currentTimeMillis();
        String tmpPathString;
        FileInfo info;
        // The update clause builds the insert from the info read in the loop body, so each path
        // adds exactly one operation after it is read.
        for(Iterator iterator = wrapper.service.matches.iterator(); iterator.hasNext(); 
        wrapper.service.results.add((ContentProviderOperation.newInsert(MyFilesProvider.contentUri).withValue("title", info.fileName).withValue("_data", info.filePath).withValue("_size", Long.valueOf(info.fileSize)).withValue("date_modified", Long.valueOf(info.modifiedDate)).withValue("mime_type", info.mimeType)).build())) {
            tmpPathString = (String)iterator.next();
            info = Util.getFileInfo(tmpPathString);
        }
        wrapper.service.matches.clear();
        if(wrapper.service.results.size() > 0) {
            try {
                wrapper.service.getContentResolver().applyBatch("com.elterio.FileExplorer.provider.files", wrapper.service.results);
                FileScannerService.notifyUriChanged(wrapper.service, MyFilesProvider.contentUri);
            } catch(RemoteException remoteException) {
                remoteException.printStackTrace();
            } catch(OperationApplicationException operationException) {
                operationException.printStackTrace();
            }
        }
        wrapper.service.handler.post(new ScanFinishRunnable(this));
    }
}
