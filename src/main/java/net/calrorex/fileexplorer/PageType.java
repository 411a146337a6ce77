/*
 * Kinds of page the explorer distinguishes, including no-SD and invalid states.
 */
package net.calrorex.fileexplorer;

public enum PageType {
    Home, Favorite, Category, NoSD, Invalid
}
