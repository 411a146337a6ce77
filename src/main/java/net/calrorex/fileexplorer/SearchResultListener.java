package net.calrorex.fileexplorer;

/**
 * The icon helper the search screen hands both of its result adapters.
 */
final class SearchResultListener extends FileIconHelper {
	SearchResultListener(SearchActivity activity) {
		super(activity);
	}
}
