/*
 * Shows a list of PathItem objects as file_entry rows. getView inflates a row and its
 * ListViewHolder only when it is given no recycled view; otherwise it reuses the holder from the
 * tag. It then fills the title from displayName or the file name, and the date, size and icon from
 * the item's FileInfo.
 */
package com.elterio.FileExplorer.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.calrorex.fileexplorer.FileIconHelper;
import net.calrorex.fileexplorer.FileInfo;
import net.calrorex.fileexplorer.R;
import net.calrorex.fileexplorer.Util;

public final class FileListAdapter extends ArrayAdapter {   // 放在listview上的adapter
    public FileListAdapter(Context context, List list, FileIconHelper iconHelper) {
        super(context, R.layout.file_entry, list);

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.thumbLoader = iconHelper;
    }
    
    public final View getView(int position, View view, ViewGroup parent) {
        ListViewHolder viewHolder;
        if (view == null) {
            view = this.inflater.inflate(R.layout.file_entry, parent, false);
            viewHolder = new ListViewHolder();
            view.setTag(viewHolder);   // 存进去备用
            viewHolder.selectIcon = (ImageView)view.findViewById(R.id.icon_select);
            viewHolder.typeIcon = (ImageView)view.findViewById(R.id.icon_type);
            viewHolder.dateView = (TextView)view.findViewById(R.id.date_view);
            viewHolder.sizeView = (TextView)view.findViewById(R.id.size_view);
            viewHolder.titleView = (TextView)view.findViewById(R.id.title_view);
            viewHolder.container = (FrameLayout)view.findViewById(R.id.file_item_menu);
        } else {
            viewHolder = (ListViewHolder)view.getTag();
        }
        // Every item must be a PathItem, or this cast throws; the current item is also kept in a
        // static field that all instances share.
        currentItem = (PathItem)getItem(position);   // 获得item
        FileInfo finfo = currentItem.finfo;
        Util.setText(viewHolder.titleView, currentItem.displayName != null ? currentItem.displayName : finfo.fileName);   // 显示名字
        if (finfo.modifiedDate > 0L) {
            Util.setText(viewHolder.dateView, Util.formatDate(context, finfo.modifiedDate));   // 有日期显示日期，没有就不显示
            viewHolder.dateView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.dateView.setVisibility(View.GONE);
        }
        TextView dateView = viewHolder.dateView;
        // 0 is View.VISIBLE and 8 is View.GONE; for example, a modifiedDate of 0 gives 8 and hides
        // the date, the same result as the branch above.
        int m;
        if (finfo.modifiedDate > 0L)
            m = 0;
        else
            m = 8;
        dateView.setVisibility(m);
        if (finfo.isDir) {   // 不显示大小
            viewHolder.sizeView.setVisibility(View.GONE);
        } else {   // 显示大小
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            Util.setText(viewHolder.sizeView, Util.formatSize(finfo.fileSize));
        }
        // The position tag is set again on each call, because the view may be recycled from
        // another position.
        viewHolder.typeIcon.setTag(Integer.valueOf(position));
        // Directories show a fixed drawable and hide the select icon; for files, the icon helper
        // sets both image views.
        if (finfo.isDir) {
            viewHolder.selectIcon.setVisibility(View.GONE);
            viewHolder.typeIcon.setImageResource(R.drawable.filemanage_001);
        } else {
            thumbLoader.setIcon(finfo, viewHolder.typeIcon, viewHolder.selectIcon);
        }
        // The item menu is hidden on every call, so a recycled row always starts with it closed.
        viewHolder.container.setVisibility(View.GONE);
        return view;
    }
    
    static PathItem currentItem;
    private Context context;  // 保存环境变量
    private LayoutInflater inflater;   // 专门用来加载layout的
    private FileIconHelper thumbLoader;   // 缩略图加载类实例
}
