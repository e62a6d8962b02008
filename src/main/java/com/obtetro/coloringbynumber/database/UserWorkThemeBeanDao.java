/*
 * Converts between UserWorkThemeBean objects and rows of USER_WORK_THEME_BEAN. The key is a String
 * held in the entity itself, so unlike a row-id key, an insert never assigns it and
 * updateKeyAfterInsert only reports the URL already present. bindValues writes the three fields in
 * column order, and the readEntity methods read them back at the same offsets.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps UserWorkThemeBean to USER_WORK_THEME_BEAN, keyed by the theme URL in THEME_URL, so
 * insertOrReplace keeps one row per theme.
 */
public class UserWorkThemeBeanDao extends AbstractDao<UserWorkThemeBean, String> {

    public static final String TABLENAME = "USER_WORK_THEME_BEAN";

    /**
     * Properties of entity UserWorkThemeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 makes the URL bind index 1 and cursor column offset + 0; the true flag marks
         * it as the primary key.
         */
        public final static Property ThemeUrl = new Property(0, String.class, "themeUrl", true, "THEME_URL");
        public final static Property ThemeImg = new Property(1, String.class, "themeImg", false, "THEME_IMG");
        public final static Property InsertTime = new Property(2, long.class, "insertTime", false, "INSERT_TIME");
    }


    public UserWorkThemeBeanDao(DaoConfig config) {
        super(config);
    }

    public UserWorkThemeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because THEME_URL is TEXT PRIMARY KEY NOT NULL, an entity whose URL is null cannot be
        // stored, and a plain insert of a URL already present fails on the unique key.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WORK_THEME_BEAN\" (" + //
                "\"THEME_URL\" TEXT PRIMARY KEY NOT NULL ," + // 0: themeUrl
                "\"THEME_IMG\" TEXT," + // 1: themeImg
                "\"INSERT_TIME\" INTEGER NOT NULL );"); // 2: insertTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WORK_THEME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWorkThemeBean entity) {
        // Clearing first makes a null themeImg store NULL instead of a value left from an earlier
        // binding.
        stmt.clearBindings();

        String themeUrl = entity.getThemeUrl();
        if (themeUrl != null) {
            stmt.bindString(1, themeUrl);
        }

        String themeImg = entity.getThemeImg();
        if (themeImg != null) {
            stmt.bindString(2, themeImg);
        }
        // insertTime is a primitive and always bound, matching its NOT NULL column.
        stmt.bindLong(3, entity.getInsertTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWorkThemeBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Returns the URL itself as the key, so rows are looked up by theme URL, not by row id.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserWorkThemeBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor order themeUrl, themeImg, insertTime, which is also the
        // column order.
        UserWorkThemeBean entity = new UserWorkThemeBean( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // themeUrl
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // themeImg
                cursor.getLong(offset + 2) // insertTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserWorkThemeBean entity, int offset) {
        // Refreshes an existing object in place from the row's three columns.
        entity.setThemeUrl(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setThemeImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInsertTime(cursor.getLong(offset + 2));
    }

    @Override
    protected final String updateKeyAfterInsert(UserWorkThemeBean entity, long rowId) {
        // The key is the theme URL the entity already holds, not the row id.
        return entity.getThemeUrl();
    }

    @Override
    public String getKey(UserWorkThemeBean entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getThemeUrl();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserWorkThemeBean entity) {
        // No null check, so a null entity throws NullPointerException; an entity with a null URL
        // counts as having no key.
        return entity.getThemeUrl() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows of this table.
        return true;
    }
}
