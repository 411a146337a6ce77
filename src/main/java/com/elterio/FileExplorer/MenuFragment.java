/*
 * Builds the side menu of file categories, highlights the chosen row and shows how many files of
 * each media and file type exist. A click on a row goes to switchTo, which hands the category to
 * FragmentChangeActivity.switchTab. Highlighting is done separately by updateSelection, which also
 * records currentType. Counts come either from a caller's FileCount map through showCounts or from
 * fresh content-provider queries in refreshCounts, which ScanStateReceiver runs when a scan
 * finishes. The row fields are only filled in onCreateView, so every method that touches them must
 * run after it, and the receivers registered there are unregistered in onDestroyView.
 */
package com.elterio.FileExplorer;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elterio.FileExplorer.provider.MyFilesProvider;

import java.util.HashMap;
import java.util.HashSet;

import net.calrorex.fileexplorer.FileCount;
import net.calrorex.fileexplorer.SearchCategory;
import net.calrorex.fileexplorer.Util;

public class MenuFragment extends Fragment implements View.OnClickListener {
	private RelativeLayout deviceLayout;
	private RelativeLayout favoriteLayout;
	private RelativeLayout wifiLayout;
	private RelativeLayout musicLayout;
	private RelativeLayout videoLayout;
	private RelativeLayout imageLayout;
	private RelativeLayout documentLayout;
	private RelativeLayout zipLayout;
	private RelativeLayout apkLayout;
	ProgressBar progressBar;
	/**
	 * Starts as DEVICE, so the updateSelection(DEVICE) call in onActivityCreated lights the device
	 * row but reports no change.
	 */
	private FileCategory currentType = FileCategory.DEVICE;
	/**
	 * Listens for the scan start and finish broadcasts. It is registered in onCreateView and
	 * unregistered in onDestroyView, once per registration.
	 */
	private final BroadcastReceiver scanReceiver = new ScanStateReceiver(this);
	
