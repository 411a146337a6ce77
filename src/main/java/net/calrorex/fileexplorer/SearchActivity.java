/*
 * Runs a file search screen: the user picks a category from a popup, types or speaks a keyword,
 * and matches are collected into results behind resultAdapter. doSearch chooses between two paths.
 * When FragmentChangeActivity.DEBUG_FLAG is set and the category is All, Doc, Zip or Apk, it sends
 * a scanner broadcast. Otherwise it posts a delayed message to handler, which runs on the looper
 * of the SearchThread made in onCreate. buildSelection and buildSelectionArgs together form a
 * content query whose placeholders must agree in count and order. onCreate must run before any
 * search because it creates the adapter and handler, and onDestroy stops that looper, closes
 * cursor and unregisters scanReceiver.
 */
package net.calrorex.fileexplorer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elterio.FileExplorer.FragmentChangeActivity;
import com.elterio.FileExplorer.views.SearchEditText;
import com.elterio.FileExplorer.views.TextListAdapter;
import com.elterio.FileExplorer.views.ItemPickerDialog;
import com.elterio.FileExplorer.views.DialogBuilder;
import com.elterio.FileExplorer.provider.FileCursorAdapter;
import com.elterio.FileExplorer.provider.FileListAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 搜索页面的activity。分为3个部分：选择一个搜索类别，填写搜索关键字，执行搜索
 */
