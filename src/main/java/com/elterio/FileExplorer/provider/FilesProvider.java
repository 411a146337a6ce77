/*
 * Serves the single SQLite table tb_delete, opened through DeleteDbHelper, as a content provider.
 * insert adds a row or replaces a conflicting one, query reads rows, and delete empties the whole
 * table whatever uri or selection is passed. applyBatch wraps a whole batch in one database
 * transaction, so its operations commit together or not at all.
 */
package com.elterio.FileExplorer.provider;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

public class FilesProvider extends ContentProvider
{

    public FilesProvider()
    {
    }

    public ContentProviderResult[] applyBatch(ArrayList operations)
        throws OperationApplicationException
    {
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        sqlitedatabase.beginTransaction();
        ContentProviderResult results[];
        try
        {
            // If any operation throws, setTransactionSuccessful is skipped and endTransaction in
            // the finally block rolls the whole batch back.
            results = super.applyBatch(operations);
            sqlitedatabase.setTransactionSuccessful();
        }
        finally
        {
            sqlitedatabase.endTransaction();
        }
        return results;
    }

    public int delete(Uri uri, String selection, String selectionArgs[])
    {
        // The selection is ignored, so every row is removed, and the result is always 0 rather
        // than the number of rows deleted.
        dbHelper.getWritableDatabase().delete("tb_delete", null, null);
        return 0;
    }

    public String getType(Uri uri)
    {
        return null;
    }

    public Uri insert(Uri uri, ContentValues values)
    {
        // A conflicting row is replaced.
        long rowId = dbHelper.getWritableDatabase().insertWithOnConflict("tb_delete", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        Uri rowUri;
        // insertWithOnConflict returns -1 on failure, which gives a null result; success returns
        // the row id appended to contentUri.
        if(rowId > 0L)
            rowUri = ContentUris.withAppendedId(contentUri, rowId);
        else
            rowUri = null;
        return rowUri;
    }

    public boolean onCreate()
    {
        dbHelper = new DeleteDbHelper(getContext());
        return true;
    }

    /**
     * query reads the stored paths of tb_delete; update always returns 0 here.
     */
    public Cursor query(Uri uri, String projection[], String selection, String selectionArgs[], String sortOrder)
    {
        return dbHelper.getReadableDatabase().query("tb_delete", projection, selection, selectionArgs, null, null, sortOrder);
    }

    public int update(Uri uri, ContentValues values, String selection, String selectionArgs[])
    {
        return 0;
    }

    private DeleteDbHelper dbHelper;
    public static final Uri contentUri = Uri.parse("content://com.elterio.FileExplorer.provider.files_delete/files");
    private static final UriMatcher uriMatcher;

    static 
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.elterio.FileExplorer.provider.files_delete", "files", 1);
    }
}
