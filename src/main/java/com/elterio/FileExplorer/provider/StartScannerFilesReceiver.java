/*
 * Passes a matching broadcast on to FileScannerService when the SD card is ready and the intent
 * carries a path. It stops any running instance, then starts the service again with the path,
 * filter, mime type and search flag copied across.
 */
package com.elterio.FileExplorer.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import net.calrorex.fileexplorer.Util;

public class StartScannerFilesReceiver extends BroadcastReceiver
{

    public StartScannerFilesReceiver()
    {
    }

    public void onReceive(Context context, Intent intent)
    {
        // The action is matched by suffix, not by equality.
        if(intent.getAction().endsWith("com.youba.action.start_scanner_files_aciton"))
        {
            Log.i("fuck", "onReceiver");
            if(Util.isSdCardReady())
            {
                Intent intent1 = new Intent(context, FileScannerService.class);
                String s = intent.getStringExtra("path");
                if(s != null)
                {
                    // Stopping first means a running scan's service is destroyed, which clears its
                    // mime type and quits its workers, before the fresh start.
                    context.stopService(intent1);
                    intent1.putExtra("path", s);
                    intent1.putExtra("filter", intent.getStringExtra("filter"));
                    intent1.putExtra("mimetype", intent.getStringExtra("mimetype"));
                    intent1.putExtra("is_search", intent.getBooleanExtra("is_search", false));
                    context.startService(intent1);
                }
            }
        }
    }
}
