/*
 * Categories a search or a category list can be limited to.
 */
package net.calrorex.fileexplorer;

public enum SearchCategory {
    All, Favorite, Music, Video, Picture, Doc, Zip, Apk
}
