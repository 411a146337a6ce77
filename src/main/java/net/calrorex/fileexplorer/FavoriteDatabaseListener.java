package net.calrorex.fileexplorer;

/**
 * Told by FavoriteDatabase after it adds, changes or deletes favorites.
 */
public interface FavoriteDatabaseListener {
	void onFavoriteDatabaseChanged();
}
