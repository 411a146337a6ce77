/*
 * Opens files.db at schema version 1, with one files table that records each file's title, path,
 * size, modified time, MIME type and scanning time.
 */
package com.elterio.FileExplorer.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class FilesDbHelper extends SQLiteOpenHelper {   // files数据库的帮助类
    FilesDbHelper(Context context) {
        super(context, "files.db", null, 1);
    }
    
    public final void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY,title TEXT,_data TEXT,_size INTEGER,date_modified INTEGER,mime_type TEXT,file_scanning_time INTEGER); ");
        // The unique index on _data allows at most one row per path.
        db.execSQL("CREATE UNIQUE INDEX DATA_INDEX ON files (_data)");
    }
    
    public final void onUpgrade(SQLiteDatabase db, int i, int j) {
        db.execSQL("DROP TABLE IF EXISTS files");
        db.execSQL("DROP TRIGGER IF EXISTS file_delete");
        onCreate(db);
    }
}
