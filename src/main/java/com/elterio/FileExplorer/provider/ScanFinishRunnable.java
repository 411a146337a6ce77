/*
 * Runs on the service handler after the batch insert. It broadcasts search_finish for a search or
 * load_gategory_finish otherwise, follows either one with the scanner-finished action, and then
 * stops the service.
 */
package com.elterio.FileExplorer.provider;

import android.content.Intent;

/**
 * 搜索完成后发广播到主线程
 */
final class ScanFinishRunnable implements Runnable {   // 文件扫描完成后发送消息
	final MediaInsertRunnable batchTask;

	ScanFinishRunnable(MediaInsertRunnable insertRunnable) {
		batchTask = insertRunnable;
	}

	public final void run() {
		if (batchTask.wrapper.service.isSearch) {
			Intent intent = new Intent("com.youba.action.search_finish");
			batchTask.wrapper.service.sendBroadcast(intent);
			Intent intent2 = new Intent(
					"com.youba.action.finished_scanner_files_aciton");
			batchTask.wrapper.service.sendBroadcast(intent2);
		} else {
			Intent intent = new Intent("com.youba.action.load_gategory_finish");
			batchTask.wrapper.service.sendBroadcast(intent);
			Intent intent2 = new Intent(
					"com.youba.action.finished_scanner_files_aciton");
			batchTask.wrapper.service.sendBroadcast(intent2);
		}
		// Stopping comes last, after both broadcasts have been sent.
		batchTask.wrapper.service.stopSelf();
	}
}
