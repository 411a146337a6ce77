/*
 * Receives storage media broadcasts and compares each action with bad removal, removed, mounted
 * and unmounted. Every branch is empty, so no action has any effect.
 */
package com.elterio.FileExplorer.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SDcardLinsenerReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(Intent.ACTION_MEDIA_BAD_REMOVAL)){

		}else if(intent.getAction().equals(Intent.ACTION_MEDIA_REMOVED)){

		}else if(intent.getAction().equals(Intent.ACTION_MEDIA_MOUNTED)){

		}else if(intent.getAction().equals(Intent.ACTION_MEDIA_UNMOUNTED)){

		}
	}
}
