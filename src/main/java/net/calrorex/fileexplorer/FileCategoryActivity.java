package net.calrorex.fileexplorer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.IntentFilter;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elterio.FileExplorer.FileCategory;
import com.elterio.FileExplorer.FragmentChangeActivity;
import com.elterio.FileExplorer.OperationCheck;
import com.elterio.FileExplorer.provider.FileCursorAdapter;
import com.elterio.FileExplorer.provider.MyFilesProvider;

import java.io.File;

/**
 * The tab for every category but Device and WIFI: Favorite lists FavoriteDatabase's rows, Music,
 * Video and Picture their MediaStore tables, Doc, Zip and Apk the files table matched on the path
 * as MenuFragment counts them. Each cursor holds the path in column 2, where FileCursorAdapter
 * reads it. The list reloads on media and scan broadcasts (MediaScanReceiver) and when the
 * favorites change.
 */
public class FileCategoryActivity extends Fragment implements OperationCheck, FavoriteDatabaseListener,
		AdapterView.OnItemClickListener {
	FragmentChangeActivity mainActivity;
	/** Answers the category on show, which MediaScanReceiver hands to the menu. */
	final Selector selector = new Selector();
	private SearchCategory category;
	private FavoriteDatabase favoriteDatabase;
	private FileCursorAdapter adapter;
	private final MediaScanReceiver scanReceiver = new MediaScanReceiver(this, (byte) 0);

	final class Selector {
		FileCategory getSelection() {
			if (isHidden()) {
				// Device or WIFI is on show instead of this list.
				return mainActivity.getSupportFragmentManager().findFragmentById(R.id.file_view).isHidden()
						? FileCategory.WIFI : FileCategory.DEVICE;
			}
			switch (category) {
				case Favorite:
					return FileCategory.FAVORITE;
				case Music:
					return FileCategory.MUSIC;
				case Video:
					return FileCategory.VIDEO;
				case Picture:
					return FileCategory.IMAGE;
				case Doc:
					return FileCategory.DOCUMENT;
				case Zip:
					return FileCategory.ZIP;
				default:
					return FileCategory.APK;
			}
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mainActivity = (FragmentChangeActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.file_category, container, false);
		ListView list = (ListView) view.findViewById(R.id.file_category_list);
		list.setEmptyView(view.findViewById(R.id.file_category_empty));
		adapter = new FileCursorAdapter(getActivity(), null, new FileIconHelper(getActivity()));
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		favoriteDatabase = new FavoriteDatabase(getActivity(), this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
		filter.addDataScheme("file");
		getActivity().registerReceiver(scanReceiver, filter);
		getActivity().registerReceiver(scanReceiver, new IntentFilter("com.youba.action.finished_scanner_files_aciton"));
		return view;
	}

	/** Loads the list again once after Settings returns, which may change how rows show. */
	@Override
	public void onResume() {
		super.onResume();
		if (mainActivity.canGoBackCategory()) {
			mainActivity.disableGoBackCategory();
			refresh();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(scanReceiver);
		adapter.changeCursor(null);
	}

	/** Picks the list to show and loads it. */
	public final void setCategory(SearchCategory category) {
		this.category = category;
		refresh();
	}

	public final void refresh() {
		if (category == null) {
			return;
		}
		Cursor cursor;
		String[] columns = { "_id", "title", "_data" };
		Uri files = FragmentChangeActivity.DEBUG_FLAG ? MyFilesProvider.contentUri : Uri.parse("content://media/external/file");
		switch (category) {
			case Favorite:
				cursor = favoriteDatabase.queryFavorites(new String[] { "_id", "title", "location" }, null, null);
				break;
			case Music:
				cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null);
				break;
			case Video:
				cursor = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, columns, null, null);
				break;
			case Picture:
				cursor = query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null);
				break;
			case Doc:
				StringBuilder selection = new StringBuilder();
				java.util.ArrayList<String> patterns = new java.util.ArrayList<String>();
				for (String ext : Util.docExtensions) {
					// Log files are left out, as in the menu's count.
					if (!ext.equals(".log")) {
						selection.append(selection.length() > 0 ? " OR " : "").append("(_data LIKE ?)");
						patterns.add("%" + ext);
					}
				}
				cursor = query(files, columns, selection.toString(), patterns.toArray(new String[0]));
				break;
			case Zip:
				cursor = query(files, columns, "_data LIKE ? or _data LIKE ?", new String[] { "%zip", "%rar" });
				break;
			default:
				cursor = query(files, columns, "_data LIKE ?", new String[] { "%.apk" });
				break;
		}
		adapter.changeCursor(cursor);
	}

	private Cursor query(Uri uri, String[] columns, String selection, String[] args) {
		return getActivity().getContentResolver().query(uri, columns, selection, args, null);
	}

	@Override
	public void onFavoriteDatabaseChanged() {
		refresh();
	}

	/** A folder opens in the device tab; a file opens in its viewer. */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Cursor cursor = (Cursor) adapter.getItem(position);
		String path = cursor.getString(2);
		if (new File(path).isDirectory()) {
			((FileViewActivity) mainActivity.getCurrentFragment()).showFolder(path);
			mainActivity.switchTab(FileCategory.DEVICE);
		} else {
			try {
				FileOpener.open(mainActivity, path);
			} catch (ActivityNotFoundException ex) {
				Log.e("FileCategoryActivity", "fail to view file: " + ex);
			}
		}
	}

	@Override
	public final boolean canProceed() {
		return false;
	}
}
