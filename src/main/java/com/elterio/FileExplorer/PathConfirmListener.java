/*
 * When the dialog is confirmed, reads the typed path from an EditText. It saves the path as the
 * default and shows it in the activity's nameText only if it names an existing directory. The
 * dialog is dismissed in every case.
 */
package com.elterio.FileExplorer;

import android.content.DialogInterface;
import android.widget.EditText;

import java.io.File;

import net.calrorex.fileexplorer.Settings;

final class PathConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    PathConfirmListener(SettingActivity activity1, EditText edittext)
    {
        super();
        activity = activity1;
        pathInput = edittext;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Example: " /sdcard/ " trims to "/sdcard/" and then becomes "/sdcard"; a lone "/" stays
        // "/".
        String s = pathInput.getText().toString().trim();
        String s1;
        // strip a trailing slash, except for the root path "/"
        if(s.length() == 1 || !s.endsWith("/"))
            s1 = s;
        else
            s1 = s.substring(0, s.length() - 1);
        // An empty entry gives a File that does not exist, so nothing is saved and the label keeps
        // its old text.
        File file = new File(s1);
        if(file.exists() && file.isDirectory())
        {
            Settings.getInstance(activity.appContext);
            Settings.setDefaultPath(s1);
            activity.nameText.setText(s1);
        }
        dialoginterface.dismiss();
    }

    final SettingActivity activity;
    final EditText pathInput;
}
