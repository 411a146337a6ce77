/*
 * Saves each checked-state change of a checkbox as the show-hidden setting through Settings; the
 * stored SettingActivity only supplies the context passed to getInstance.
 */
package com.elterio.FileExplorer;

import android.widget.CompoundButton;

import net.calrorex.fileexplorer.Settings;

/**
 * Writes the checkbox state through Settings as the option's enabled flag.
 */
final class SettingToggleListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    SettingToggleListener(SettingActivity activity1)
    {
        super();
        activity = activity1;
    }

    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        Settings.getInstance(activity.appContext);
        Settings.setShowHidden(flag);
    }

    final SettingActivity activity;
}
