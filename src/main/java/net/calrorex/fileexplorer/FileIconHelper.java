package net.calrorex.fileexplorer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import java.util.Collection;
import java.util.Collections;

/**
 * Sets a file row's type icon from its FileTypes category. In thumbnail view mode (Settings view
 * mode 1) an image file shows a copy of itself, scaled down to about the icon's size. A row whose
 * path is in the given selection shows its select mark.
 */
public class FileIconHelper {
	private final int iconSize;
	private final Collection<String> selectedPaths;

	public FileIconHelper(Context context) {
		this(context, Collections.<String>emptyList());
	}

	public FileIconHelper(Context context, Collection<String> selectedPaths) {
		this.selectedPaths = selectedPaths;
		iconSize = (int) (32 * context.getResources().getDisplayMetrics().density);
	}

	public void setIcon(FileInfo info, ImageView typeIcon, ImageView selectIcon) {
		selectIcon.setVisibility(selectedPaths.contains(info.filePath) ? View.VISIBLE : View.GONE);
		FileType type = FileTypes.getFileType(info.fileName);
		int category = type == null ? 0 : type.category;
		if (FileTypes.isImageType(category) && Settings.getViewMode() == 1) {
			Bitmap thumb = decodeThumbnail(info.filePath);
			if (thumb != null) {
				typeIcon.setImageBitmap(thumb);
				return;
			}
		}
		String name = info.fileName.toLowerCase();
		int icon;
		if (FileTypes.isAudioType(category)) {
			icon = R.drawable.icon_audio;
		} else if (FileTypes.isVideoType(category)) {
			icon = R.drawable.icon_video;
		} else if (FileTypes.isImageType(category)) {
			icon = R.drawable.icon_image;
		} else if (name.endsWith(".zip") || name.endsWith(".rar")) {
			icon = R.drawable.icon_zip;
		} else if (name.endsWith(".apk")) {
			icon = R.drawable.icon_apk;
		} else if (category != 0) {
			icon = R.drawable.icon_doc;
		} else {
			icon = R.drawable.icon_file;
		}
		typeIcon.setImageResource(icon);
	}

	/**
	 * Reads the image's bounds first, then decodes it at the largest power-of-two reduction that
	 * keeps it at least iconSize wide and high. Null when the file cannot be decoded.
	 */
	private Bitmap decodeThumbnail(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= iconSize && options.outHeight / (sample * 2) >= iconSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
