package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.text.TextUtils;

import com.obtetro.coloringbynumber.tools.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Schema upgrade that keeps the stored rows: every listed table is copied into a temporary table,
 * all tables are dropped and recreated through the listener, and the columns that still exist are
 * copied back by name. Columns that are new and NOT NULL get 0; other new columns stay NULL.
 */
public class DefineMigrationHelper {

    private static final String TEMP_SUFFIX = "_MIGRATION_TEMP";

    public interface ReCreateAllTableListener {
        void onCreateAllTables(Database db, boolean ifNotExists);

        void onDropAllTables(Database db, boolean ifExists);
    }

    @SafeVarargs
    public static void migrate(Database db, ReCreateAllTableListener listener,
                               Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> tables = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            tables.add(new DaoConfig(db, daoClass).tablename);
        }
        List<String> saved = new ArrayList<>();
        for (String table : tables) {
            if (tableExists(db, table)) {
                String temp = table + TEMP_SUFFIX;
                db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
                db.execSQL("CREATE TEMPORARY TABLE \"" + temp + "\" AS SELECT * FROM \"" + table + "\"");
                saved.add(table);
            }
        }
        // Tables that were missing in the old file are simply created; there is nothing to copy.
        listener.onDropAllTables(db, true);
        listener.onCreateAllTables(db, true);
        for (String table : saved) {
            restoreTable(db, table, table + TEMP_SUFFIX);
        }
    }

    private static void restoreTable(Database db, String table, String temp) {
        List<String> oldColumns = getColumns(db, temp);
        List<String> insertColumns = new ArrayList<>();
        List<String> selectColumns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            int nameIndex = cursor.getColumnIndex("name");
            int notNullIndex = cursor.getColumnIndex("notnull");
            int pkIndex = cursor.getColumnIndex("pk");
            while (cursor.moveToNext()) {
                String column = cursor.getString(nameIndex);
                if (oldColumns.contains(column)) {
                    insertColumns.add("\"" + column + "\"");
                    selectColumns.add("\"" + column + "\"");
                } else if (cursor.getInt(notNullIndex) != 0 && cursor.getInt(pkIndex) == 0) {
                    // NOT NULL columns belong to primitive fields, so 0 is the value they would
                    // hold in a fresh entity.
                    insertColumns.add("\"" + column + "\"");
                    selectColumns.add("0");
                }
            }
        } finally {
            cursor.close();
        }
        try {
            if (!insertColumns.isEmpty()) {
                db.execSQL("INSERT INTO \"" + table + "\" (" + TextUtils.join(",", insertColumns)
                        + ") SELECT " + TextUtils.join(",", selectColumns) + " FROM \"" + temp + "\"");
            }
        } catch (Exception e) {
            Logger.log("DBG==migrate", table + ": " + e.getMessage());
        } finally {
            db.execSQL("DROP TABLE IF EXISTS \"" + temp + "\"");
        }
    }

    private static boolean tableExists(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> getColumns(Database db, String table) {
        Cursor cursor = db.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }
}
