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

/**
 * Walks storage for files of a few types; a scan starts only while scanStarted is false.
 */
public class ScannerFilesService extends Service
{

    public ScannerFilesService()
    {
        scanningCount = 0;
        completedCount = 0;
        maxScanners = 4;
        lastScanTime = 0L;
        scanStarted = false;
        // StopServiceHandler is built in the constructor and bound to the creating thread.
        handler = new StopServiceHandler(this);
    }

    // deletes the rows whose file no longer exists on disk
    static void removeMissingFiles(ScannerFilesService service, Uri uri)
    {
        ArrayList<ContentProviderOperation> list = new ArrayList<>();
        String as[] = {"_id", "_data"};
        Cursor cursor = service.getContentResolver().query(uri, as, null, null, null);
        if(cursor != null)
        {
            if(cursor.moveToFirst())
            {
                do
                {
                    String s = cursor.getString(cursor.getColumnIndex("_data"));
                    if(!new File(s).exists())
                        list.add(ContentProviderOperation.newDelete(uri).withSelection(Util.getPathSelection(), Util.getPathSelectionArgs(s)).build());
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

    public int onStartCommand(Intent intent, int i, int j)
    {
        if(intent != null)
        {
            String s = intent.getStringExtra("path");
            if(s != null)
            {
                // Paths are deduplicated under the list's own monitor.
                synchronized(pendingPaths)
                {
                    if(!pendingPaths.contains(s))
                        pendingPaths.add(s);
                }
                if(!scanStarted)
                {
                    // The previous scan time is read, then replaced by now, so lastScanTime keeps
                    // the time of the prior run.
                    SharedPreferences sharedpreferences = getSharedPreferences("scanning", MODE_PRIVATE);
                    lastScanTime = sharedpreferences.getLong("lastScanningTime", 0L);
                    sharedpreferences.edit().putLong("lastScanningTime", System.currentTimeMillis()).commit();
                    scanStarted = true;
                    (new ScanFilesTask(this)).execute(new String[] {
                        (String)pendingPaths.get(0)
                    });
                }
            }
        }
        return super.onStartCommand(intent, i, j);
    }

    // counts readable files below the given one, collecting the paths of matching types; ".trash-0" folders are skipped
    final int scanFiles(File file, ArrayList arraylist)
    {
        // i is 1 until a ".trash-0" folder is found; 0 stops descent.
        int i = 1;
        int j = 0;
        long l = file.lastModified();
        // An unreadable file counts 0 and is never collected.
        if(file.isFile() && file.canRead())
        {
            String s = file.getName();
            // Substring test, so "a.txt.bak" also matches.
            if(s.contains(".txt") || s.contains(".html") || s.contains(".zip") || s.contains(".rar") || s.contains(".apk"))
            {
                String s2 = file.getAbsolutePath();
                // Matches go into mediaPaths; the arraylist argument is only passed down the
                // recursion.
                mediaPaths.add(s2);
            }
            j = 1;
        }
        if(file.isDirectory())
        {
            String as[] = file.list();
            String s1 = file.getAbsolutePath();
            // list() returns null for an unreadable directory; it then counts 0.
            if(as == null)
                return j;
            String s3 = file.getName();
            if(s3.toLowerCase().endsWith(".trash-0"))
                i = 0;
            if(i != 0)
            {
                int k = as.length;
                for(int i1 = 0; i1 < k; i1++)
                {
                    String s4 = as[i1];
                    // The path is built from the parent's absolute path, e.g. "/sdcard" and
                    // "a.txt" give "/sdcard/a.txt".
                    currentFile = new File((new StringBuilder(String.valueOf(s1))).append("/").append(s4).toString());
                    j += scanFiles(currentFile, arraylist);
                }

            }
        }
        // Directories count 0 themselves; only readable files add 1.
        return j;
    }

    Object lock;
    ArrayList pendingPaths;
    File currentFile;
    ArrayList mediaPaths;
    int scanningCount;
    int completedCount;
    final int maxScanners;
    private long lastScanTime;
    boolean scanStarted;
    Handler handler;
}
