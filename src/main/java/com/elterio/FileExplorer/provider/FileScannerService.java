/*
 * Starts a fresh parallel scan of a directory tree for each start intent that carries a path. It
 * resets the shared lists, creates four FileCountThread workers whose handlers are kept in
 * scanners, and posts the root path as message 0 to a ScanDispatchHandler bound to the looper of
 * the thread that ran onCreate. The dispatcher and the workers share busyFlags, pendingPaths,
 * results and lock, while the static helpers read the static mimeType and the filter text.
 * onCreate must run before onStartCommand because it creates lock and handler, and onDestroy
 * clears mimeType and quits the workers' loopers.
 */
package com.elterio.FileExplorer.provider;

import android.app.Service;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import net.calrorex.fileexplorer.Util;

public class FileScannerService extends Service
{

    public FileScannerService()
    {
        isSearch = false;
        destroyed = false;
        ready = true;
        startTime = 0L;
        activeCount = 0;
    }

    // deletes the rows whose file no longer exists on disk
    static void removeMissingFiles(FileScannerService service, Uri uri)
    {
        // All deletes are gathered into one batch for the authority
        // com.elterio.FileExplorer.provider.files; if the batch fails, the error is only printed
        // and every stale row stays.
        ArrayList<ContentProviderOperation> list = new ArrayList<>();
        String columns[] = {"_id", "_data"};
        Cursor cursor = service.getContentResolver().query(uri, columns, null, null, null);
        // A null cursor means no batch is sent. An empty cursor skips the loop but still sends an
        // empty batch.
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

    // checks a file name against the current mime type, or against the filter text when no type is set
    static boolean matchesFilter(FileScannerService service, String s)
    {
        boolean flag = true;
        // A null mimeType or "all" falls back to substring matching on filter, so filter must not
        // be null on that path because contains throws on null.
        if(mimeType != null && !mimeType.equals("all"))
        {
            // Type tests are substring tests on the whole name, so "a.conf" and "a.docx" both pass
            // "doc". Example: with "zip", "x.rar" passes and "x.txt" fails. Any type other than
            // doc, zip or apk rejects every name.
            if(mimeType.equals("doc")
                    ? !s.contains(".c") && !s.contains(".conf") && !s.contains(".cpp") && !s.contains(".doc")
                    && !s.contains(".docx") && !s.contains(".xls") && !s.contains(".xlsx") && !s.contains(".h")
                    && !s.contains(".htm") && !s.contains(".html") && !s.contains(".java") && !s.contains(".log")
                    && !s.contains(".pdf") && !s.contains(".pps") && !s.contains(".ppt") && !s.contains(".pptx")
                    && !s.contains(".prop") && !s.contains(".rc") && !s.contains(".sh") && !s.contains(".txt")
                    && !s.contains(".xml") && !s.contains(".wps")
                    : mimeType.equals("zip") ? !s.contains(".zip") && !s.contains(".rar")
                    : !mimeType.equals("apk") || !s.contains(".apk"))
                flag = false;
        } else
        {
            flag = s.contains(service.filter);
        }
        return flag;
    }

    // tells the resolver's observers that the rows at uri changed
    static void notifyUriChanged(FileScannerService service, Uri uri)
    {
        service.getContentResolver().notifyChange(uri, null);
    }

    public IBinder onBind(Intent intent)
    {
        return null;
    }

    public void onCreate()
    {
        // lock and handler exist only after this runs; onStartCommand and ScanDispatchHandler both
        // depend on them.
        lock = new Object();
        handler = new ScanDispatchHandler(this);
        super.onCreate();
    }

    public void onDestroy()
    {
        super.onDestroy();
        destroyed = true;
        // Clearing the static type sends later matchesFilter calls down the filter-text path.
        mimeType = null;
        quitScanners();
    }

    // ends the worker threads of the current scanners, if any
    private void quitScanners()
    {
        // scanners is null until the first start with a path. Quitting a worker's looper ends its
        // message loop and drops any messages still queued for it.
        if(scanners != null)
        {
            Iterator iterator = scanners.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                Handler handler1 = (Handler)iterator.next();
                handler1.getLooper().quit();
            } while(true);
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A null intent starts no scan.
        if(intent == null)
        {
            return super.onStartCommand(intent, flags, startId);
        } else
        {
            // mimeType, filter and isSearch are overwritten even when path is null, which changes
            // how later matchesFilter calls treat names.
            String path = intent.getStringExtra("path");
            mimeType = intent.getStringExtra("mimetype");
            filter = intent.getStringExtra("filter");
            isSearch = intent.getBooleanExtra("is_search", false);
            if(path != null)
            {
                // Every start with a path replaces all scan state and creates four new workers;
                // workers from an earlier start are stopped first.
                quitScanners();
                scanners = new ArrayList();
                // busyFlags has one slot per worker, and slot k belongs to the handler at index k
                // of scanners; ScanDispatchHandler relies on that pairing.
                busyFlags = new int[4];
                pendingPaths = new ArrayList();
                matches = new ArrayList();
                results = new ArrayList();
                // Each worker receives its index k, the dispatch handler and the shared results
                // list.
                for(int k = 0; k < 4; k++)
                    scanners.add((new FileCountThread(this, handler, k, results)).getHandler());

                Message message = handler.obtainMessage();
                Bundle bundle = new Bundle();
                bundle.putString("path", path);
                message.setData(bundle);
                // what 0 asks ScanDispatchHandler to pass the path to an idle worker.
                message.what = 0;
                startTime = System.currentTimeMillis();
                // startCount is static, so it keeps counting across service instances in the same
                // process.
                startCount++;
                handler.sendMessage(message);
            }
            return super.onStartCommand(intent, flags, startId);
        }
    }

    /**
     * Static, so it is shared by all instances and read by matchesFilter; onDestroy sets it to
     * null.
     */
    public static String mimeType = "";
    ArrayList matches;
    ArrayList results;
    boolean isSearch;
    boolean destroyed;
    ArrayList scanners;
    boolean ready;
    /**
     * Paths already taken by this scan, used to skip duplicates; the dispatcher sets the list to
     * null once every worker is idle.
     */
    ArrayList pendingPaths;
    /**
     * A slot holds 1 while the worker at the same index is scanning and 0 while it is idle.
     */
    int busyFlags[];
    Object lock;
    String filter;
    Handler handler;
    long startTime;
    int activeCount;
    static int startCount = 0;
}
