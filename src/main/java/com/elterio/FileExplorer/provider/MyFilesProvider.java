/*
 * Exposes the SQLite table files, opened through FilesDbHelper, as a content provider under
 * contentUri. There, ".../files" addresses all rows (code 1) and ".../files/<id>" addresses one
 * row (code 2). insert fills missing columns with defaults and replaces a conflicting row, and
 * query limits columns through projectionMap and sorts newest first by default. update and delete
 * add the row id to any selection from the caller. insert and delete notify observers, query
 * registers its cursor for notifications, and applyBatch runs a batch in one transaction.
 */
package com.elterio.FileExplorer.provider;

import android.content.ContentProvider;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFilesProvider extends ContentProvider
{

    public MyFilesProvider()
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
            // If any operation throws, the transaction is never marked successful, so
            // endTransaction rolls the whole batch back.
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
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        int i;
        // An unmatched uri throws before anything is deleted.
        switch(uriMatcher.match(uri))
        {
        default:
            throw new IllegalArgumentException("Unnown URI" + uri);

        case 1:
            i = sqlitedatabase.delete("files", selection, selectionArgs);
            break;

        case 2:
            String id = uri.getPathSegments().get(1);
            String extraSelection;
            // Example: id 7 with selection "title=?" gives "_id=7 AND (title=?)"; selectionArgs
            // bind only to the caller's placeholders.
            if(TextUtils.isEmpty(selection))
                extraSelection = "";
            else
                extraSelection = (new StringBuilder(" AND (")).append(selection).append(")").toString();
            i = sqlitedatabase.delete("files", (new StringBuilder("_id=")).append(id).append(extraSelection).toString(), selectionArgs);
            break;
        }
        // Observers of the given uri are notified even when no row matched.
        getContext().getContentResolver().notifyChange(uri, null);
        return i;
    }

    public String getType(Uri uri)
    {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        // Only the collection uri accepts inserts; an id uri throws.
        if(uriMatcher.match(uri) != 1)
            throw new IllegalArgumentException((new StringBuilder("Unknown URI ")).append(uri).toString());
        ContentValues contentvalues1;
        Long long1;
        Uri uri1;
        // The caller's values are copied, so the defaults added below leave the caller's object
        // unchanged.
        if(contentvalues != null)
            contentvalues1 = new ContentValues(contentvalues);
        else
            contentvalues1 = new ContentValues();
        // One millisecond timestamp serves as the default date_modified.
        long1 = Long.valueOf(System.currentTimeMillis());
        if(!contentvalues1.containsKey("_size"))
            contentvalues1.put("_size", Integer.valueOf(0));
        if(!contentvalues1.containsKey("date_modified"))
            contentvalues1.put("date_modified", long1);
        // A missing title becomes the platform string for an unknown name.
        if(!contentvalues1.containsKey("title"))
            contentvalues1.put("title", Resources.getSystem().getString(android.R.string.unknownName));
        if(!contentvalues1.containsKey("_data"))
            contentvalues1.put("_data", "");
        if(!contentvalues1.containsKey("mime_type"))
            contentvalues1.put("mime_type", "");
        if(!contentvalues1.containsKey("file_scanning_time"))
            contentvalues1.put("file_scanning_time", Integer.valueOf(0));
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        long rowId;
        try
        {
            // With CONFLICT_REPLACE, a row that breaks a uniqueness constraint is removed and this
            // row is inserted in its place.
            rowId = sqlitedatabase.insertWithOnConflict("files", "_data", contentvalues1, SQLiteDatabase.CONFLICT_REPLACE);
        }
        catch(SQLiteConstraintException sqliteconstraintexception)
        {
            // A constraint error sets rowId to 0, which leads to a null result and no
            // notification.
            rowId = 0L;
        }
        if(rowId > 0L)
        {
            // The notification goes to the new row's uri, not to the collection uri that was
            // passed in.
            uri1 = ContentUris.withAppendedId(contentUri, rowId);
            getContext().getContentResolver().notifyChange(uri1, null);
        } else
        {
            uri1 = null;
        }
        return uri1;
    }

    public boolean onCreate()
    {
        dbHelper = new FilesDbHelper(getContext());
        return true;
    }

    public Cursor query(Uri uri, String projection[], String selection, String selectionArgs[], String sortOrder)
    {
        SQLiteQueryBuilder sqlitequerybuilder = new SQLiteQueryBuilder();
        switch(uriMatcher.match(uri))
        {
        default:
            throw new IllegalArgumentException((new StringBuilder("Unknown URI ")).append(uri).toString());

        case 1:
            sqlitequerybuilder.setTables("files");
            // projectionMap lists the seven exposed columns; the query builder then rejects a
            // projection column that is not in the map.
            sqlitequerybuilder.setProjectionMap(projectionMap);
            break;

        case 2:
            sqlitequerybuilder.setTables("files");
            sqlitequerybuilder.setProjectionMap(projectionMap);
            // The builder combines this id test with the caller's selection using AND.
            sqlitequerybuilder.appendWhere((new StringBuilder("_id=")).append(uri.getPathSegments().get(1)).toString());
            break;
        }
        Cursor cursor;
        // A null or empty sort order becomes newest first by date_modified.
        if(TextUtils.isEmpty(sortOrder))
            sortOrder = "date_modified DESC";
        cursor = sqlitequerybuilder.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, sortOrder);
        // The cursor watches the requested uri, so a later notifyChange on that uri tells readers
        // to requery.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Unlike insert and delete, update sends no change notification.
     */
    public int update(Uri uri, ContentValues values, String selection, String selectionArgs[])
    {
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        int i;
        switch(uriMatcher.match(uri))
        {
        case 1:
            i = sqlitedatabase.update("files", values, selection, selectionArgs);
            break;

        case 2:
            String id = uri.getPathSegments().get(1);
            String extraSelection;
            if(TextUtils.isEmpty(selection))
                extraSelection = "";
            else
                extraSelection = (new StringBuilder(" AND (")).append(selection).append(")").toString();
            i = sqlitedatabase.update("files", values, (new StringBuilder("_id=")).append(id).append(extraSelection).toString(), selectionArgs);
            break;

        default:
            throw new IllegalArgumentException((new StringBuilder("Unknow URI ")).append(uri).toString());
        }
        return i;
    }

    private FilesDbHelper dbHelper;
    public static final Uri contentUri = Uri.parse("content://com.elterio.FileExplorer.provider.files/files");
    private static final UriMatcher uriMatcher;
    /**
     * Maps each exposed column name to itself.
     */
    private static HashMap projectionMap;

    static 
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.elterio.FileExplorer.provider.files", "files", 1);
        uriMatcher.addURI("com.elterio.FileExplorer.provider.files", "files/#", 2);
        projectionMap = new HashMap();
        projectionMap.put("_id", "_id");
        projectionMap.put("title", "title");
        projectionMap.put("_data", "_data");
        projectionMap.put("_size", "_size");
        projectionMap.put("date_modified", "date_modified");
        projectionMap.put("mime_type", "mime_type");
        projectionMap.put("file_scanning_time", "file_scanning_time");
    }
}
