/*
 * Keeps a table of favorite locations, each with a title and a path, in an SQLite database and
 * tells a listener after most writes. The constructor stores itself in a static field, so
 * getInstance returns the most recently constructed helper, or null before any exists. Query
 * methods hand back open cursors that the caller must close; isFavorite closes its own.
 * addFavorite checks isFavorite first, so adding the same location twice stores it once.
 */
package net.calrorex.fileexplorer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class FavoriteDatabase extends SQLiteOpenHelper {
	private boolean created;
	/**
	 * Set by every constructor call, so a second construction replaces the first as the shared
	 * instance.
	 */
	private static FavoriteDatabase instance;

	private FavoriteDatabaseListener refreshCallback;

	public FavoriteDatabase(Context context, FavoriteDatabaseListener refreshCallback) {
		super(context, "file_explorer", null, 1);
		FavoriteDatabase.instance = this;
		this.refreshCallback = refreshCallback;
	}

	public static FavoriteDatabase getInstance() {
		return instance;
	}

	public final long addFavorite(String title, String location) {
		long rowId = -1;
		// When the location is already stored, nothing is inserted, no callback fires and -1 is
		// returned; insert itself also returns -1 when it fails.
		if (!isFavorite(location)) {
			SQLiteDatabase sqlitedatabase = getWritableDatabase();
			ContentValues contentvalues = new ContentValues();
			contentvalues.put("title", title);
			contentvalues.put("location", location);
			rowId = sqlitedatabase.insert("favorite", null, contentvalues);
			refreshCallback.onFavoriteDatabaseChanged();
		}
		return rowId;
	}

	public final Cursor queryFavorites(String[] columns, String selection, String[] args) {
		SQLiteDatabase sqlitedatabase = getReadableDatabase();
		// The caller supplies the columns and the where clause with bound arguments; the returned
		// cursor stays open and belongs to the caller.
		return sqlitedatabase.query("favorite", columns, selection, args, null, null, null, null);
	}

	public final void deleteFavorite(long row) {
		SQLiteDatabase sqlitedatabase = getWritableDatabase();
		// Deletes by primary key, with the row id turned into its decimal string for the bound
		// argument.
		sqlitedatabase.delete("favorite", "_id=?", new String[] {
				Long.toString(row)
		});
	}

	public final void updateFavorite(ContentValues contentvalues, String s, String[] as) {
		SQLiteDatabase sqlitedatabase = getWritableDatabase();
		sqlitedatabase.update("favorite", contentvalues, s, as);
		refreshCallback.onFavoriteDatabaseChanged();
	}

	public final boolean isFavorite(String location) {
		boolean result = false;
		String[] args = new String[1];
		args[0] = location;
		Cursor cursorFav = getReadableDatabase().query(
																		"favorite",
																		null,
																		"location=?",
																		args,
																		null, null, null);
		if (cursorFav != null) {
			if (cursorFav.getCount() > 0) {
				result = true;
			} else
				result = false;
			cursorFav.close();
		}
		return result;
	}

	public final void deleteFavoriteByLocation(String location) {
		SQLiteDatabase sqlitedatabase = getWritableDatabase();
		sqlitedatabase.delete("favorite", "location=?", new String[] {
				location
		});
		refreshCallback.onFavoriteDatabaseChanged();
	}

	/**
	 * True only after onCreate has run on this instance, either when the table is first made or
	 * when it is rebuilt on upgrade; onCreate runs lazily on the first database open.
	 */
	public final boolean isCreated() {
		return created;
	}

	public final Cursor queryAllFavorites() {
		SQLiteDatabase sqlitedatabase = getReadableDatabase();
		Cursor cursor = sqlitedatabase.query("favorite", null, null, null, null, null, null);
		return cursor;
	}

	public final void deleteFavoriteFolder(String folder) {
		SQLiteDatabase sqlitedatabase = getWritableDatabase();
		// Under escape '/', the trailing "//%" means a literal slash followed by anything, so only
		// entries below the folder match and not siblings sharing its prefix, such as "Music2"
		// next to "Music". The second delete removes the folder's own entry.
		sqlitedatabase.delete("favorite", "location like ? escape '/'", new String[] {
				(new StringBuilder()).append(Util.escapeLikePattern(folder)).append("//%").toString()
		});
		sqlitedatabase.delete("favorite", "location = ?", new String[] {
				folder
		});
		refreshCallback.onFavoriteDatabaseChanged();
	}

	@Override
	public final void onCreate(SQLiteDatabase sqlitedatabase) {
		// _id is the key that deleteFavorite uses; location has no unique constraint, so
		// uniqueness rests on the check in addFavorite.
		sqlitedatabase
						.execSQL("Create table favorite(_id integer primary key autoincrement,title text, location text );");
		created = true;
	}

	@Override
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int i, int j) {
		// Any version change drops the table and rebuilds it empty, so stored favorites do not
		// survive an upgrade.
		sqlitedatabase.execSQL(" DROP TABLE IF EXISTS favorite");
		onCreate(sqlitedatabase);
	}
}
