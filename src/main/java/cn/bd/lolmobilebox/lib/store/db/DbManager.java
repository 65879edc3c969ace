/*
 * Static helpers that fetch the application's DataStore, resolve a BaseTable class to its table
 * name and run the matching SQLiteDatabase call.
 */
package cn.bd.lolmobilebox.lib.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.bd.lolmobilebox.lib.app.AbsApplication;
import cn.bd.lolmobilebox.lib.store.DataStore;
import cn.bd.lolmobilebox.lib.store.table.BaseTable;

/**
 * Reads and writes the tables of the application's store (AbsApplication.getStore()).
 */
public final class DbManager {

    private static DbManager sInstance = null;

    private DbManager() {}

    /**
     * The instance holds no state; every helper is static and works without it.
     */
    public static DbManager getInstance() {
        if (sInstance == null) {
            sInstance = new DbManager();
        }
        return sInstance;
    }

    public static Cursor query(Context context, Class<? extends BaseTable> table,
            String selection, String[] selectionArgs, String orderBy) {
        DataStore store = getStore(context);
        // The table class must be registered in the store, since getTable returns null otherwise;
        // null columns select all of them.
        return store.getReadableDatabase().query(store.getTable(table).getTableName(),
                null, selection, selectionArgs, null, null, orderBy);
    }

    public static int update(Context context, Class<? extends BaseTable> table,
            ContentValues values, String whereClause, String[] whereArgs) {
        DataStore store = getStore(context);
        // Returns the number of rows changed; null where arguments update every row.
        return store.getWritableDatabase().update(store.getTable(table).getTableName(),
                values, whereClause, whereArgs);
    }

    public static long insert(Context context, Class<? extends BaseTable> table,
            ContentValues values) {
        DataStore store = getStore(context);
        // Returns the new row id, or -1 when the insert fails.
        return store.getWritableDatabase().insert(store.getTable(table).getTableName(),
                null, values);
    }

    private static DataStore getStore(Context context) {
        // Goes through the application context, so any context of the app works, provided the
        // application is an AbsApplication.
        return ((AbsApplication) context.getApplicationContext()).getStore();
    }
}