public class SearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	LinearLayout headerLayout;

    /**
     * Background thread whose looper backs handler; created once in onCreate.
     */
    SearchThread searchHelper;

    boolean searchEnabled = true;

    /**
     * 显示PopWindow临时变量
     */
    PopupWindow categoryPopup;

    /**
     * Backing list of resultAdapter; it is emptied at the start of every search and again in
     * onDestroy.
     */
    ArrayList results = new ArrayList();

    Handler uiHandler = new SearchResultHandler(this);

    /**
     * Created in onCreate on searchHelper's looper, so its messages are handled off the UI thread;
     * a message with what 1 carries the keyword under "word".
     */
    Handler handler;
    ArrayAdapter resultAdapter;
    FileCursorAdapter cursorAdapter;
    
    private ArrayList categories;
    
    private Context context;
    
    /**
     * Overwritten in onCreate from the "category" intent extra and in onItemClick from the chosen
     * popup position.
     */
    SearchCategory category = SearchCategory.All;
    
    private long lastSearchTime = 0;
    int pendingCount = 0;
    
    /**
     * 在关键字后面的叉叉
     */
    ImageButton clearButton;

    /**
     * 语音按钮
     */
    private ImageButton voiceButton;

    SearchEditText searchInput;

    /**
     * 显示左侧的icon，可以点击返回
     */
    private LinearLayout backLayout;
    
    /**
     * 显示标题
     */
    TextView titleView;

    /**
     * 显示过滤条件的按钮(ALL)
     */
    private LinearLayout categoryButton;

    /**
     * 显示查询到的数据
     */
    ListView resultList;

    /**
     * 显示没有数据的时候显示的数据
     */
    TextView emptyView;
    
    /**
     * Closed and set back to null in onDestroy when present.
     */
    Cursor cursor;
    
    LinearLayout searchBar;

    private static int counter = 0;

    /**
     * 监听搜索开始和结束的广播
     */
    BroadcastReceiver scanReceiver = new SearchFinishReceiver(this);

    /**
     * 根据搜索类别生成查询条件
     */
    static String buildSelection(SearchCategory category) {
        // The cases differ in how many ? placeholders they need: All two, Music, Video and Picture
        // one, Zip three, Apk two, so buildSelectionArgs must supply exactly that many in the same
        // order. escape '/' makes '/' the LIKE escape character, and any category without a case
        // yields null.
        String selection;
        switch (category) {
            case All:
                selection = "title like ? escape '/' or _data like ? escape '/'";
                break;
            case Music:
                selection = "title like ? escape'/'";
                break;
            case Video:
                selection = "title like ? escape '/'";
                break;
            case Picture:
                selection = "title like ?  escape '/'";
                break;
            case Doc:
                {
                    // Adds one "(_data LIKE ?)" per entry of Util.docExtensions, joined by
                    // OR. With three extensions the text becomes "(title like ? escape '/' OR
                    // _data LIKE ?) AND ((_data LIKE ?) OR (_data LIKE ?) OR (_data LIKE ?))",
                    // which needs two plus the extension count arguments.
                    StringBuilder builder = new StringBuilder();
                    builder.append("(title like ? escape '/' OR _data LIKE ?) AND (");
                    Iterator iterator = Util.docExtensions.iterator();
                    while (iterator.hasNext()) {
                        // The element itself is not used; advancing the iterator only counts the
                        // entries.
                        iterator.next();
                        builder.append("(_data LIKE ?)");
                        if (iterator.hasNext()) {
                            builder.append(" OR ");
                        }
                    }
                    selection = builder.append(")").toString();
                    break;
                }
            case Zip:
                selection = "(title like ? escape '/') AND (_data LIKE ? or _data LIKE ?)";
                break;
            case Apk:
                selection = "(title like ? escape '/') AND (_data LIKE ?)";
                break;
            default:
                selection = null;
                break;
        }
        return selection;
    }
    
    private void doSearch(String input) {
        // Empty or whitespace-only input does nothing at all, so the previous results stay on
        // screen.
        if (!input.trim().equals("")) {
            setSearchProgressVisible(true);
            // Clearing and notifying before the search starts empties the list at once instead of
            // leaving stale matches visible while the new search runs.
            results.clear();
            resultAdapter.notifyDataSetChanged();

            if (FragmentChangeActivity.DEBUG_FLAG 
                    && (category == SearchCategory.All
                    || category == SearchCategory.Doc
                    || category == SearchCategory.Zip
                    || category == SearchCategory.Apk)) {
            	
                // The category word goes in the "mimetype" extra while "filter" carries the
                // keyword itself; the scan always starts at the external storage root.
                String filter = "all";
                if(category == SearchCategory.Doc)
                    filter = "doc";
                else if(category == SearchCategory.Zip)
                    filter = "zip";
                else if(category == SearchCategory.Apk)
                    filter = "apk";
                setSearchProgressVisible(true);
                Intent intent = new Intent("com.youba.action.start_scanner_files_aciton");

                intent.putExtra("path",
                        Environment.getExternalStorageDirectory().getPath());
                intent.putExtra("filter", input);
                intent.putExtra("mimetype", filter);
                intent.putExtra("is_search", true);
                sendBroadcast(intent);
            }
            else {
                // Removing a queued search that has not yet run debounces typing. If "a" is posted
                // at 0 ms and "ab" at 300 ms, only "ab" runs, at 1300 ms.
                handler.removeMessages(1);
                Message message = handler.obtainMessage();
                Bundle data = new Bundle();
                data.putString("word", input);
                message.setData(data);
                message.what = 1;
                message.arg1 = 0;
                handler.sendMessageDelayed(message, 1000);
            }
        }
    }

    /**
     * Lets code outside the class run the private doSearch on a given activity.
     */
    static void startSearch(SearchActivity activity, String input) {
        activity.doSearch(input);
    }
    
    public static String[] buildSelectionArgs(SearchCategory category, String keyword) {
        String[] selectionArgs = null;
        // The keyword is escaped before being wrapped in % wildcards. With keyword "abc", All
        // gives "%abc%" for the title (contains) and "%abc" for _data (path ends with abc). Zip
        // gives "%abc%", "%.zip" and "%.rar", which means titles containing abc in files ending
        // .zip or .rar. Categories without a case here return null.
        keyword = Util.escapeLikePattern(keyword);
        switch (category) {
            case All:
                selectionArgs = new String[] {
                        "%" + keyword + "%", "%" + keyword
                };
                break;
            case Music:
                selectionArgs = new String[] {
                        "%" + keyword + "%"
                };
                break;
            case Video:
                selectionArgs = new String[] {
                        "%" + keyword + "%"
                };
                break;
            case Picture:
                selectionArgs = new String[] {
                        "%" + keyword + "%"
                };
                break;
            case Doc:
                selectionArgs = new String[2 + Util.docExtensions.size()];
                selectionArgs[0] = "%" + keyword + "%";
                selectionArgs[1] = "%" + keyword;
                int i = 2;
                for (String ext : Util.docExtensions) {
                    selectionArgs[i++] = "%" + ext;
                }
                break;
            case Zip:
                selectionArgs = new String[] {
                        "%" + keyword + "%", "%.zip", "%.rar"
                };
                break;
            case Apk:
                selectionArgs = new String[] {
                        "%" + keyword + "%", "%.apk"
                };
                break;
        }
        return selectionArgs;
    }

    public final void setSearchProgressVisible(boolean show) {
        // The null check lets this run on layouts that have no progress view.
        View progress = findViewById(R.id.device_search_progress);
        if (progress != null) {
            progress.setVisibility(show? View.VISIBLE: View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 123456 is the request code passed to startActivityForResult in the voice case of
        // onClick; only the first recognition candidate is used, and the caret is moved to its
        // end.
        if(requestCode == 123456 && resultCode == RESULT_OK) {
            ArrayList<String> results=data.getStringArrayListExtra("android.speech.extra.RESULTS");
            if(results != null) {
                String a = results.get(0);
                searchInput.setText(a);
                searchInput.setSelection(a.length());
            }
        }
    }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.search_category_text:
                // The popup is built on the first tap and reused afterwards; the tag set on its
                // list lets onItemClick tell category picks apart from result taps.
                if (categoryPopup == null) {
                    LinearLayout menuLayout = (LinearLayout)
                            		View.inflate(context, R.layout.search_category_list, null);
                    ListView menuList = (ListView) menuLayout.findViewById(R.id.list_text);
                    menuList.setTag(R.id.search_category_text);
                    menuList.setAdapter(new TextListAdapter(
                    		getResources().getStringArray(R.array.move_dst_options), context));
                    menuList.setOnItemClickListener(this);
                    menuList.setOnKeyListener(new SearchKeyListener(this));

                    categoryPopup = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                            		ViewGroup.LayoutParams.WRAP_CONTENT);
                    categoryPopup.setBackgroundDrawable(getResources().getDrawable(
                            		R.drawable.popupmenu_bkg));
                    // Need setFocusable(true) or menu won't disappear when touching off-menu area
                    categoryPopup.setFocusable(true);
                    categoryPopup.setOutsideTouchable(true);
                    categoryPopup.setTouchable(true);
                }
                int yOffset = getResources().getDimensionPixelSize(R.dimen.search_popup_offset);
                // Drops the popup below categoryButton, shifted down by the search_popup_offset
                // dimension.
                categoryPopup.showAsDropDown(categoryButton, 0, yOffset);
                break;
            case R.id.device_search_clear:
                searchInput.setText("");
                break;
            case R.id.back_layout:
            	finish();
            	// Zero animations close the screen without a transition; onKeyDown does the same
            	// for the back key.
            	this.overridePendingTransition(0, 0);
                break;
            case R.id.device_search_voice:
                // If no activity handles speech recognition, a toast is shown and a store search
                // for a voice search app is opened instead.
                try {
                    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
    
                    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                            RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "请开始说话");
    
                    startActivityForResult(intent, 123456);
                }
                catch (ActivityNotFoundException ex) {
                    Toast.makeText(context, R.string.oem_no_voice, Toast.LENGTH_LONG).show();
                    Uri uri = Uri.parse("market://search?q=pname:com.google.android.voicesearch");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        
        setContentView(R.layout.search);

        backLayout = (LinearLayout)findViewById(R.id.back_layout);
        titleView = (TextView)findViewById(R.id.activity_title);
        searchInput = (SearchEditText)findViewById(R.id.device_search_input);
        clearButton = (ImageButton)findViewById(R.id.device_search_clear);
        voiceButton = (ImageButton)findViewById(R.id.device_search_voice);
        categoryButton = (LinearLayout) findViewById(R.id.search_category_text);
        resultList = (ListView)findViewById(R.id.search_result_list);
        emptyView = (TextView)findViewById(R.id.error_text);
        searchBar = (LinearLayout)findViewById(R.id.search_bar);
    	headerLayout = (LinearLayout)findViewById(R.id.header_title);

        // The adapter wraps the results list itself, so changes to results appear once
        // notifyDataSetChanged is called.
        resultAdapter = new FileListAdapter(context, results, new SearchResultListener(this));
        resultList.setEmptyView(findViewById(R.id.error_text));
        resultList.setTag(R.id.search_result_list);
        resultList.setOnItemClickListener(this);

        categories = new ArrayList();
        categories.add(SearchCategory.All);
        categories.add(SearchCategory.Music);
        categories.add(SearchCategory.Video);
        categories.add(SearchCategory.Picture);
        categories.add(SearchCategory.Doc);
        categories.add(SearchCategory.Zip);
        categories.add(SearchCategory.Apk);
        
        // The same "category" extra (default 0) indexes both categories and the label array, so
        // the label order must match the order added above. A value outside 0 to 6 makes get
        // throw.
        category = (SearchCategory)categories.get(
                getIntent().getIntExtra("category", 0));
        
        String[] cns = getResources().getStringArray(R.array.move_dst_options);
        ((TextView)(categoryButton.getChildAt(0))).
        		setText(cns[getIntent().getIntExtra("category", 0)]);
        
        backLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        categoryButton.setOnClickListener(this);
        
        searchInput.addTextChangedListener(new SearchTextWatcher(this));
        searchInput.setOnFocusChangeListener(new SearchFocusListener(this));

        searchHelper = new SearchThread(this);
        // Must follow the creation of searchHelper because the handler runs on that thread's
        // looper.
        handler = new SearchQueryHandler(this, searchHelper.getLooper());
        
        searchInput.postDelayed(new ShowKeyboardRunnable(this), 100);
        
        // Registration here pairs with unregisterReceiver in onDestroy; the receiver hears the
        // start and finish of broadcast-driven searches.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.youba.action.search_start");
        intentFilter.addAction("com.youba.action.search_finish");
        registerReceiver(scanReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Quitting the search looper drops any delayed search message, so none runs after the
        // activity is gone.
        handler.getLooper().quit();
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        unregisterReceiver(scanReceiver);
        results.clear();
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
    	// The list's tag, set in onCreate and onClick, decides whether a category or a result was
    	// tapped.
    	if (((Integer)parent.getTag()) == R.id.search_category_text) {
    		String text = searchInput.getText().toString();
            
            String[] cns = getResources().getStringArray(R.array.move_dst_options);
            ((TextView)(categoryButton.getChildAt(0))).setText(cns[position]);
	        // Positions follow the same order as categories in onCreate; after switching, the
	        // current text is searched again under the new category.
	        switch (position) {
	            case 0:
	                category = SearchCategory.All;
	                break;
	            case 1:
	                category = SearchCategory.Music;
	                break;
	            case 2:
	                category = SearchCategory.Video;
	                break;
	            case 3:
	                category = SearchCategory.Picture;
	                break;
	            case 4:
	                category = SearchCategory.Doc;
	                break;
	            case 5:
	                category = SearchCategory.Zip;
	                break;
	            case 6:
	                category = SearchCategory.Apk;
	                break;
	        }
            if (categoryPopup != null) {
                categoryPopup.dismiss();
            }
	        doSearch(text);
    	}
    	else if (((Integer)parent.getTag()) == R.id.search_result_list) {
            // The string in column 2 of the row is read as the file path and turned into a
            // FileInfo.
            Cursor cursor = (Cursor)cursorAdapter.getItem(position);
            FileInfo info = Util.getFileInfo(cursor.getString(2));
            String filePath = info.filePath.toLowerCase();
            // Directories are not opened here; the path goes back to the caller as a "gotoFolder"
            // result and the screen closes.
            if (info.isDir) {
                Intent intent = new Intent();
				intent.setAction("gotoFolder");
				intent.putExtra("path", info.filePath);
				setResult(RESULT_OK, intent);
				finish();
            } else {
                // The lowercased path makes the extension test case-insensitive, so "Backup.ZIP"
                // also gets the extract dialog; the click listener receives the real path.
                if (filePath.endsWith(".zip") || filePath.endsWith(".rar")) {
                    String[] fileDisplayItem = new String[] {
                            getString(R.string.operation_extract_here)
                    };
                    LinearLayout zipmenu = (LinearLayout)View.inflate(context, 
                    		R.layout.rename_dialog, null);

                    ListView zipList = (ListView)zipmenu.findViewById(R.id.list_text);
                    zipList.setAdapter(new TextListAdapter(fileDisplayItem, context));
                    zipList.setOnItemClickListener(new SearchResultClickListener(this, info.filePath));

                    ItemPickerDialog dlg = new DialogBuilder(context).setTitle(info.fileName).setView(
                            		zipmenu).setButton(R.string.cancel,
                            		new DismissDialogListener(this)).create();
                    // Storing the dialog as the list's tag lets the item click listener reach it.
                    zipList.setTag(dlg);
                    dlg.show();
                } else {
                    try {
                        // A missing viewer is only logged, and the user sees no message.
                        FileOpener.open(context, info.filePath);
                    } catch (ActivityNotFoundException e) {
                        Log.e("fuck", "fail to view file: " + e.toString());
                    }
                    
                }
            }
    	}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.i("fuck", "onKeyDown");
        boolean bRet = false;
        // Back closes without animation and reports the key as handled; every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	finish();
        	this.overridePendingTransition(0, 0);
        	bRet = true;
        }
        else {
        	bRet = super.onKeyDown(keyCode, event);
        }
    	
        return bRet;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
