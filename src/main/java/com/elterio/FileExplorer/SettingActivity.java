/*
 * Shows the app's settings screen and reacts to taps on its rows. onCreate binds the rows, fills
 * them from Settings and routes every row's click to onClick. onClick then edits a setting through
 * a dialog, flips the hidden-files checkbox, or launches an external intent or the about screen.
 * Every read of Settings is preceded by Settings.getInstance(appContext), and that order is kept
 * throughout. Back and the action bar home button both finish the screen without a transition
 * animation.
 */
package com.elterio.FileExplorer;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;

import com.elterio.FileExplorer.views.DialogBuilder;
import com.elterio.FileExplorer.views.ItemPickerDialog;
import com.elterio.FileExplorer.views.TextListAdapter;

import net.calrorex.fileexplorer.Settings;

public class SettingActivity extends SherlockActivity implements View.OnClickListener {
	
	private LinearLayout nameRow;
	TextView nameText;
	private CheckBox toggleBox;
	private RelativeLayout toggleRow;
	private LinearLayout modeRow;
	private TextView modeText;
	private TextView rateView;
	private TextView shareView;
	private TextView emailView;
	private TextView aboutView;
	/**
	 * Set to this activity in onCreate and used as the Context for dialogs, inflation and
	 * Settings.
	 */
	Context appContext;
	
	/**
	 * Shows the thumbnail label when Settings.getViewMode() returns 1 and the list label for any
	 * other value.
	 */
	final void refreshModeLabel() {
		Settings.getInstance(appContext);
		if (Settings.getViewMode() == 1)
			modeText.setText(R.string.setting_view_mode_thumb);
		else
			modeText.setText(R.string.setting_view_mode_list);
	}

	@Override
	public void onClick(View v) {
		ItemPickerDialog dialogPathName = null;
		switch (v.getId()) {
		case R.id.setting_start_name:
			// The start-path dialog prefills an input with the current default path and places the
			// cursor at its end. PathConfirmListener receives the EditText so it can read the
			// edited text when the positive button is pressed.
			LinearLayout inputLayout = (LinearLayout) View.inflate(appContext, R.layout.input_container, null);
			EditText input = (EditText) inputLayout.findViewById(R.id.input);
			Settings.getInstance(appContext);
			String defaultPath = Settings.getDefaultPath();
			input.setText(defaultPath);
			input.setSelection(defaultPath.length());

			dialogPathName = new DialogBuilder(appContext)
					.setTitle(R.string.option_dialog_startpath_title).setView(inputLayout)
					.setPositiveButton(R.string.ok, new PathConfirmListener(this, input))
			 		.setNegativeButton(R.string.cancel, new DialogCloseListener(this)).create();
			// The dialog is only shown while the activity is not finishing, since a dialog shown
			// over a finishing activity can fail to attach.
			if (appContext != null && !isFinishing()) {
				dialogPathName.show();
			}
			break;
		case R.id.setting_show_hidden:
			// Tapping the row inverts the checkbox, and the change listener set in onCreate then
			// handles the new value. The row and the box therefore share one code path.
			toggleBox.setChecked(toggleBox.isChecked() ? false : true);
			break;
		case R.id.setting_view_mode:
			// Index 0 is the thumbnail label and index 1 the list label; these are the positions
			// the item-click listener receives.
			String[] names = new String[] { appContext.getString(R.string.setting_view_mode_thumb),
					appContext.getString(R.string.setting_view_mode_list) };
			LinearLayout stubLayout = (LinearLayout) View.inflate(appContext, R.layout.listview_container, null);
			ListView dialogView = (ListView) stubLayout.findViewById(R.id.dialog_content);
			dialogView.setAdapter(new TextListAdapter(names, appContext));
			dialogView.setOnItemClickListener(new ItemSelectListener(this));
			ItemPickerDialog viewModeDialog = new DialogBuilder(appContext).setTitle(R.string.option_dialog_view_mode_title)
					.setView(stubLayout).setNegativeButton(R.string.cancel, new DialogDismissListener(this))
					.create();
			// The dialog is stored as the list's tag so that code holding only the list view can
			// reach it.
			dialogView.setTag(viewModeDialog);
			viewModeDialog.show();
			break;
		case R.id.setting_rate_view:
			// Opens the app's store page through ACTION_VIEW.
			String url = "https://market.android.com/details?id=com.example.fileexplorer";
			Uri uri = Uri.parse(url);
			Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(rateIntent);
			break;

		case R.id.setting_share_view:
			Intent intentShare = new Intent(Intent.ACTION_SEND);
			intentShare.setType("text/plain");
			intentShare.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.text_share_subject));
			intentShare.putExtra(Intent.EXTRA_TEXT, getString(R.string.text_share_text));
			try {
				// Wrapping the intent in a chooser lets the user pick the sharing app. If no app
				// can take it, a short toast is shown instead.
				startActivity(Intent.createChooser(intentShare, getString(R.string.text_title_chosser_share)));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(SettingActivity.this, R.string.text_not_found_sharechooser, Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.setting_email_view:
			try {
				// ACTION_SENDTO with a mailto URI built from the my_email string limits the
				// targets to email apps. If none is found, a fixed toast is shown.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.my_email)));
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.pro_title));
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(appContext, "没有应用可以发送邮件", Toast.LENGTH_SHORT).show();
			}
			break;

		case R.id.setting_about_view:
			Intent intent = new Intent(appContext, AboutActivity.class);
			startActivity(intent);
			// Passing 0 for both animations suppresses the transition.
			overridePendingTransition(0, 0);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = this;
		setContentView(R.layout.settings);
		nameRow = (LinearLayout) findViewById(R.id.setting_start_name);
		nameText = (TextView) findViewById(R.id.setting_start_name_detail);
		toggleBox = (CheckBox) findViewById(R.id.setting_show_hidden_cb);
		toggleRow = (RelativeLayout) findViewById(R.id.setting_show_hidden);
		modeRow = (LinearLayout) findViewById(R.id.setting_view_mode);
		modeText = (TextView) findViewById(R.id.setting_view_mode_detail);
		rateView = (TextView) findViewById(R.id.setting_rate_view);
		shareView = (TextView) findViewById(R.id.setting_share_view);
		emailView = (TextView) findViewById(R.id.setting_email_view);
		aboutView = (TextView) findViewById(R.id.setting_about_view);
		this.getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_actionbar));
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		getSupportActionBar().setLogo(R.drawable.widget_nav_logo);
		// getInstance is called again before each static getter.
		Settings.getInstance(appContext);
		nameText.setText(Settings.getDefaultPath());
		Settings.getInstance(appContext);
		toggleBox.setChecked(Settings.isShowHidden());
		refreshModeLabel();
		nameRow.setOnClickListener(this);
		toggleBox.setOnCheckedChangeListener(new SettingToggleListener(this));
		toggleRow.setOnClickListener(this);
		modeRow.setOnClickListener(this);
		rateView.setOnClickListener(this);
		shareView.setOnClickListener(this);
		emailView.setOnClickListener(this);
		aboutView.setOnClickListener(this);
	}

	/**
	 * Back finishes the activity without animation and reports the key as handled; all other keys
	 * get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(0, 0);
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home finishes without animation, and the superclass result is still returned for every
		// item.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(0, 0);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
}
