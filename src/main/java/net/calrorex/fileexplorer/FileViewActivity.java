package net.calrorex.fileexplorer;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elterio.FileExplorer.FragmentChangeActivity;
import com.elterio.FileExplorer.OperationCheck;
import com.elterio.FileExplorer.provider.FileListAdapter;
import com.elterio.FileExplorer.provider.PathItem;
import com.elterio.FileExplorer.util.ZipUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The device tab: lists one folder, folders first, starting at the Settings start path. A tap
 * opens a folder or a file, Back goes up until the start folder, and a long press adds or removes
 * the row as a favorite. While the main screen's share action mode runs, a tap selects the row's
 * path instead. The folder is listed again when files are deleted and when the main screen is back
 * from Settings.
 */
public class FileViewActivity extends Fragment implements OperationCheck,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	/**
	 * Set by the main screen before refreshIfFileRemoved() when a file it made is gone; only then
	 * does that method list the folder again.
	 */
	public static boolean fileRemoved;
	private String currentPath;
	private final ArrayList<PathItem> items = new ArrayList<PathItem>();
	private final ArrayList<String> selectedPaths = new ArrayList<String>();
	private FileListAdapter adapter;
	private final BroadcastReceiver deletedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refresh();
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.file_view, container, false);
		ListView list = (ListView) view.findViewById(R.id.file_view_list);
		list.setEmptyView(view.findViewById(R.id.file_view_empty));
		adapter = new FileListAdapter(getActivity(), items, new FileIconHelper(getActivity(), selectedPaths));
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
		Settings.getInstance(getActivity());
		currentPath = Settings.getDefaultPath();
		refresh();
		getActivity().registerReceiver(deletedReceiver, new IntentFilter("com.youba.action.files_deleted"));
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(deletedReceiver);
	}

	/** Lists the folder again once after Settings returns, which may change what is shown. */
	@Override
	public void onResume() {
		super.onResume();
		FragmentChangeActivity main = (FragmentChangeActivity) getActivity();
		if (main.canGoBack()) {
			main.disableGoBack();
			refresh();
		}
	}

	/** The folder shown. */
	public final String getCurrentPath() {
		return currentPath;
	}

	/** Shows the folder and puts its path on the main screen's path line. */
	public final void showFolder(String path) {
		currentPath = path;
		refresh();
		((FragmentChangeActivity) getActivity()).setPath(path);
	}

	/** Lists the shown folder again, hidden files only when Settings shows them. */
	public final void refresh() {
		items.clear();
		File[] files = new File(currentPath).listFiles();
		if (files != null) {
			for (File file : files) {
				if (!file.isHidden() || Settings.isShowHidden()) {
					PathItem item = new PathItem();
					item.finfo = Util.getFileInfo(file.getPath());
					items.add(item);
				}
			}
		}
		Collections.sort(items, new Comparator<PathItem>() {
			public int compare(PathItem left, PathItem right) {
				if (left.finfo.isDir != right.finfo.isDir) {
					return left.finfo.isDir ? -1 : 1;
				}
				return left.finfo.fileName.compareToIgnoreCase(right.finfo.fileName);
			}
		});
		adapter.notifyDataSetChanged();
	}

	public final void refreshIfFileRemoved() {
		if (fileRemoved) {
			fileRemoved = false;
			refresh();
		}
	}

	/** Extracts the archive into its own folder and shows that folder. */
	public final void extractHere(String path) {
		String folder = new File(path).getParent();
		try {
			ZipUtils.extractArchive(path, folder);
		} catch (Exception ex) {
			Log.e("FileViewActivity", "fail to extract " + path + ": " + ex);
		}
		showFolder(folder);
	}

	/** Goes up one folder; false at the start folder (or the root), so Back opens the menu. */
	@Override
	public final boolean canProceed() {
		String parent = new File(currentPath).getParent();
		if (parent == null || new File(currentPath).equals(new File(Settings.getDefaultPath()))) {
			return false;
		}
		showFolder(parent);
		return true;
	}

	public final ArrayList<String> getSelectedPaths() {
		return selectedPaths;
	}

	public final void clearSelection() {
		selectedPaths.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileInfo info = items.get(position).finfo;
		if (((FragmentChangeActivity) getActivity()).getActionMode() != null) {
			if (!selectedPaths.remove(info.filePath)) {
				selectedPaths.add(info.filePath);
			}
			adapter.notifyDataSetChanged();
		} else if (info.isDir) {
			showFolder(info.filePath);
		} else {
			try {
				FileOpener.open(getActivity(), info.filePath);
			} catch (ActivityNotFoundException ex) {
				Log.e("FileViewActivity", "fail to view file: " + ex);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		FileInfo info = items.get(position).finfo;
		FavoriteDatabase favorites = FavoriteDatabase.getInstance();
		if (favorites.isFavorite(info.filePath)) {
			favorites.deleteFavoriteByLocation(info.filePath);
		} else {
			favorites.addFavorite(info.fileName, info.filePath);
		}
		return true;
	}
}
