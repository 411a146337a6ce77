/*
 * Binds rows of a file cursor to file_entry list rows. newView only inflates the layout. bindView
 * takes the view holder from the row's tag, creating it the first time, then reads the path from
 * cursor column 2, builds a FileInfo through Util, and fills in the name, date, size and icon.
 */
package com.elterio.FileExplorer.provider;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

import net.calrorex.fileexplorer.FileIconHelper;
import net.calrorex.fileexplorer.FileInfo;
import net.calrorex.fileexplorer.R;
import net.calrorex.fileexplorer.Util;

public final class FileCursorAdapter extends CursorAdapter {   // cursorAdapter
    public FileCursorAdapter(Context context, Cursor cursor, FileIconHelper iconHelper) {
        super(context, cursor, false);
        this.inflater = LayoutInflater.from(context);
        this.thumbLoader = iconHelper;
        this.context = context;
    }
    
    public final void bindView(View view, Context ctx, Cursor cursor) {
        CursorViewHolder viewHolder;
        int i = cursor.getPosition();
        // getItem returns the cursor moved to this row, and it is kept in a static field that all
        // instances share.
        currentCursor = (Cursor)getItem(i);
        viewHolder = (CursorViewHolder)view.getTag();
        // A recycled row keeps its holder in the tag, so the findViewById lookups run once for
        // each inflated row.
        if (viewHolder == null) {
            viewHolder = new CursorViewHolder();
            viewHolder.selectIcon =(ImageView)view.findViewById(R.id.icon_select);
            viewHolder.typeIcon = (ImageView)view.findViewById(R.id.icon_type);
            viewHolder.dateView = (TextView)view.findViewById(R.id.date_view);
            viewHolder.sizeView = (TextView)view.findViewById(R.id.size_view);
            viewHolder.titleView = (TextView)view.findViewById(R.id.title_view);
            viewHolder.container = (FrameLayout)view.findViewById(R.id.file_item_menu);
            view.setTag(viewHolder);
        }
        // Column 2 must hold the file path; the resulting info is also kept in a static field.
        currentInfo = Util.getFileInfo(cursor.getString(2));
        Util.setText(viewHolder.titleView, currentInfo.fileName);
        if (currentInfo.modifiedDate > 0L) {
            Util.setText(viewHolder.dateView, Util.formatDate(context, currentInfo.modifiedDate));
            viewHolder.dateView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateView.setVisibility(View.GONE);
        }
        TextView dateView = viewHolder.dateView;
        // 0 is View.VISIBLE and 8 is View.GONE, so this applies the same date decision as above: a
        // modified time of 0 or less hides the date.
        int done;
        if (currentInfo.modifiedDate > 0L)
            done = 0;
        else
            done = 8;
        dateView.setVisibility(done);
        if (currentInfo.isDir) {
            viewHolder.sizeView.setVisibility(View.GONE);
        } else {
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            Util.setText(viewHolder.sizeView, Util.formatSize(currentInfo.fileSize));
        }
        // The position tag is set again on every bind, so a recycled row carries its current
        // position.
        viewHolder.typeIcon.setTag(Integer.valueOf(i));
        // Directories get a fixed drawable and no select icon; files go to the icon helper along
        // with both image views.
        if (currentInfo.isDir) {
            viewHolder.selectIcon.setVisibility(View.GONE);
            viewHolder.typeIcon.setImageResource(R.drawable.filemanage_001);
        } else {
            thumbLoader.setIcon(currentInfo, viewHolder.typeIcon, viewHolder.selectIcon);
        }
        // The item menu starts hidden on every bind, so it does not carry over from the row's
        // earlier use.
        viewHolder.container.setVisibility(View.GONE);
    }
    
    public final View newView(Context ctx, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.file_entry, parent, false);
    }
    
    static FileInfo currentInfo;
    private static Cursor currentCursor;   // 当前的cursor
    private HashMap pathMap = new HashMap();
    private LayoutInflater inflater;   // android的加载工具
    private FileIconHelper thumbLoader;   // 缩略图loader
    private Context context;   // 环境变量
}
