/*
 * Holds the views of one file_entry row so FileListAdapter can look them up once and reuse them
 * through the row tag.
 */
package com.elterio.FileExplorer.provider;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class ListViewHolder {   // listview的扎在view上的控件容器
    FrameLayout container;
    ImageView selectIcon;
    ImageView typeIcon;   // 图标（如excel）
    TextView dateView;   // 日期
    TextView sizeView;   // 大小
    TextView titleView;   // 名字
}
