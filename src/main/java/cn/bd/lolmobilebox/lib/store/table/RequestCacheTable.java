package cn.bd.lolmobilebox.lib.store.table;

/**
 * The request cache: one row per request URL with the path of its cache file (source_type) and
 * the time it was written.
 */
public class RequestCacheTable extends BaseTable {

    @Override
    public final String getTableName() {
        return "request_cache";
    }

    @Override
    public final String getCreateSql() {
        // IF NOT EXISTS lets this run on a database that already has the table, and
        // UNIQUE(url_key) keeps one row per URL.
        return new StringBuffer()
                .append("CREATE TABLE IF NOT EXISTS request_cache")
                .append("(")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("url_key TEXT,source_type TEXT,timestamp LONG,")
                .append(" UNIQUE(url_key)").append(")").toString();
    }

    @Override
    public final String getKeyColumn() {
        return "url_key";
    }
}
