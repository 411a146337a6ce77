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

    /**
     * Wraps the whole batch in one transaction, so either all operations commit or none do.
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
        // Every row of tb_delete is removed, ignoring the uri and selection; the return is always
        // 0.
        dbHelper.getWritableDatabase().delete("tb_delete", null, null);
        return 0;
    }

    public String getType(Uri uri)
    {
        return null;
    }

    public Uri insert(Uri uri, ContentValues contentvalues)
    {
        // Conflict mode 5 is SQLite REPLACE: a conflicting row is replaced.
        long l = dbHelper.getWritableDatabase().insertWithOnConflict("tb_delete", null, contentvalues, 5);
        Uri uri1;
        // A row id of 0 or less, such as -1 on failure, yields null.
        if(l > 0L)
            uri1 = ContentUris.withAppendedId(contentUri, l);
        else
            uri1 = null;
        return uri1;
    }

    public boolean onCreate()
    {
        dbHelper = new DeleteDbHelper(getContext());
        return true;
    }

    /**
     * query reads the stored paths of tb_delete; update always returns 0 here.
     */
    public Cursor query(Uri uri, String as[], String s, String as1[], String s1)
    {
        return dbHelper.getReadableDatabase().query("tb_delete", as, s, as1, null, null, s1);
    }

    public int update(Uri uri, ContentValues contentvalues, String s, String as[])
    {
        return 0;
    }

    private DeleteDbHelper dbHelper;
    public static final Uri contentUri = Uri.parse("content://com.elterio.FileExplorer.provider.files_delete/files");
    private static final UriMatcher uriMatcher;

    static 
    {
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI("com.elterio.FileExplorer.provider.files_delete", "files", 1);
    }
}
