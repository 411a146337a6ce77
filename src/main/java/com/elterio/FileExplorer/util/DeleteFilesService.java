/*
 * Deletes lists of file paths in the background and builds operations that remove their entries
 * from content providers. Each start intent carries paths in the "files" extra. Every path is
 * first inserted into FilesProvider, so a restart by the system, which arrives as a null intent,
 * can reload the list from that provider. The first request creates pendingFiles and starts a
 * DeleteFilesTask; later requests only append to pendingFiles while holding lock.
 * deleteFileAndCollect deletes a path recursively and collects delete operations for the caller to
 * apply.
 */
package com.elterio.FileExplorer.util;

import com.elterio.FileExplorer.R;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.elterio.FileExplorer.FragmentChangeActivity;
import com.elterio.FileExplorer.provider.FilesProvider;
import com.elterio.FileExplorer.provider.MyFilesProvider;

import java.io.File;
import java.util.ArrayList;

import net.calrorex.fileexplorer.Util;

public class DeleteFilesService extends Service{
	/**
	 * Set from the "cancel" extra of a start intent and set to true in onDestroy.
	 */
	boolean cancelled = false;
	Notification notification ;
	NotificationManager notificationManager;
	final int notifyId = 1;
	/**
	 * Created from the first intent's list or from the provider after a restart. Later intents
	 * append to it while holding lock.
	 */
	ArrayList pendingFiles;
	Object lock;

	// ongoing notification that opens the progress dialog
	static void showNotification(DeleteFilesService service, String tickerText, String title, String text) {
		// SINGLE_TOP makes a tap reuse a ProgressDialogActivity that is already on top instead of
		// stacking another one.
		Intent intent = new Intent(service, ProgressDialogActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(service, 0, intent, 0);
		service.notification = new Notification.Builder(service).setSmallIcon(R.drawable.ic_notify_delete).setTicker(tickerText)
				.setContentTitle(title).setContentText(text).setContentIntent(contentIntent).setOngoing(true).build();
		service.notification.icon = R.drawable.ic_notify_delete;
		service.notificationManager.notify(service.notifyId, service.notification);
	}

	/**
	 * Works depth-first: a directory's children are handled before the directory itself is
	 * deleted, because an empty directory is needed for the final delete to succeed. For each
	 * regular file it adds a delete of the row matching the absolute path to deleteOps. When
	 * DEBUG_FLAG is set and the extension is known, it also adds a delete against the matching
	 * MediaStore table to audio, video or image. It returns quietly for null, missing and the
	 * excluded secure path.
	 */
	protected void deleteFileAndCollect(String path, ArrayList deleteOps, ArrayList audio, ArrayList video, ArrayList image) {
		if (path == null || path.equals("/mnt/sdcard/.android_secure"))
			return;

		File file = new File(path);
		if (!file.exists())
			return ;

		if (file.isDirectory()) {
			File nextFile = null;
			String[] fileList = file.list();
			if (fileList != null)
				for (String a : fileList) {
					nextFile = new File(path + "/" + a);
					deleteFileAndCollect(path + "/" + a, deleteOps, audio, video, image);
				}
		} else {
			int dot = path.lastIndexOf(".");
			// The extension keeps its dot: "/x/song.mp3" gives ".mp3", which is then checked
			// against the Util extension sets. A path with no dot gets null and only the general
			// delete.
			String ext = dot >= 0 ? path.substring(dot) : null;
			// DEBUG_FLAG chooses the app's own provider; otherwise the media files table is used.
			ContentProviderOperation op = ContentProviderOperation.newDelete(FragmentChangeActivity.DEBUG_FLAG?MyFilesProvider.contentUri:
					Uri.parse("content://media/external/file"))
					.withSelection(Util.getPathSelection(), Util.getPathSelectionArgs(file.getAbsolutePath()))
					.build();
			deleteOps.add(op);
			if(FragmentChangeActivity.DEBUG_FLAG && ext != null){
				if (Util.audioExtensions.contains(ext)) {
					op = ContentProviderOperation.newDelete(android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI)
							.withSelection(Util.getPathSelection(), Util.getPathSelectionArgs(file.getAbsolutePath()))
							.build();
					audio.add(op);
				} else if (Util.videoExtensions.contains(ext)) {
					op = ContentProviderOperation.newDelete(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI)
							.withSelection(Util.getPathSelection(), Util.getPathSelectionArgs(file.getAbsolutePath()))
							.build();
					video.add(op);
				} else if (Util.imageExtensions.contains(ext)) {
					op = ContentProviderOperation.newDelete(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
							.withSelection(Util.getPathSelection(), Util.getPathSelectionArgs(file.getAbsolutePath()))
							.build();
					image.add(op);
				}
			}
		}

		// Runs after the recursion, so a directory is already empty when its own delete is
		// attempted.
		file.delete();
		return;
	}
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created here so it exists before any onStartCommand appends under it.
		lock = new Object();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelled = true;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		try{
			if (intent!= null) {
				// A cancel intent only records the flag and returns; it neither changes the list
				// nor starts a task.
				cancelled = intent.getBooleanExtra("cancel", false);
				if (cancelled)
					return super.onStartCommand(intent, flags, startId);
				if (pendingFiles == null) {
					pendingFiles = (ArrayList) intent.getStringArrayListExtra("files");
					ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
					for(String s : (ArrayList<String>) pendingFiles){
						ContentValues values = new ContentValues();
						values.put("_data", s);
						ContentProviderOperation op = ContentProviderOperation.newInsert(FilesProvider.contentUri).withValues(values).build();
						operations.add( op);
					}
					// The batch is applied before the task starts, so the provider already holds
					// the whole list if the process is killed during deletion.
					getContentResolver().applyBatch("com.elterio.FileExplorer.provider.files_delete", operations);
					new DeleteFilesTask(DeleteFilesService.this).execute();
				}  else {
					 ArrayList stringArrayListExtra = intent.getStringArrayListExtra("files");
					 ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
					for(String s : (Iterable<String>) stringArrayListExtra){
						ContentProviderOperation op = ContentProviderOperation.newInsert(
								FilesProvider.contentUri).withValue("_data", s).build();
						ops.add(op);
					}
					getContentResolver().applyBatch("com.elterio.FileExplorer.provider.files_delete", ops);
					int size = stringArrayListExtra.size();
					synchronized (lock) {
						for (int i = 0; i < size; i++) {
							pendingFiles.add(stringArrayListExtra.get(i));
						}
					}
				}
			} else {//restarted by the system, resume the stored list
				// Column 0 of each row is read as a path. The cursor is closed in both branches,
				// and a task starts only when rows exist.
				Cursor c = getContentResolver().query(FilesProvider.contentUri, null, null, null, null);
				if (c!=null && c.getCount()>0) {
					if (pendingFiles == null)
						pendingFiles = new ArrayList();
					while (c.moveToNext()) { 
						pendingFiles.add(c.getString(0));
					}
					c.close();
					new DeleteFilesTask(DeleteFilesService.this).execute();
				} else if (c != null)
					c.close();
			}
			
		} catch (RemoteException e) {
			// If the provider batch fails, the method returns without starting a task.
			return super.onStartCommand(intent, flags, startId);
		} catch (OperationApplicationException e) {
			return super.onStartCommand(intent, flags, startId);
		}
		// The superclass returns START_STICKY unless the app targets a very old API level, and
		// that is what delivers the null intent handled above after the process is killed.
		return super.onStartCommand(intent, flags, startId);
	}
	   
}
