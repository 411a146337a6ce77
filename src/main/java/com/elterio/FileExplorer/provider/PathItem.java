/*
 * Pairs a FileInfo with an optional name that is shown instead of the file name.
 */
package com.elterio.FileExplorer.provider;

import net.calrorex.fileexplorer.FileInfo;

/**
 * 列表项：显示名和文件信息
 */
public final class PathItem {
    public String displayName;
    public FileInfo finfo;
}