	/**
	 * Returns the number of files in one search category by querying a content provider. Music,
	 * Video and Picture ask MediaStore for count(*) and read the first column of the first row.
	 * Doc, Zip and Apk instead match suffixes of the _data path column and use the cursor's row
	 * count. Categories not handled here yield 0. Every query runs synchronously on the calling
	 * thread.
	 */
	private int countFiles(SearchCategory type) {
		int count = 0;
		Cursor cursor = null;
		// Music reads and closes its own cursor and returns at once, so it never reaches the
		// shared tail below; a null cursor counts as 0.
		if (type == SearchCategory.Music) {
			cursor = getActivity().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					new String[] { "count(*)" }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToNext()) {
					count = cursor.getInt(0);
				}
				cursor.close();
			}
			return count;
		} else if (type == SearchCategory.Video) {
			cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					new String[] {"count(*)"}, null, null, null);
		} else if (type == SearchCategory.Picture) {
			cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] {"count(*)"}, null, null, null);
		} else if (type == SearchCategory.Doc) {
			// Builds an OR of LIKE clauses against the file path column, one per document
			// extension.
			HashSet<String> docsSet = (HashSet<String>) Util.docExtensions;
			StringBuilder selection = new StringBuilder();
			for (String ext : docsSet) {
				// Log files are left out of the document count.
				if (ext.equals(".log")) {
					 continue; 
				}
				selection.append("(_data LIKE '%" + ext + "') OR "); 
			} 
			// Drops the trailing " OR " by keeping everything up to the last closing bracket. For
			// .pdf and .txt the builder holds "(_data LIKE '%.pdf') OR (_data LIKE '%.txt') OR ",
			// and SEL becomes "(_data LIKE '%.pdf') OR (_data LIKE '%.txt')".
			String SEL = selection.substring(0, selection.lastIndexOf(")") + 1);
			// When DEBUG_FLAG is set the query goes to MyFilesProvider instead of the external
			// media files table; Zip and Apk use the same switch. A null cursor counts as 0.
			Cursor cur = getActivity().getContentResolver().query(
					 FragmentChangeActivity.DEBUG_FLAG ? MyFilesProvider.contentUri : Uri.parse("content://media/external/file"),
					null, SEL, null, null);
			int c = 0;
			if (cur != null) {
				c = cur.getCount();
				cur.close();
			}
			return c;
		} else if (type == SearchCategory.Zip) {
			Cursor cur = getActivity().getContentResolver().query(
					FragmentChangeActivity.DEBUG_FLAG ? MyFilesProvider.contentUri : Uri.parse("content://media/external/file"),
					null, "_data LIKE '%zip' or _data LIKE '%rar'", null, null);
			if (cur != null) {
				count = cur.getCount();
				cur.close();
			}
			return count;
		} else if (type == SearchCategory.Apk) {
			Cursor cur = getActivity().getContentResolver().query(
					FragmentChangeActivity.DEBUG_FLAG ? MyFilesProvider.contentUri : Uri.parse("content://media/external/file"),
					null, "_data LIKE '%.apk'", null, null);
			if (cur != null) {
				count = cur.getCount();
				cur.close();
			}
			return count;
		}
		// Shared tail for Video and Picture: a null cursor or an empty result leaves count at 0.
		if (cursor != null) {
			if (cursor.moveToNext()) {
				count = cursor.getInt(0);
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * Asks the hosting FragmentChangeActivity to show the category. It does nothing when the
	 * fragment is detached or hosted by another activity type, and it never moves the highlight
	 * itself.
	 */
	private void switchTo(FileCategory fc) {
		if (getActivity() == null) {
			return;
		}
		
		if (getActivity() instanceof FragmentChangeActivity) {
			final FragmentChangeActivity fca = (FragmentChangeActivity) getActivity();
			fca.switchTab(fc); 
		}
	}
	
	public final FileCategory getCurrentType() { return this.currentType; }
	
	/**
	 * Fills the six count labels from a map keyed by SearchCategory whose values are FileCount
	 * objects. Each of Music, Video, Picture, Doc, Zip and Apk must be present: for a missing key
	 * the cast yields null, and reading count then throws NullPointerException. Each long count is
	 * boxed and passed as the format argument of files_description.
	 */
	public final void showCounts(HashMap countMap) {
		final TextView musicCount = (TextView) musicLayout.findViewById(R.id.tv_file_counts_music);
		musicCount.setText(getString(R.string.files_description, Long.valueOf(((FileCount) countMap.get(SearchCategory.Music)).count)));
		final TextView videoCount = (TextView) videoLayout.findViewById(R.id.tv_file_counts_video);
		videoCount.setText(getString(R.string.files_description, Long.valueOf(((FileCount) countMap.get(SearchCategory.Video)).count)));
		final TextView pictureCount = (TextView) imageLayout.findViewById(R.id.tv_file_counts_pic);
		pictureCount.setText(getString(R.string.files_description, Long.valueOf(((FileCount) countMap.get(SearchCategory.Picture)).count)));
		final TextView documentCount = (TextView) documentLayout.findViewById(R.id.tv_file_counts_doc);
		documentCount.setText(getString(R.string.files_description, Long.valueOf(((FileCount) countMap.get(SearchCategory.Doc)).count)));
		final TextView zipCount = (TextView)  zipLayout.findViewById(R.id.tv_file_counts_zip);
		zipCount.setText(getString(R.string.files_description, Long.valueOf(((FileCount) countMap.get(SearchCategory.Zip)).count)));
		final TextView apkCount = (TextView) apkLayout.findViewById(R.id.tv_file_counts_apk);
		apkCount.setText(getString(R.string.files_description, Long.valueOf(((FileCount) countMap.get(SearchCategory.Apk)).count)));
	}
	
	/**
	 * Highlights exactly one row for type and records type as currentType. The rows are redrawn on
	 * every call, but the result is true only when type differs from the previous value.
	 */
	public final boolean updateSelection(FileCategory type) {
		boolean changed = false;

		// Every row is first reset to the inactive background with its first child hidden, so
		// after the switch only the chosen row is active. Each row's first child is the view that
		// gets toggled, so the layouts must keep that child first.
		deviceLayout.setBackgroundResource(R.drawable.menu_background_selector);
		deviceLayout.getChildAt(0).setVisibility(View.GONE);
		favoriteLayout.setBackgroundResource(R.drawable.menu_background_selector);
		favoriteLayout.getChildAt(0).setVisibility(View.GONE);
		wifiLayout.setBackgroundResource(R.drawable.menu_background_selector);
		wifiLayout.getChildAt(0).setVisibility(View.GONE);
		musicLayout.setBackgroundResource(R.drawable.menu_background_selector);
		musicLayout.getChildAt(0).setVisibility(View.GONE);
		videoLayout.setBackgroundResource(R.drawable.menu_background_selector);
		videoLayout.getChildAt(0).setVisibility(View.GONE);
		imageLayout.setBackgroundResource(R.drawable.menu_background_selector);
		imageLayout.getChildAt(0).setVisibility(View.GONE);
		documentLayout.setBackgroundResource(R.drawable.menu_background_selector);
		documentLayout.getChildAt(0).setVisibility(View.GONE);
		this.zipLayout.setBackgroundResource(R.drawable.menu_background_selector); 
		zipLayout.getChildAt(0).setVisibility(View.GONE);
		apkLayout.setBackgroundResource(R.drawable.menu_background_selector);
		apkLayout.getChildAt(0).setVisibility(View.GONE);

		switch (type) {
		case DEVICE:
			deviceLayout.setBackgroundResource(R.drawable.menu_background_active_selector);
			deviceLayout.getChildAt(0).setVisibility(View.VISIBLE);
			break;
		case FAVORITE:
			favoriteLayout.setBackgroundResource(R.drawable.menu_background_active_selector);
			favoriteLayout.getChildAt(0).setVisibility(View.VISIBLE);
			break;
		case WIFI:
			wifiLayout.setBackgroundResource(R.drawable.menu_background_active_selector);
			wifiLayout.getChildAt(0).setVisibility(View.VISIBLE);
			break;
		case MUSIC:
			musicLayout.setBackgroundResource(R.drawable.menu_background_active_selector);
			musicLayout.getChildAt(0).setVisibility(View.VISIBLE);
			break;
		case VIDEO:
			videoLayout.setBackgroundResource(R.drawable.menu_background_active_selector);
			videoLayout.getChildAt(0).setVisibility(View.VISIBLE);
			break;
		case IMAGE:
			imageLayout.setBackgroundResource(R.drawable.menu_background_active_selector);
			imageLayout.getChildAt(0).setVisibility(View.VISIBLE);
			break;
		case DOCUMENT:
			documentLayout.setBackgroundResource(R.drawable.menu_background_active_selector);
			documentLayout.getChildAt(0).setVisibility(View.VISIBLE);
			break;
		case ZIP:
			this.zipLayout.setBackgroundResource(R.drawable.menu_background_active_selector);
			zipLayout.getChildAt(0).setVisibility(View.VISIBLE);
			break;
		case APK:
			apkLayout.setBackgroundResource(R.drawable.menu_background_active_selector);
			apkLayout.getChildAt(0).setVisibility(View.VISIBLE);
			break;
		}
		if (currentType != type) {
			currentType = type;
			changed = true;
		}
		
		return changed;
	}
	
	/**
	 * Returns the same field as getCurrentType.
	 */
	public final FileCategory getSelectedType() {
		return currentType;
	}
	
	/**
	 * Recounts all six categories through countFiles and writes the results into their labels.
	 * This runs six provider queries on the calling thread, and it is what ScanStateReceiver calls
	 * when a scan finishes.
	 */
	public final void refreshCounts() {
		final TextView musicCount = (TextView) musicLayout .findViewById(R.id.tv_file_counts_music);
		musicCount.setText(getString(R.string.files_description, Integer.valueOf(countFiles(SearchCategory.Music))));
		final TextView videoCount = (TextView) videoLayout.findViewById(R.id.tv_file_counts_video);
		videoCount.setText(getString(R.string.files_description, Integer.valueOf(countFiles(SearchCategory.Video))));
		final TextView pictureCount = ((TextView) imageLayout .findViewById(R.id.tv_file_counts_pic));
		pictureCount.setText(getString(R.string.files_description, Integer.valueOf(countFiles(SearchCategory.Picture))));
		final TextView docCount = ((TextView) documentLayout.findViewById(R.id.tv_file_counts_doc));
		docCount.setText(getString(R.string.files_description, Integer.valueOf(countFiles(SearchCategory.Doc))));
		final TextView zipCount = ((TextView) this.zipLayout.findViewById(R.id.tv_file_counts_zip));
		zipCount.setText(getString(R.string.files_description, Integer.valueOf(countFiles(SearchCategory.Zip))));
		final TextView apkCount = ((TextView) apkLayout.findViewById(R.id.tv_file_counts_apk));
		apkCount.setText(getString(R.string.files_description, Integer.valueOf(countFiles(SearchCategory.Apk))));
	}

	/**
	 * Registered for the files-deleted broadcast only when DEBUG_FLAG is off, and onDestroyView
	 * tests the same flag.
	 */
	BroadcastReceiver fileRemovedReceiver = new FilesDeletedReceiver(this);
	
	/**
	 * The row views exist by now, so the initial highlight can be applied to the device row and the
	 * first counts shown.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		updateSelection(FileCategory.DEVICE);
		refreshCounts();
	}

	/**
	 * Maps each row's view id to its category and forwards it to switchTo; ids not listed here are
	 * ignored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_device:
			switchTo(FileCategory.DEVICE);
			break;
		case R.id.layout_favorite:
			switchTo(FileCategory.FAVORITE);
			break;
		case R.id.layout_wifi:
			switchTo(FileCategory.WIFI);
			break;
		case R.id.layout_music:
			switchTo(FileCategory.MUSIC);
			break;
		case R.id.layout_video:
			switchTo(FileCategory.VIDEO);
			break;
		case R.id.layout_image:
			switchTo(FileCategory.IMAGE);
			break;
		case R.id.layout_doc:
			switchTo(FileCategory.DOCUMENT);
			break;
		case R.id.layout_zip:
			switchTo(FileCategory.ZIP);
			break;
		case R.id.layout_apk:
			switchTo(FileCategory.APK);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout parameters of fragment_menu's root are not
		// resolved against container.
		View view = inflater.inflate(R.layout.fragment_menu, null);
		deviceLayout = (RelativeLayout) view.findViewById(R.id.layout_device);
		favoriteLayout = (RelativeLayout) view.findViewById(R.id.layout_favorite);
		wifiLayout = (RelativeLayout) view.findViewById(R.id.layout_wifi);
		musicLayout = (RelativeLayout) view.findViewById(R.id.layout_music);
		videoLayout = (RelativeLayout) view.findViewById(R.id.layout_video);
		imageLayout = (RelativeLayout) view.findViewById(R.id.layout_image);
		documentLayout = (RelativeLayout) view.findViewById(R.id.layout_doc);
		this.zipLayout = (RelativeLayout) view.findViewById(R.id.layout_zip);
		apkLayout = (RelativeLayout) view.findViewById(R.id.layout_apk);
		
		progressBar = (ProgressBar) view.findViewById(R.id.scan_bar);
		
		// In debug mode the per-category count labels are hidden; otherwise they are shown.
		TextView musicDesc = (TextView) musicLayout.findViewById(R.id.tv_file_counts_music);
		musicDesc.setVisibility(FragmentChangeActivity.DEBUG_FLAG ? View.GONE : View.VISIBLE);
		TextView videoDesc = (TextView) videoLayout.findViewById(R.id.tv_file_counts_video);
		videoDesc.setVisibility(FragmentChangeActivity.DEBUG_FLAG ? View.GONE : View.VISIBLE);
		TextView imageDesc = (TextView) imageLayout.findViewById(R.id.tv_file_counts_pic);
		imageDesc.setVisibility(FragmentChangeActivity.DEBUG_FLAG ? View.GONE : View.VISIBLE);
		TextView docDesc = (TextView) documentLayout.findViewById(R.id.tv_file_counts_doc);
		docDesc.setVisibility(FragmentChangeActivity.DEBUG_FLAG ? View.GONE : View.VISIBLE);
		TextView zipDesc = (TextView) this.zipLayout.findViewById(R.id.tv_file_counts_zip);
		zipDesc.setVisibility(FragmentChangeActivity.DEBUG_FLAG ? View.GONE : View.VISIBLE);
		TextView apkDesc = (TextView) apkLayout.findViewById(R.id.tv_file_counts_apk);
		apkDesc.setVisibility(FragmentChangeActivity.DEBUG_FLAG ? View.GONE : View.VISIBLE);

		deviceLayout.setOnClickListener(this);
		favoriteLayout.setOnClickListener(this);
		wifiLayout.setOnClickListener(this);
		musicLayout.setOnClickListener(this);
		videoLayout.setOnClickListener(this);
		imageLayout.setOnClickListener(this);
		documentLayout.setOnClickListener(this);
		this.zipLayout.setOnClickListener(this);
		apkLayout.setOnClickListener(this);

		// The scan start and finish actions go to scanReceiver, which drives progressBar and
		// refreshCounts.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.youba.action.start_scanner_files_aciton");
		filter.addAction("com.youba.action.finished_scanner_files_aciton");
		getActivity().registerReceiver(scanReceiver, filter);
		// The files-deleted receiver is only registered outside debug mode. onDestroyView checks
		// the same flag, because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		if (!FragmentChangeActivity.DEBUG_FLAG) {			
			filter = new IntentFilter();
			filter.addAction("com.youba.action.files_deleted");
			getActivity().registerReceiver(fileRemovedReceiver, filter);
		}
		return view;
	}
	/**
	 * Unregisters what onCreateView registered. Both calls go through getActivity, so the fragment
	 * must still be attached at this point.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(scanReceiver);
		if (!FragmentChangeActivity.DEBUG_FLAG)
			getActivity().unregisterReceiver(fileRemovedReceiver);
	}
}
