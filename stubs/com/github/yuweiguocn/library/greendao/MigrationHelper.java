// Stand-in for GreenDaoUpgradeHelper's MigrationHelper (com.github.yuweiguocn, not served): on a
// schema upgrade it keeps each listed table's rows while all tables are dropped and created anew.
package com.github.yuweiguocn.library.greendao;

import android.database.Cursor;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.List;

public final class MigrationHelper {

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    private MigrationHelper() {
    }

    /**
     * Copies each listed table that exists into a temporary table, lets the listener drop and
     * create all tables, then copies the rows back into the columns the old and new tables share.
     * Columns the new schema added stay NULL; columns it dropped are left behind.
     */
    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> saved = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            String table = new DaoConfig(db, daoClass).tablename;
            if (columnsOf(db, table).isEmpty()) {
                continue;
            }
            db.execSQL("DROP TABLE IF EXISTS " + quote(tempName(table)));
            db.execSQL("CREATE TEMPORARY TABLE " + quote(tempName(table)) + " AS SELECT * FROM " + quote(table));
            saved.add(table);
        }

        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, false);

        for (String table : saved) {
            List<String> oldColumns = columnsOf(db, tempName(table));
            StringBuilder shared = new StringBuilder();
            for (String column : columnsOf(db, table)) {
                if (oldColumns.contains(column)) {
                    shared.append(shared.length() == 0 ? "" : ",").append(quote(column));
                }
            }
            if (shared.length() > 0) {
                db.execSQL("INSERT INTO " + quote(table) + " (" + shared + ") SELECT " + shared
                        + " FROM " + quote(tempName(table)));
            }
            db.execSQL("DROP TABLE " + quote(tempName(table)));
        }
    }

    private static String tempName(String table) {
        return table + "_TEMP";
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    /** Column names of a table, empty when the table does not exist. */
    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + quote(table) + ")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
