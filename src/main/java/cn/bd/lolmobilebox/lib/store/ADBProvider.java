/*
 * Maps each call straight to the same SQLiteDatabase method, using the URI's last segment as the
 * table name, so it must match a name from getTableName exactly.
 */
package cn.bd.lolmobilebox.lib.store;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import cn.bd.lolmobilebox.lib.app.AbsApplication;

/**
 * Gives other components the application's store (AbsApplication.getStore()); the last path
 * segment of a URI names the table, e.g. content://AUTHORITY/loadrecommend. The app itself reads
 * and writes the store directly through DbManager.
 */
public class ADBProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing is opened here; the store is looked up on the first call.
        return true;
    }

    private SQLiteDatabase getDatabase() {
        // Used for reads too; the application must be an AbsApplication or the cast fails.
        return ((AbsApplication) getContext().getApplicationContext()).getStore().getWritableDatabase();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No grouping; the caller owns the cursor and closes it.
        return getDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = getDatabase().insert(uri.getLastPathSegment(), null, values);
        // insert returns -1 on failure, which becomes null; row 7 becomes the URI with /7
        // appended.
        return id < 0 ? null : ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Returns the rows deleted; a null selection deletes every row.
        return getDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return getDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
    }
}
