/*
 * Main screen: a sliding side menu beside three stacked fragments (a FileViewActivity browser, a
 * FileCategoryActivity list and a page for the WIFI tab), of which switchTab shows exactly one.
 * onCreate builds the action bar title and path views and the menu before the first switchTab,
 * because switchTab writes to those views. The menu's selection result is kept in pendingRefresh
 * and applied in onClosed(), which this activity receives as the menu's listener. Back first asks the
 * current fragment through canProceed, and results from the camera and from other screens arrive
 * through onActivityResult.
 */
package com.elterio.FileExplorer;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.MenuItem;
import com.jeremyfeinstein.slidingmenu.lib.OnClosedListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.elterio.FileExplorer.util.NetworkUtils;
import com.elterio.FileExplorer.util.UpdateChecker;
import com.elterio.FileExplorer.views.ShareActionCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

import net.calrorex.fileexplorer.FileCategoryActivity;
import net.calrorex.fileexplorer.FileViewActivity;
import net.calrorex.fileexplorer.FileInfo;
import net.calrorex.fileexplorer.SearchCategory;
import net.calrorex.fileexplorer.Util;
import net.calrorex.fileexplorer.PhotoCapture;

public class FragmentChangeActivity extends SlidingFragmentActivity
        implements OnClosedListener {
    public static final boolean DEBUG_FLAG = Build.VERSION.SDK_INT < 11;
    private FileCategory currentTab;
    private ArrayList tabs;
    Context context;
    /**
     * Set by switchTab from the menu's updateSelection result and consumed once by onClosed().
     */
    private boolean pendingRefresh = false;

    ActionMode actionMode;
    OperationCheck currentFragment;
    private TextView titleView;
    private TextView pathView;
    /**
     * Cleared by disableGoBack and restored only when a requestCode 1 result arrives;
     * canGoBackCategory follows the same rule with disableGoBackCategory.
     */
    private boolean canGoBack = true;

    private boolean canGoBackCategory = true;

    /**
     * Listener callback registered through menu.setOnClosedListener(this). If the last switchTab
     * asked for a refresh, it clears the flag first so the refresh runs once, then reloads the
     * device browser or the category list; the WIFI tab is never reloaded here.
     */
    @Override
    public final void onClosed() {
        if (pendingRefresh) {
            pendingRefresh = false;

            if (currentTab == FileCategory.DEVICE) {
                ((FileViewActivity) getSupportFragmentManager().findFragmentById(R.id.file_view)).refresh();
            } else if (currentTab != FileCategory.WIFI) {
                ((FileCategoryActivity) getSupportFragmentManager().findFragmentById(R.id.file_category)).refresh();
            }
        }
    }

    public final void setActionMode(ActionMode mode) {
        actionMode = mode;
    }

    /**
     * currentTab and pendingRefresh are set before the fragments swap, so onClosed() later refreshes the
     * right one. Each branch shows one of the three fragments, hides the other two and records the
     * shown one as currentFragment, which onBackPressed relies on.
     */
    public final void switchTab(FileCategory category) {
        currentTab = category;
        getSlidingMenu().showContent();

        // updateSelection's boolean decides whether onClosed() must reload the visible fragment when the
        // menu callback fires.
        pendingRefresh = ((MenuFragment) getSupportFragmentManager().findFragmentById(R.id.menu_frame)).updateSelection(category);
        if (category == FileCategory.DEVICE) {
            setTitle(R.string.tab_device);
            setPath(String.valueOf(((FileViewActivity) getSupportFragmentManager().findFragmentById(R.id.file_view)).getCurrentPath()));
            FragmentTransaction frag = getSupportFragmentManager().beginTransaction();
            frag.show(getSupportFragmentManager().findFragmentById(R.id.file_view));
            frag.hide(getSupportFragmentManager().findFragmentById(R.id.file_category));
            frag.hide(getSupportFragmentManager().findFragmentById(R.id.server_control));
            // Allows state loss, so a switch made from onActivityResult or onNewIntent after the
            // state was saved does not throw.
            frag.commitAllowingStateLoss();
            currentFragment = (OperationCheck) getSupportFragmentManager().findFragmentById(R.id.file_view);
        } else if (category == FileCategory.WIFI) {
            setTitle(R.string.tab_wifi);
            // The WIFI page has no path, so the path line is emptied.
            setPath("");
            FragmentTransaction frag = getSupportFragmentManager().beginTransaction();
            frag.hide(getSupportFragmentManager().findFragmentById(R.id.file_view));
            frag.hide(getSupportFragmentManager().findFragmentById(R.id.file_category));
            frag.show(getSupportFragmentManager().findFragmentById(R.id.server_control));
            frag.commitAllowingStateLoss();
            currentFragment = (OperationCheck) getSupportFragmentManager().findFragmentById(R.id.server_control);
        } else {
            setPath("");
            FragmentTransaction frag = getSupportFragmentManager().beginTransaction();
            frag.hide(getSupportFragmentManager().findFragmentById(R.id.file_view));
            frag.show(getSupportFragmentManager().findFragmentById(R.id.file_category));
            frag.hide(getSupportFragmentManager().findFragmentById(R.id.server_control));
            frag.commit();
            currentFragment = (OperationCheck) getSupportFragmentManager().findFragmentById(R.id.file_category);
            FileCategoryActivity activity = (FileCategoryActivity) getSupportFragmentManager().findFragmentById(R.id.file_category);
            // Each category sets its title and passes the matching SearchCategory value to the shared category
            // fragment; DEVICE and WIFI never reach this switch, so the default branch changes
            // nothing.
            switch (category) {
                case FAVORITE:
                    setTitle(R.string.tab_favorite);
                    activity.setCategory(SearchCategory.Favorite);
                    break;
                case MUSIC:
                    setTitle(R.string.tab_music);
                    activity.setCategory(SearchCategory.Music);
                    break;
                case VIDEO:
                    setTitle(R.string.tab_video);
                    activity.setCategory(SearchCategory.Video);
                    break;
                case IMAGE:
                    setTitle(R.string.tab_image);
                    activity.setCategory(SearchCategory.Picture);
                    break;
                case DOCUMENT:
                    setTitle(R.string.tab_doc);
                    activity.setCategory(SearchCategory.Doc);
                    break;
                case ZIP:
                    setTitle(R.string.tab_zip);
                    activity.setCategory(SearchCategory.Zip);
                    break;
                case APK:
                    setTitle(R.string.tab_apk);
                    activity.setCategory(SearchCategory.Apk);
                    break;

                default:
                    break;
            }
        }
    }

    public final void setPath(String path) {
        pathView.setText(path);
    }

    /**
     * Back goes straight to finish() when the menu is showing, skipping onBackPressed; any
     * other key, or Back in any other case, takes the normal dispatch path.
     */
    public boolean dispatchKeyEvent(KeyEvent keyevent) {
        boolean ret;
        if (keyevent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getSlidingMenu().isMenuShowing()) {
                finish();
                ret = true;
            } else {
                ret = super.dispatchKeyEvent(keyevent);
            }
        } else {
            ret = super.dispatchKeyEvent(keyevent);
        }
        return ret;
    }

    public final ActionMode getActionMode() {
        return actionMode;
    }

    /**
     * Always returns the FileViewActivity fragment, whatever tab is showing; onActivityResult
     * casts the result to FileViewActivity.
     */
    public final Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.file_view);
    }

    public final void disableGoBack() {
        canGoBack = false;
    }

    public final boolean canGoBack() {
        return canGoBack;
    }

    public final void disableGoBackCategory() {
        canGoBackCategory = false;
    }

    public final boolean canGoBackCategory() {
        return canGoBackCategory;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PhotoCapture.requestCode) {
            // 拍照完成
            if (resultCode == RESULT_OK) {
                // The captured photo's path is PhotoCapture.photoPath, which is restored from
                // preferences if the activity was recreated while the camera ran; its file details fill the
                // MediaStore images row inserted below.
                FileInfo fileInfo = Util.getFileInfo(PhotoCapture.photoPath);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, fileInfo.fileName);
                values.put(MediaStore.Images.ImageColumns.DATA, fileInfo.filePath);
                values.put(MediaStore.Images.Media.SIZE, fileInfo.fileSize);
                values.put(MediaStore.Images.Media.MIME_TYPE, fileInfo.mimeType);
                values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, fileInfo.modifiedDate);
                Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                getContentResolver().insert(uri, values);
                sendBroadcast(new Intent("com.youba.action.files_deleted"));
                Toast.makeText(context, R.string.photo_saved, Toast.LENGTH_SHORT).show();
            } else {
                // If the result is not OK, the file at PhotoCapture.photoPath is deleted,
                // FileViewActivity.fileRemoved is set and the browser's refreshIfFileRemoved() runs
                // before the toast.
                new File(PhotoCapture.photoPath).delete();
                FileViewActivity.fileRemoved = true;
                ((FileViewActivity) getSupportFragmentManager().findFragmentById(R.id.file_view)).refreshIfFileRemoved();
                Toast.makeText(context, R.string.photo_deleted, Toast.LENGTH_SHORT).show();
            }

            // Cleared in both outcomes, so a later save does not store the path of a finished
            // capture.
            PhotoCapture.photoPath = null;
        } else {
            // For requestCode 0, a "gotoFolder" result passes its path to showFolder() before the tab
            // switch and an "unzip" result passes it to extractHere() after it; either way the device tab
            // ends up shown.
            if (requestCode == 0 && resultCode == RESULT_OK) {
                if (data.getAction().equals("gotoFolder")) {
                    ((FileViewActivity) getCurrentFragment()).showFolder(data.getStringExtra("path"));
                }
                switchTab(FileCategory.DEVICE);
                if (data.getAction().equals("unzip")) {
                    ((FileViewActivity) getCurrentFragment()).extractHere(data.getStringExtra("path"));
                }
            }
            // requestCode 1 re-enables both back flags, whatever the result code.
            if (requestCode == 1) {
                canGoBack = true;
                canGoBackCategory = true;
            }
        }
    }

    /**
     * super is never called, so Back never finishes the activity from here; that happens only in
     * dispatchKeyEvent. If the current fragment's canProceed() returns false and the menu is not
     * showing, the menu is toggled open.
     */
    public void onBackPressed() {
        if (!currentFragment.canProceed()) {
            SlidingMenu menu = getSlidingMenu();
            if (!menu.isMenuShowing()) {
                menu.toggle();
            }
        }
    }

    /**
     * Calls fitToScreen() on the menu again after the superclass handles the change, as onCreate does during
     * setup.
     */
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        getSlidingMenu().fitToScreen();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        context = this;
        getWindow().setFormat(PixelFormat.RGBA_8888);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_actionbar));
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        getSupportActionBar().setLogo(R.drawable.widget_nav_logo);

        // These views must exist before switchTab runs below, because switchTab calls setTitle and
        // setPath.
        RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.actionbar_view, null);
        titleView = (TextView) layout.findViewById(R.id.actionbar_title);
        pathView = (TextView) layout.findViewById(R.id.actionbar_path);
        getSupportActionBar().setCustomView(layout);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        setBehindContentView(getLayoutInflater().inflate(R.layout.menu_frame, null));
        SlidingMenu menu = getSlidingMenu();
        menu.setDefaultShadowWidth();
        menu.setShadowDrawable(R.drawable.shadow);
        menu.fitToScreen();
        menu.setTouchModeAbove(1);
        menu.setBehindScrollScale(0.0F);
        menu.setFadeEnabled(false);
        menu.setOnOpenListener(new SlidingMenuCloseListener(this));
        // Registers this activity, so onClosed() receives the menu callbacks that apply pendingRefresh.
        menu.setOnClosedListener(this);
        setContentView(R.layout.content_frame);
        tabs = new ArrayList();
        tabs.add(FileCategory.DEVICE);
        tabs.add(FileCategory.FAVORITE);
        tabs.add(FileCategory.WIFI);
        tabs.add(FileCategory.MUSIC);
        tabs.add(FileCategory.VIDEO);
        tabs.add(FileCategory.VIDEO);
        tabs.add(FileCategory.IMAGE);
        tabs.add(FileCategory.DOCUMENT);
        tabs.add(FileCategory.ZIP);
        tabs.add(FileCategory.APK);
        // Starts on the device browser, which sets currentFragment before any Back press can read
        // it.
        switchTab(FileCategory.DEVICE);

        // Checks for an update only when the network type is non-zero; MainUpdateCallback receives
        // this activity and the checker.
        if (NetworkUtils.getNetworkType(context) != 0) {
            UpdateChecker checker = new UpdateChecker();
            checker.checkUpdate(context, new MainUpdateCallback(this, checker));
        }
        // Analytics setup; onResume and onPause report each foreground session to MobclickAgent.
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.onError(this);
        // MediaScanRunnable runs on a new plain thread, off the UI thread.
        new Thread(new MediaScanRunnable(this)).start();
    }


    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        // Only a "TAB" extra of 2 switches to WIFI; a missing extra defaults to 0 and leaves the
        // tab unchanged.
        if (intent.getIntExtra("TAB", 0) == 2) {
            switchTab(FileCategory.WIFI);
        }
        super.onNewIntent(intent);
    }

    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        getSupportMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home calls showMenu() when PhotoCapture.isCapturing() is true and toggle()
                // otherwise, and the event counts as consumed.
                if (PhotoCapture.isCapturing()) {
                    showMenu();
                } else {
                    toggle();
                }
                break;
            case R.id.menu_search:
                startActivityForResult(new Intent(this, net.calrorex.fileexplorer.SearchActivity.class), 0);
                break;
            case R.id.menu_settings:
                startActivityForResult(new Intent(this, SettingActivity.class), 1);
                break;
            case R.id.menu_camera:
                PhotoCapture.photoPath = new File(String.valueOf(((FileViewActivity) getCurrentFragment()).getCurrentPath()), System.currentTimeMillis() + ".jpg").getPath();
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PhotoCapture.photoPath))), PhotoCapture.requestCode);
                break;
            // These menu ids are consumed with no action and return true, so the superclass never
            // sees them.
            case R.id.menu_item_1:
            case R.id.menu_item_2:
            case R.id.menu_item_3:
            case R.id.menu_item_4:
            case R.id.menu_item_5:
            case R.id.menu_item_6:
            case R.id.menu_item_7:
            case R.id.menu_item_8:
                break;
            case R.id.menu_share:
                new ShareActionCallback(this).showActionMode();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the photo path written by onSaveInstanceState, so a camera result that arrives
        // after recreation still finds its file.
        PhotoCapture.photoPath = getSharedPreferences("photo", MODE_PRIVATE).getString("photo_name", null);
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Writes PhotoCapture.photoPath, which may be null, to the private "photo" preferences
        // under "photo_name" with a synchronous commit().
        getSharedPreferences("photo", MODE_PRIVATE).edit().putString("photo_name", PhotoCapture.photoPath).commit();
    }

    /**
     * Needs titleView from onCreate; switchTab uses it to set each tab's title.
     */
    public void setTitle(int resId) {
        titleView.setText(resId);
    }
}
