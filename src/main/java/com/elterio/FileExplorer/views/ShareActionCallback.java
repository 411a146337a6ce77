/*
 * Share action mode of the main screen: while it is on, taps in the device browser select files;
 * its Share item sends the selected files through a chooser, its Delete item hands them to
 * DeleteFilesService, and ending it clears the selection.
 */
package com.elterio.FileExplorer.views;

import android.content.Intent;
import android.net.Uri;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.elterio.FileExplorer.FragmentChangeActivity;
import com.elterio.FileExplorer.R;
import com.elterio.FileExplorer.util.DeleteFilesService;

import java.io.File;
import java.util.ArrayList;

import net.calrorex.fileexplorer.FileViewActivity;

/**
 * The activity keeps the running ActionMode, and FileViewActivity treats taps as selection only
 * while that mode is non-null.
 */
public class ShareActionCallback implements ActionMode.Callback {
    private final FragmentChangeActivity activity;

    public ShareActionCallback(FragmentChangeActivity activity) {
        this.activity = activity;
    }

    public final void showActionMode() {
        activity.setActionMode(activity.startActionMode(this));
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle(R.string.menu_share);
        menu.add(R.string.menu_share);
        // Delete gets item id 1, which onActionItemClicked tests; every other item is handled as
        // Share.
        menu.add(0, 1, 0, R.string.menu_delete);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returns false because the menu is never changed after creation.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == 1) {
            // A fresh copy of the selection goes into the intent, because mode.finish() leads to
            // onDestroyActionMode, which clears the fragment's list.
            activity.startService(new Intent(activity, DeleteFilesService.class).putStringArrayListExtra("files",
                    new ArrayList<String>(((FileViewActivity) activity.getCurrentFragment()).getSelectedPaths())));
            mode.finish();
            return true;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        for (String path : ((FileViewActivity) activity.getCurrentFragment()).getSelectedPaths())
            uris.add(Uri.fromFile(new File(path)));
        // A single Uri uses ACTION_SEND. Any other count uses ACTION_SEND_MULTIPLE, so three
        // selected files send three file Uris, and an empty selection sends an empty list.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE).setType("*/*");
        if (uris.size() == 1)
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // The chooser takes the tapped item's title.
        activity.startActivity(Intent.createChooser(intent, item.getTitle()));
        mode.finish();
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        ((FileViewActivity) activity.getCurrentFragment()).clearSelection();
        // With the mode cleared, taps in the device list open rows again instead of selecting
        // them.
        activity.setActionMode(null);
    }
}
