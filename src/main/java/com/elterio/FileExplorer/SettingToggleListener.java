package com.elterio.FileExplorer;

import android.widget.CompoundButton;

import net.calrorex.fileexplorer.SettingsHelper;

/**
 * Writes the checkbox state through SettingsHelper as the option's enabled flag.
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
        // getInstance is called for its side effect before the static setter; its return value is
        // unused.
        SettingsHelper.getInstance(activity.context);
        SettingsHelper.setOptionEnabled(flag);
    }

    final SettingActivity activity;
}
