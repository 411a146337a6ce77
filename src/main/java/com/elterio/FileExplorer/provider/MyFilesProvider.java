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

    /**
     * Runs the batch in one transaction, so the bulk delete from the scanners commits as a whole.
     */
    public ContentProviderResult[] applyBatch(ArrayList arraylist)
        throws OperationApplicationException
    {
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        sqlitedatabase.beginTransaction();
        ContentProviderResult acontentproviderresult[];
        try
        {
            acontentproviderresult = super.applyBatch(arraylist);
            sqlitedatabase.setTransactionSuccessful();
        }
        finally
        {
            sqlitedatabase.endTransaction();
        }
        return acontentproviderresult;
    }

    public int delete(Uri uri, String s, String as[])
    {
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        int i;
        switch(uriMatcher.match(uri))
        {
        default:
            throw new IllegalArgumentException("Unnown URI" + uri);

        case 1:
            i = sqlitedatabase.delete("files", s, as);
            break;

        case 2:
            // Segment 1 is the number from "files/#", e.g. "files/42" gives "42".
            String s1 = (String)uri.getPathSegments().get(1);
            String s2;
            // An extra selection is ANDed in brackets, e.g. "_id=42 AND (mime_type='')".
            if(TextUtils.isEmpty(s))
                s2 = "";
            else
                s2 = (new StringBuilder(" AND (")).append(s).append(")").toString();
            i = sqlitedatabase.delete("files", (new StringBuilder("_id=")).append(s1).append(s2).toString(), as);
            break;
        }
        // Observers are notified even when no row was deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return i;
    }

    public String getType(Uri uri)
    {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        if(uriMatcher.match(uri) != 1)
            throw new IllegalArgumentException((new StringBuilder("Unknown URI ")).append(uri).toString());
        ContentValues contentvalues1;
        Long long1;
        Uri uri1;
        // The values are copied, so the defaults added below never change the caller's object.
        if(contentvalues != null)
            contentvalues1 = new ContentValues(contentvalues);
        else
            contentvalues1 = new ContentValues();
        // One timestamp is taken for the default modification date.
        long1 = Long.valueOf(System.currentTimeMillis());
        if(!contentvalues1.containsKey("_size"))
            contentvalues1.put("_size", Integer.valueOf(0));
        if(!contentvalues1.containsKey("date_modified"))
            contentvalues1.put("date_modified", long1);
        if(!contentvalues1.containsKey("title"))
            contentvalues1.put("title", Resources.getSystem().getString(android.R.string.unknownName));
        if(!contentvalues1.containsKey("_data"))
            contentvalues1.put("_data", "");
        if(!contentvalues1.containsKey("mime_type"))
            contentvalues1.put("mime_type", "");
        if(!contentvalues1.containsKey("file_scanning_time"))
            contentvalues1.put("file_scanning_time", Integer.valueOf(0));
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        long l = 0L;
        long l1;
        try
        {
            // REPLACE mode: a row conflicting on a unique column is replaced instead of rejected.
            l1 = sqlitedatabase.insertWithOnConflict("files", "_data", contentvalues1, 5);
        }
        catch(SQLiteConstraintException sqliteconstraintexception)
        {
            // A constraint failure turns into a 0 id, so the caller gets null instead of an
            // exception.
            l1 = l;
        }
        if(l1 > 0L)
        {
            uri1 = ContentUris.withAppendedId(contentUri, l1);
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

    public Cursor query(Uri uri, String as[], String s, String as1[], String s1)
    {
        SQLiteQueryBuilder sqlitequerybuilder = new SQLiteQueryBuilder();
        switch(uriMatcher.match(uri))
        {
        default:
            throw new IllegalArgumentException((new StringBuilder("Unknown URI ")).append(uri).toString());

        case 1:
            sqlitequerybuilder.setTables("files");
            sqlitequerybuilder.setProjectionMap(projectionMap);
            break;

        case 2:
            sqlitequerybuilder.setTables("files");
            sqlitequerybuilder.setProjectionMap(projectionMap);
            sqlitequerybuilder.appendWhere((new StringBuilder("_id=")).append((String)uri.getPathSegments().get(1)).toString());
            break;
        }
        Object obj;
        Cursor cursor;
        // With no sort order given, the newest date_modified comes first.
        if(TextUtils.isEmpty(s1))
            obj = "date_modified DESC";
        else
            obj = s1;
        cursor = sqlitequerybuilder.query(dbHelper.getReadableDatabase(), as, s, as1, null, null, ((String) (obj)));
        // The cursor watches this uri, so notifyChange from insert or delete can refresh it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    public int update(Uri uri, ContentValues contentvalues, String s, String as[])
    {
        SQLiteDatabase sqlitedatabase = dbHelper.getWritableDatabase();
        int i;
        switch(uriMatcher.match(uri))
        {
        case 1:
            i = sqlitedatabase.update("files", contentvalues, s, as);
            break;

        case 2:
            String s1 = (String)uri.getPathSegments().get(1);
            String s2;
            if(TextUtils.isEmpty(s))
                s2 = "";
            else
                s2 = (new StringBuilder(" AND (")).append(s).append(")").toString();
            // Unlike delete and insert, update sends no change notification.
            i = sqlitedatabase.update("files", contentvalues, (new StringBuilder("_id=")).append(s1).append(s2).toString(), as);
            break;

        default:
            throw new IllegalArgumentException((new StringBuilder("Unknow URI ")).append(uri).toString());
        }
        return i;
    }

    private FilesDbHelper dbHelper;
    public static final Uri contentUri = Uri.parse("content://com.elterio.FileExplorer.provider.files/files");
    private static final UriMatcher uriMatcher;
    private static HashMap projectionMap;

    static 
    {
        uriMatcher = new UriMatcher(-1);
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
