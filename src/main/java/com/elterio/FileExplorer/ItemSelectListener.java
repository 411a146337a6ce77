/*
 * Applies a view mode picked from an ItemPickerDialog list by saving it through Settings, then
 * asks SettingActivity to refresh its mode label.
 */
package com.elterio.FileExplorer;

import android.view.View;
import android.widget.AdapterView;

import com.elterio.FileExplorer.views.ItemPickerDialog;

import net.calrorex.fileexplorer.Settings;

final class ItemSelectListener
    implements android.widget.AdapterView.OnItemClickListener
{

    ItemSelectListener(SettingActivity activity1)
    {
        super();
        activity = activity1;
    }

    /**
     * The picker dialog is read from the list's tag, so the list must be tagged with its dialog
     * before any click arrives.
     */
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        ((ItemPickerDialog)adapterview.getTag()).dismiss();
        // Position 0 stores mode 1 and position 1 stores mode 2; position 2 or any other position
        // stores nothing, but the label is still refreshed.
        switch(i)
        {
        case 2:
        default:
            break;

        case 0:
            Settings.getInstance(activity.appContext);
            Settings.setViewMode(1);
            break;

        case 1:
            Settings.getInstance(activity.appContext);
            Settings.setViewMode(2);
            break;
        }
        activity.refreshModeLabel();
    }

    final SettingActivity activity;
}
