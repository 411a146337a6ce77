/*
 * Holds the views of one file row so a cursor adapter can look them up once and reuse them through
 * the row's tag.
 */
package com.elterio.FileExplorer.provider;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

final class CursorViewHolder {   // 把结果显示到控件上的viewholder
    ImageView selectIcon;
    ImageView typeIcon;   // 文件类型图标
    FrameLayout container;
    TextView dateView;   // 日期控件
    TextView sizeView;   // 大小控件
    TextView titleView;   // 名字控件
}
