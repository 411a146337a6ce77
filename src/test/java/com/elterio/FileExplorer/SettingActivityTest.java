/*
 * Checks SettingActivity against its "setting" shared preferences. It covers the start-path
 * dialog, the hidden-files switch, the view-mode dialog, and the rows that start the rate, share,
 * mail and about screens.
 */
package com.elterio.FileExplorer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import net.calrorex.fileexplorer.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private SettingActivity activity;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        prefs = activity.getSharedPreferences("setting", 0);
    }

    /**
     * Opens the start-path dialog, types the text and presses the positive button. The dialog must
     * close whatever was typed, valid or not.
     */
    private void enterStartPath(String text) {
        activity.findViewById(R.id.setting_start_name).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input)).setText(text);
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void startPathKeepsOnlyAnExistingFolder() {
        File folder = new File(Environment.getExternalStorageDirectory(), "start");
        folder.mkdirs();
        // The surrounding spaces and the trailing slash are expected to be dropped. The shown
        // text, the stored preference and Settings.getDefaultPath must then all equal
        // folder.getPath().
        enterStartPath(" " + folder.getPath() + "/ ");
        TextView shown = (TextView) activity.findViewById(R.id.setting_start_name_detail);
        assertEquals(folder.getPath(), shown.getText().toString());
        assertEquals(folder.getPath(), prefs.getString("pref_key_default_path", null));
        assertEquals(folder.getPath(), Settings.getDefaultPath());

        // A path that is not an existing folder must leave both the shown text and the stored
        // value at the earlier folder.
        enterStartPath("/nope");
        assertEquals(folder.getPath(), shown.getText().toString());
        assertEquals(folder.getPath(), prefs.getString("pref_key_default_path", null));
    }

    @Test
    public void hiddenFilesAndViewModePersist() {
        CheckBox box = (CheckBox) activity.findViewById(R.id.setting_show_hidden_cb);
        // The starting state is read rather than assumed, so the test holds for either default.
        // Clicking the row, not the box itself, must flip both the box and the preference.
        boolean before = box.isChecked();
        activity.findViewById(R.id.setting_show_hidden).performClick();
        assertEquals(!before, box.isChecked());
        // The current value is passed as the default, so the check only passes if the flipped
        // value was actually written.
        assertEquals(!before, prefs.getBoolean("pref_key_show_hide", before));

        activity.findViewById(R.id.setting_view_mode).performClick();
        ListView modes = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        // Row 1 stores mode 2 here, and row 0 stores 1 further down, so the stored mode is the row
        // index plus one. The dialog must close on a choice.
        shadowOf(modes).performItemClick(1);
        assertEquals(2, prefs.getInt("pref_key_view_mode", 0));
        assertEquals(activity.getString(R.string.setting_view_mode_list),
                ((TextView) activity.findViewById(R.id.setting_view_mode_detail)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A fresh activity reading the same preferences must show the flipped box.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(!before, ((CheckBox) again.findViewById(R.id.setting_show_hidden_cb)).isChecked());
        again.findViewById(R.id.setting_view_mode).performClick();
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content)).performItemClick(0);
        assertEquals(1, prefs.getInt("pref_key_view_mode", 0));
    }

    @Test
    public void rateShareMailAndAboutStartTheirScreens() {
        // Rate starts a VIEW intent, share starts a chooser wrapping SEND, mail starts a mailto:
        // intent to the my_email string, and about opens AboutActivity.
        activity.findViewById(R.id.setting_rate_view).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        activity.findViewById(R.id.setting_share_view).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        activity.findViewById(R.id.setting_email_view).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals("mailto:" + activity.getString(R.string.my_email), mail.getDataString());
        activity.findViewById(R.id.setting_about_view).performClick();
        assertEquals(AboutActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
