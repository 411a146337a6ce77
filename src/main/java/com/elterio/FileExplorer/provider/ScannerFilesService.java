/*
 * Collects requested scan paths. On the first request after the service is created, it records the
 * previous scan time, saves the current time in the "scanning" preferences and starts a
 * ScanFilesTask on the first queued path. scanFiles walks a directory tree recursively, counting
 * readable files and adding the paths of names with certain extensions to mediaPaths.
 * removeMissingFiles and notifyUriChanged are static helpers that take the service as an argument.
 * onCreate creates pendingPaths, mediaPaths and lock, so they exist before onStartCommand uses
 * them.
 */
package com.elterio.FileExplorer.provider;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

import net.calrorex.fileexplorer.Util;

public class ScannerFilesService extends Service
{

    public ScannerFilesService()
    {
        scanningCount = 0;
        completedCount = 0;
        maxScanners = 4;
        lastScanTime = 0L;
        scanStarted = false;
        handler = new StopServiceHandler(this);
    }

    // deletes the rows whose file no longer exists on disk
    static void removeMissingFiles(ScannerFilesService service, Uri uri)
    {
        ArrayList<ContentProviderOperation> list = new ArrayList<>();
        String columns[] = {"_id", "_data"};
        Cursor cursor = service.getContentResolver().query(uri, columns, null, null, null);
        // A null cursor sends no batch; otherwise the batch is sent even when it is empty, and a
        // failure is only printed.
        if(cursor != null)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    if(!new File(path).exists())
                        list.add(ContentProviderOperation.newDelete(uri).withSelection(Util.getPathSelection(), Util.getPathSelectionArgs(path)).build());
                } while(cursor.moveToNext());
            }
            cursor.close();
            try
            {
                service.getContentResolver().applyBatch("com.elterio.FileExplorer.provider.files", list);
                list.clear();
            }
            catch(RemoteException remoteexception)
            {
                remoteexception.printStackTrace();
            }
            catch(OperationApplicationException operationapplicationexception)
            {
                operationapplicationexception.printStackTrace();
            }
        }
    }

    // tells the resolver's observers that the rows at uri changed
    static void notifyUriChanged(ScannerFilesService service, Uri uri)
    {
        service.getContentResolver().notifyChange(uri, null);
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        super.onCreate();
        lock = new Object();
        pendingPaths = new ArrayList();
        mediaPaths = new ArrayList();
    }

    public void onDestroy()
    {
        super.onDestroy();
        Log.i("fuck", "service onDestory");
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        if(intent != null)
        {
            String path = intent.getStringExtra("path");
            if(path != null)
            {
                // Duplicate paths are ignored; the list itself is the monitor for this
                // check-and-add.
                synchronized(pendingPaths)
                {
                    if(!pendingPaths.contains(path))
                        pendingPaths.add(path);
                }
                if(!scanStarted)
                {
                    SharedPreferences sharedpreferences = getSharedPreferences("scanning", MODE_PRIVATE);
                    // lastScanTime keeps the earlier run's time, or 0 on the first run ever,
                    // before the current time is written; commit writes synchronously.
                    lastScanTime = sharedpreferences.getLong("lastScanningTime", 0L);
                    sharedpreferences.edit().putLong("lastScanningTime", System.currentTimeMillis()).commit();
                    scanStarted = true;
                    (new ScanFilesTask(this)).execute(new String[] {
                        (String)pendingPaths.get(0)
                    });
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    // counts readable files below the given one, collecting the paths of matching types; ".trash-0" folders are skipped
    final int scanFiles(File file, ArrayList arraylist)
    {
        // descend is 1 until a ".trash-0" folder is found; 0 stops descent.
        int descend = 1;
        int count = 0;
        // A readable file counts 1 whatever its name, and an unreadable file counts 0.
        if(file.isFile() && file.canRead())
        {
            String name = file.getName();
            // Matching is by substring, so "notes.txt.bak" is also collected.
            if(name.contains(".txt") || name.contains(".html") || name.contains(".zip") || name.contains(".rar") || name.contains(".apk"))
            {
                String filePath = file.getAbsolutePath();
                mediaPaths.add(filePath);
            }
            count = 1;
        }
        if(file.isDirectory())
        {
            // list returns null when the directory cannot be read, and the walk stops there.
            String names[] = file.list();
            String dirPath = file.getAbsolutePath();
            if(names == null)
                return count;
            String dirName = file.getName();
            // Example: "/sdcard/.Trash-0" lowercases to a name ending in ".trash-0", so nothing
            // under it is visited or counted.
            if(dirName.toLowerCase().endsWith(".trash-0"))
                descend = 0;
            if(descend != 0)
            {
                for(String child : names)
                {
                    // Each child path is joined to the absolute parent path with "/", and
                    // currentFile keeps the child visited most recently.
                    currentFile = new File((new StringBuilder(String.valueOf(dirPath))).append("/").append(child).toString());
                    // Example: a folder holding a.txt and sub/b.jpg returns 2 and collects only
                    // the path of a.txt.
                    count += scanFiles(currentFile, arraylist);
                }

            }
        }
        return count;
    }

    Object lock;
    ArrayList pendingPaths;
    File currentFile;
    ArrayList mediaPaths;
    int scanningCount;
    int completedCount;
    final int maxScanners;
    /**
     * The earlier scan time read from preferences, in milliseconds since the epoch.
     */
    private long lastScanTime;
    /**
     * Set once in onStartCommand and never cleared in this class, so each service instance starts
     * one task.
     */
    boolean scanStarted;
    Handler handler;
}
