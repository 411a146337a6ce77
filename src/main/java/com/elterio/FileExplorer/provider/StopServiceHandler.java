/*
 * Stops ScannerFilesService on every message it receives, whatever the message holds, on the
 * looper of the thread that created the handler.
 */
package com.elterio.FileExplorer.provider;

import android.os.Handler;
import android.os.Message;

final class StopServiceHandler extends Handler {   // 扫描结束后停止服务的handler
    StopServiceHandler(ScannerFilesService scannerService) {
        this.service = scannerService;
    }
    
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        this.service.stopSelf();
    }
    
    final ScannerFilesService service;
}
