/*
 * Runs on a counting thread's looper and counts the files under a directory path sent to it. For a
 * message with what 4 that carries a path, it adds the count to the service's activeCount, lowers
 * the shared startCount, and then sends a what 1 reply with the path and the thread id to the
 * thread's reply handler.
 */
package com.elterio.FileExplorer.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;

final class FileCountHandler extends Handler {   // 计算root文件的counterThread的handler

	FileCountHandler(FileCountThread countThread,
			Looper looper, FileScannerService scannerService) {
		super(looper);
		this.counter = countThread;
		this.service = scannerService;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		String path = message.getData().getString("path");
		switch (message.what) {
		default:
			break;
		case 4:
			// A message without a path is dropped and gets no reply.
			if (path != null) {
				File file = new File(path);
				int i = counter.countFiles(file);
				// Other counting threads share both counters, so they change only while this code
				// holds the service lock.
				synchronized (counter.service.lock) {
					counter.service.activeCount = i + counter.service.activeCount;
					FileScannerService.startCount = -1 + FileScannerService.startCount;
				}
				Message reply = counter.replyHandler.obtainMessage();
				reply.what = 1;
				Bundle bundle = new Bundle();
				bundle.putString("path", file.getAbsolutePath());
				bundle.putInt("tag", counter.threadId);
				reply.setData(bundle);
				reply.what = 1;
				counter.replyHandler.sendMessage(reply);
			}
		}
	}

	final FileCountThread counter;
	final FileScannerService service;
}
