package net.calrorex.fileexplorer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Opens a file in whatever app views its type. With no such app, startActivity's
 * ActivityNotFoundException reaches the caller.
 */
public final class FileOpener {
	private FileOpener() {
	}

	public static void open(Context context, String path) {
		String mimeType = FileTypes.getMimeType(path);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// An extension FileTypes does not know is offered to any viewer.
		intent.setDataAndType(Uri.fromFile(new File(path)), mimeType != null ? mimeType : "*/*");
		context.startActivity(intent);
	}
}
