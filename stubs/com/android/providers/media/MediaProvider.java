/*
 * Stand-in for the device's media provider (authority "media"), which the host owns and Robolectric
 * lacks. One SQLite files table holds every row; the audio, video and images tables are that table
 * limited to their media_type, as on a device. Runs and tests register it for "media".
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class MediaProvider extends ContentProvider {
    private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The match code is the media_type the table shows (0: every file); +10 for one row.
        String[] paths = { "external/file", "external/images/media", "external/audio/media", "external/video/media" };
        for (int type = 0; type < paths.length; type++) {
            matcher.addURI("media", paths[type], type);
            matcher.addURI("media", paths[type] + "/#", type + 10);
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE files(_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, _data TEXT, _size INTEGER,"
                        + " date_modified INTEGER, mime_type TEXT, media_type INTEGER DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static int match(Uri uri) {
        int code = matcher.match(uri);
        if (code < 0) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return code;
    }

    private static String where(Uri uri, String selection) {
        int code = match(uri);
        String limit = code % 10 == 0 ? null : "media_type=?";
        if (code >= 10) {
            limit = DatabaseUtils.concatenateWhere(limit, "_id=?");
        }
        return DatabaseUtils.concatenateWhere(limit, selection);
    }

    /** The values of where's own placeholders, then the caller's. */
    private static String[] args(Uri uri, String[] args) {
        int code = match(uri);
        String[] own = code % 10 == 0 ? new String[0] : new String[] { String.valueOf(code % 10) };
        if (code >= 10) {
            own = DatabaseUtils.appendSelectionArgs(own, new String[] { String.valueOf(ContentUris.parseId(uri)) });
        }
        return args == null ? own : DatabaseUtils.appendSelectionArgs(own, args);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables("files");
        Cursor cursor = builder.query(helper.getReadableDatabase(), projection, where(uri, selection), args(uri, args), null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        int code = match(uri);
        if (code % 10 != 0) {
            row.put("media_type", code % 10);
        }
        long id = helper.getWritableDatabase().insert("files", null, row);
        getContext().getContentResolver().notifyChange(uri, null);
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int count = helper.getWritableDatabase().delete("files", where(uri, selection), args(uri, args));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        int count = helper.getWritableDatabase().update("files", values, where(uri, selection), args(uri, args));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /**
     * "scan_file" adds a row for the file and answers its uri under EXTRA_STREAM, as the platform's
     * MediaStore.scanFile expects when it converts a file uri handed to the camera.
     */
    @Override
    public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
        if (!"scan_file".equals(method)) {
            return super.call(method, arg, extras);
        }
        ContentValues values = new ContentValues();
        values.put("_data", arg);
        android.os.Bundle out = new android.os.Bundle();
        out.putParcelable(android.content.Intent.EXTRA_STREAM, insert(Uri.parse("content://media/external/file"), values));
        return out;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
