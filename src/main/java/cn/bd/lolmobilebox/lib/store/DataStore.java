/*
 * Keeps an insertion-ordered map from table class to an instance made by reflection, creates the
 * tables in that order and lets DbManager look up a table's name by class.
 */
package cn.bd.lolmobilebox.lib.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.bd.lolmobilebox.lib.store.table.BaseTable;
import cn.bd.lolmobilebox.lib.store.table.RequestCacheTable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application's SQLite database (AbsApplication.getStore()). It holds the library's own
 * request cache table and the tables the subclass registers, and creates each of them.
 */
public abstract class DataStore extends SQLiteOpenHelper {

    private final Map<Class<? extends BaseTable>, BaseTable> tables = new LinkedHashMap<Class<? extends BaseTable>, BaseTable>();

    public DataStore(Context context, String dbName) {
        // The schema version is fixed at 1.
        super(context, dbName, null, 1);
        // The request cache is registered first, so it is always created before the subclass's
        // tables.
        registerTable(RequestCacheTable.class);
        // Called from the constructor, so a subclass's own fields are not yet set when
        // registerTables runs.
        registerTables();
    }

    protected abstract void registerTables();

    protected final void registerTable(Class<? extends BaseTable> tableClass) {
        try {
            // Registering a class again replaces its instance but keeps its first position.
            tables.put(tableClass, tableClass.newInstance());
        } catch (Exception e) {
            // A class that cannot be instantiated is left out, and getTable returns null for it.
            e.printStackTrace();
        }
    }

    public final BaseTable getTable(Class<? extends BaseTable> tableClass) {
        return tables.get(tableClass);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (BaseTable table : tables.values()) {
            db.execSQL(table.getCreateSql());
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Reruns every create statement without dropping anything, so each statement must tolerate
        // an existing table, as the request cache's IF NOT EXISTS does.
        onCreate(db);
    }
}
