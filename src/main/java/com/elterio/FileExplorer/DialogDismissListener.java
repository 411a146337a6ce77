/*
 * Dismisses the dialog whose button was pressed, whatever the button index; the stored
 * SettingActivity is kept but onClick does not read it.
 */
package com.elterio.FileExplorer;

import android.content.DialogInterface;

final class DialogDismissListener
    implements android.content.DialogInterface.OnClickListener
{

    DialogDismissListener(SettingActivity activity1)
    {
        super();
        activity = activity1;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        dialoginterface.dismiss();
    }

    final SettingActivity activity;
}
