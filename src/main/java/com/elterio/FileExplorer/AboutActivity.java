/*
 * Shows the about screen: the installed version, rows that open web pages in another app, and a
 * button that checks for an update. onCreate binds the views, fills in the version and builds a
 * non-cancelable progress dialog before it registers this activity as the click listener, so
 * onClick can always show that dialog. Back and the action bar's home item both leave without a
 * transition animation; the home item does so by returning to FragmentChangeActivity.
 */
package com.elterio.FileExplorer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.elterio.FileExplorer.util.NetworkUtils;
import com.elterio.FileExplorer.util.UpdateChecker;
import com.elterio.FileExplorer.views.DialogBuilder;
import com.elterio.FileExplorer.views.ItemPickerDialog;

public class AboutActivity
  extends SherlockActivity
  implements View.OnClickListener
{
  Context context;
  private LinearLayout feedbackLayout;
  private LinearLayout websiteLayout;
  private LinearLayout forumLayout;
  private LinearLayout mailLayout;
  private Button updateButton;
  private TextView versionText;
  ItemPickerDialog progressDialog;

  /**
   * Hands the parsed address to whichever app handles ACTION_VIEW; startActivity throws
   * ActivityNotFoundException when no app can.
   */
  private void openUrl(String url)
  {
    Uri uri = Uri.parse(url);
    Intent intent = new Intent("android.intent.action.VIEW", uri);
    startActivity(intent);
  }

  /**
   * Dispatches on the clicked view's id: the four layout rows each open a fixed page, and the
   * update button starts a check.
   */
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      break;
    case R.id.about_website:
      openUrl("http://app.3533.com/view/1188.htm");
      break;
    case R.id.about_forum:
      openUrl("http://app.3533.com/view/4445.htm");
      break;
    case R.id.about_mail:
      openUrl("http://www.homepage.example");
      break;
    case R.id.about_update:
      // A network type of 0 is treated as no connection, so the check is skipped and a short toast
      // is shown instead.
      if (NetworkUtils.getNetworkType(this.context) != 0)
      {
        // The dialog is shown first; a new UpdateChecker is created on every tap and passed to its
        // callback together with this activity.
        this.progressDialog.show();
        UpdateChecker checker = new UpdateChecker();
        checker.checkUpdate(this.context, new AboutUpdateCallback(this, checker));
      }
      else
      {
        Toast.makeText(this.context, R.string.no_network, Toast.LENGTH_SHORT).show();
      }
      break;
    case R.id.about_feedback:
      openUrl("http://app.3533.com/view/1340.htm");
    }
  }

  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    // Fallback text used when the package lookup below fails.
    String version = "1.0";
    this.context = this;
    setContentView(R.layout.about);
    this.feedbackLayout = ((LinearLayout)findViewById(R.id.about_feedback));
    this.websiteLayout = ((LinearLayout)findViewById(R.id.about_website));
    this.forumLayout = ((LinearLayout)findViewById(R.id.about_forum));
    this.mailLayout = ((LinearLayout)findViewById(R.id.about_mail));
    this.updateButton = ((Button)findViewById(R.id.about_update));
    this.versionText = ((TextView)findViewById(R.id.about_version));
    getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_actionbar));
    getSupportActionBar().setHomeButtonEnabled(true);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayUseLogoEnabled(true);
    getSupportActionBar().setLogo(R.drawable.widget_nav_logo);
    try{
      PackageManager pm = getPackageManager();
      // Looks up this app's own package to read its versionName, which is then inserted into the
      // formatted version string.
      PackageInfo pi = pm.getPackageInfo("com.elterio.FileExplorer", 0);
      version = pi.versionName;
    }
    catch (PackageManager.NameNotFoundException e) {
     e.printStackTrace();
    }
    this.versionText.setText(getString(R.string.about_version, new Object[] {version}));
    LinearLayout layout = (LinearLayout)View.inflate(this.context, R.layout.progress_view, null);
    ((TextView)layout.findViewById(R.id.progress_text)).setText(getString(R.string.update_checking));
    this.progressDialog = new DialogBuilder(this.context).setView(layout).create();
    // Not cancelable, so the user cannot dismiss it with Back while it is showing.
    this.progressDialog.setCancelable(false);
    this.feedbackLayout.setOnClickListener(this);
    this.websiteLayout.setOnClickListener(this);
    this.forumLayout.setOnClickListener(this);
    this.mailLayout.setOnClickListener(this);
    this.updateButton.setOnClickListener(this);
  }


  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled;
    // Key code 4 is Back: the activity finishes with no exit animation and reports the event as
    // consumed.
    if (keyCode == 4)
    {
      finish();
      overridePendingTransition(0, 0);
      handled = true;
    }
    else
    {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    switch (item.getItemId())
    {
    // The action bar home item brings FragmentChangeActivity forward with FLAG_ACTIVITY_CLEAR_TOP,
    // which drops the activities above it; the method still returns the superclass result.
    case 16908332:
      Intent intent = new Intent(this, FragmentChangeActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      overridePendingTransition(0, 0);
    }

    return super.onOptionsItemSelected(item);
  }
}
