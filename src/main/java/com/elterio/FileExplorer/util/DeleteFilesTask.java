/*
 * Works in three steps on the service. onPreExecute posts the delete notification. doInBackground
 * takes queued paths one at a time and gathers content operations into four lists, then applies
 * them as batches. onPostExecute cancels the notification, broadcasts files_deleted and stops the
 * service. The queue, lock and cancelled flag belong to the service, which this task only reads
 * and drains.
 */
package com.elterio.FileExplorer.util;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.AsyncTask;
import android.os.RemoteException;

import com.elterio.FileExplorer.FragmentChangeActivity;
import com.elterio.FileExplorer.R;
import com.elterio.FileExplorer.provider.FilesProvider;

import java.util.ArrayList;

/**
 * Deletes the service's queued paths in the background, then removes their rows and the stored queue.
 */
final class DeleteFilesTask extends AsyncTask {
    final DeleteFilesService service;

    DeleteFilesTask(DeleteFilesService deleteService) {
        service = deleteService;
    }

    protected final void onPreExecute() {
        DeleteFilesService.showNotification(service, service.getString(R.string.delete_notify_ticker),
                service.getString(R.string.delete_notify_title), service.getString(R.string.delete_notify_text));
    }

    protected final Object doInBackground(Object[] params) {
        ArrayList deleteOps = new ArrayList();
        ArrayList audio = new ArrayList();
        ArrayList video = new ArrayList();
        ArrayList image = new ArrayList();
        // paths queued by later starts join pendingFiles under the lock, so they are taken here too
        while (!service.cancelled) {
            String path;
            synchronized (service.lock) {
                if (service.pendingFiles.isEmpty())
                    break;
                // The lock is held only while taking the oldest path, so deleting the file and
                // collecting its rows run outside it.
                path = (String) service.pendingFiles.remove(0);
            }
            service.deleteFileAndCollect(path, deleteOps, audio, video, image);
        }
        ContentResolver resolver = service.getContentResolver();
        // All four batches share one try, so a failing batch skips the ones after it, with only a
        // stack trace printed; the delete below still runs.
        try {
            // When DEBUG_FLAG is set, the general file rows go to the app's own files provider;
            // otherwise they go to media like the other three.
            resolver.applyBatch(FragmentChangeActivity.DEBUG_FLAG ? "com.elterio.FileExplorer.provider.files" : "media", deleteOps);
            resolver.applyBatch("media", audio);
            resolver.applyBatch("media", video);
            resolver.applyBatch("media", image);
        } catch (RemoteException e) {
            e.printStackTrace();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
        }
        resolver.delete(FilesProvider.contentUri, null, null);
        return null;
    }

    protected final void onPostExecute(Object result) {
        // This runs on the main thread once doInBackground has returned, so it only happens after
        // every batch was tried.
        service.notificationManager.cancel(service.notifyId);
        service.sendBroadcast(new Intent("com.youba.action.files_deleted"));
        // The service stops only after the queue has been drained or the task cancelled.
        service.stopSelf();
    }
}
