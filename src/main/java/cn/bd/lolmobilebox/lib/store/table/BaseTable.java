package cn.bd.lolmobilebox.lib.store.table;

/**
 * One table of a DataStore; DataStore creates it by reflection from its class, so a subclass
 * needs a public no-argument constructor.
 */
public abstract class BaseTable {

    public abstract String getTableName();

    public abstract String getCreateSql();

    /**
     * Name of the column that holds each row's unique key, as RequestCacheTable's url_key.
     */
    public abstract String getKeyColumn();
}
