/*
 * Coordinates the FileScannerService workers on the looper of the thread that created the handler.
 * Message 0 carries a path: a path not seen before is recorded in pendingPaths and sent as message
 * 4 to the first idle worker, and that worker's busyFlags slot is set. Message 1 carries a
 * worker's tag: that slot is cleared, and once no slot is busy the pending list is dropped and a
 * MediaInsertRunnable thread starts.
 */
package com.elterio.FileExplorer.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;

final class ScanDispatchHandler extends Handler
{

    ScanDispatchHandler(FileScannerService filescannerservice)
    {
        super();
        service = filescannerservice;
    }

    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        Bundle bundle = message.getData();
        String s = bundle.getString("path");
        switch (message.what)
        {
        case 0:
            // Duplicate and null paths are ignored. When every worker is busy, the path stays in
            // pendingPaths but is not sent to any worker here.
            if (!service.pendingPaths.contains(s) && s != null)
            {
                service.pendingPaths.add(s);
                new File(s);
                int i;
                // find a free scanner slot, -1 when all are busy
                synchronized (service.lock)
                {
                    // Example: busyFlags {1,0,0,0} picks slot 1, while {1,1,1,1} runs i to 4,
                    // which becomes -1.
                    for (i = 0; i < service.busyFlags.length; i++)
                        if (service.busyFlags[i] == 0)
                            break;
                    if (i >= service.busyFlags.length)
                        i = -1;
                }
                if (i != -1)
                {
                    service.busyFlags[i] = 1;
                    Message message2 = ((Handler)service.scanners.get(i)).obtainMessage();
                    message2.what = 4;
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("path", s);
                    message2.setData(bundle2);
                    ((Handler)service.scanners.get(i)).sendMessage(message2);
                }
            }
            break;

        case 1:
            {
                boolean flag = true;
                synchronized (service.lock)
                {
                    // tag is the worker's index, which matches its position in scanners and
                    // busyFlags.
                    int j = bundle.getInt("tag");
                    service.busyFlags[j] = 0;
                }
                for (int l = 0; l < service.busyFlags.length; l++)
                    if (service.busyFlags[l] == 1)
                        flag = false;

                // all scanners are idle
                if (flag)
                {
                    service.pendingPaths.clear();
                    // pendingPaths is set to null here, so onStartCommand must create a new list
                    // before the next message 0 arrives.
                    service.pendingPaths = null;
                    (new Thread(new MediaInsertRunnable(this))).start();
                }
                break;
            }

        default:
            break;
        }
    }

    final FileScannerService service;
}
