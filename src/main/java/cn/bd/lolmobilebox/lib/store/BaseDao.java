/*
 * Base for one table's data access objects; its static query lets subclasses read by table class
 * through DbManager.
 */
package cn.bd.lolmobilebox.lib.store;

import android.content.Context;
import android.database.Cursor;

import cn.bd.lolmobilebox.lib.store.db.DbManager;
import cn.bd.lolmobilebox.lib.store.table.BaseTable;

/**
 * Base of the data access objects of one table.
 */
public abstract class BaseDao<T extends BaseTable> {

    protected static Cursor query(Context context, Class<? extends BaseTable> table,
            String selection, String[] selectionArgs, String orderBy) {
        // The caller owns the returned cursor and must close it.
        return DbManager.query(context, table, selection, selectionArgs, orderBy);
    }
}
