package com.elterio.FileExplorer.util;

/**
 * Receives UpdateChecker's answer on the main thread: a state (0 up to date, 1 a newer version,
 * 2 a newer version marked required), or an error when the descriptor could not be had.
 */
public interface UpdateListener {
	void onUpdateResult(int state);

	void onUpdateError();
}
