/*
 * Defines the loadrecommend schema: an autoincrement _id, the ad columns that RecommendDao reads,
 * and ggid as the unique key column.
 */
package cn.bd.lolmobilebox.db;

import cn.bd.lolmobilebox.lib.store.table.BaseTable;

public class RecommendTable extends BaseTable {

    @Override
    public final String getTableName() {
        return "loadrecommend";
    }

    /**
     * IF NOT EXISTS lets the statement run again without error on an existing table; UNIQUE(ggid)
     * rejects a second row for the same ad id.
     */
    @Override
    public final String getCreateSql() {
        return new StringBuffer()
                .append("CREATE TABLE IF NOT EXISTS loadrecommend")
                .append("(")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT,")
                .append("ggid INTEGER,subject TEXT,img TEXT,stat INTEGER,url TEXT,startime LONG,endtime LONG,pinurl TEXT,clickpingurl TEXT,isnow INTEGER,")
                .append(" UNIQUE(ggid)").append(")").toString();
    }

    @Override
    public final String getKeyColumn() {
        return "ggid";
    }
}
