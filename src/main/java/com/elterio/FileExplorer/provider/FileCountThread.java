/*
 * Runs a background thread with its own looper that counts the files under directories sent to its
 * handler. The constructor starts the thread and waits until run has published the looper, then
 * builds a FileCountHandler on it, so getHandler returns a handler that is ready to use.
 * countFiles counts regular files, adds the ones that pass the service filter to matches, and
 * either hands each subdirectory to the reply handler or recurses into it.
 */
package com.elterio.FileExplorer.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;

final class FileCountThread implements Runnable {   // 计算root文件数的线程
    public FileCountThread(FileScannerService scannerService, Handler handler, int id, ArrayList pathList) {
        this.service = scannerService;
        this.threadId = -1;
        this.lock = new Object();
        this.replyHandler = handler;
        this.threadId = id;
        this.paths = pathList;
        Thread thread = new Thread(null, this, "thread_" + id);
        // The lowest priority keeps counting behind UI work.
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
        // The loop waits again after an interrupt or an early wake, so the handler is never built
        // on a null looper.
        synchronized (this.lock) {
            while (this.looper == null)
                try {
                    this.lock.wait();
                } catch (InterruptedException interruptedException) {
                }
        }
        this.workerHandler = new FileCountHandler(this, this.looper, scannerService);
    }
    
    /**
     * Returns the regular files found here plus those found by recursion; directories handed off
     * add nothing to the result. Returns 0 when list gives null, as for a path that is not a
     * directory or cannot be read, and as soon as the service is marked destroyed.
     */
    final int countFiles(File dir) {
        String[] names = dir.list();
        if (names != null) {
            String dirPath = dir.getAbsolutePath();
            int count = 0;
            for (String name : names) {
                if (this.service.destroyed)
                    return 0;
                this.currentFile = new File(dirPath + "/" + name);
                this.currentPath = (dirPath + "/" + name);
                if (this.currentFile.isFile()) {
                    count++;
                    if (FileScannerService.matchesFilter(this.service, name))
                        this.service.matches.add(dirPath + "/" + name);
                } else if (!name.endsWith(".trash-0")) {
                    boolean dispatch = false;
                    // Testing and raising startCount under one lock keeps two threads from both
                    // taking the last of four slots: at 3, one thread raises it to 4 and the next
                    // thread recurses itself.
                    synchronized (this.service.lock) {
                        if (FileScannerService.startCount < 4)
                            dispatch = true;
                        if (dispatch)
                            FileScannerService.startCount = 1 + FileScannerService.startCount;
                    }
                    if (dispatch) {
                        // 并发数未满时把子目录交给replyHandler分派
                        Bundle bundle = new Bundle();
                        bundle.putString("path", this.currentFile.getAbsolutePath());

                        Message message = this.replyHandler.obtainMessage();
                        message.setData(bundle);
                        message.what = 0;
                        this.replyHandler.sendMessage(message);
                    } else {
                        count += countFiles(this.currentFile);
                        if (this.service.destroyed)
                            return 0;
                    }
                }
            }
            return count;
        }
        return 0;
    }
    
    public final Handler getHandler() {
        return this.workerHandler;
    }
    
    public final void run() {
        synchronized (this.lock) {
            Looper.prepare();
            this.looper = Looper.myLooper();
            this.lock.notifyAll();
        }
        Looper.loop();
    }
    
    private String currentPath;
    private File currentFile;
    private Looper looper;   // 计数线程的Looper
    private final Object lock;
    private Handler workerHandler;   // counterThread的handler
    private ArrayList paths;
    final FileScannerService service;   // fileScannerService实例
    int threadId;   // 计算root文件线程的Id
    Handler replyHandler;   // 接收子目录分派和计数结果消息的handler
}
