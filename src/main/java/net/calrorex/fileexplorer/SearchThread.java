/*
 * Starts a minimum-priority background thread with its own message loop. The constructor blocks
 * until that thread has created its Looper, so getLooper returns non-null once construction
 * finishes.
 */
package net.calrorex.fileexplorer;

import android.os.Looper;

final class SearchThread implements Runnable {
	private Looper looper;
	private final Object lock;
	final SearchActivity searchActivity;

	public SearchThread(SearchActivity activityref) {
		this.searchActivity = activityref;
		lock = new Object();
		Thread thread = new Thread(null, this, "com_examplesoft_FileExplorersearch_thread");
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
		synchronized (lock) {
			while (looper == null) {
				try {
					// Interrupts are swallowed, and the loop waits again until the looper is set.
					lock.wait();
				} catch (InterruptedException interruptedexception) {
				}
			}
		}
	}

	public final Looper getLooper() {
		return looper;
	}

	@Override
	public final void run() {
		synchronized (lock) {
			Looper.prepare();
			looper = Looper.myLooper();
			// The looper is published under the lock before waking the constructor; Looper.loop
			// then blocks this thread for as long as the loop runs.
			lock.notifyAll();
		}
		Looper.loop();
	}
}
