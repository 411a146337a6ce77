/*
 * Opens the delete.db database at schema version 1, with one tb_delete table that holds paths in
 * its _data column.
 */
package com.elterio.FileExplorer.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class DeleteDbHelper extends SQLiteOpenHelper { // delete数据库的帮助类
	DeleteDbHelper(Context context) {
		super(context, "delete.db", null, 1);
	}

	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists tb_delete("
				+ "_data text)");
		// The unique index on _data lets the table hold at most one row for any path.
		db
				.execSQL("CREATE UNIQUE INDEX DATA_INDEX ON tb_delete (_data)");
	}

	public final void onUpgrade(SQLiteDatabase db, int i, int j) {
		db.execSQL("DROP TABLE IF EXISTS files");
		db.execSQL("DROP TRIGGER IF EXISTS file_delete");
		onCreate(db);
	}
}
