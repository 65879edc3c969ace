/*
 * Names the store file magicbox.db and registers RecommendTable as the only table this helper
 * adds.
 */
package cn.bd.lolmobilebox.db;

import android.content.Context;

import cn.bd.lolmobilebox.lib.store.DataStore;

public class DBHelper extends DataStore {

    public DBHelper(Context context) {
        super(context, "magicbox.db");
    }

    @Override
    protected final void registerTables() {
        registerTable(RecommendTable.class);
    }
}
