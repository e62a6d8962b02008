/*
 * Maps CalendarThemeBean to the CALENDAR_THEME_BEAN SQLite table through greenDAO's AbstractDao,
 * with the Long id as primary key. The base class calls bindValues to copy an entity into an
 * insert or update statement, readEntity or readKey to build one from a cursor row, and
 * updateKeyAfterInsert to store the new row id back on the entity. The Properties ordinals, the
 * CREATE TABLE column list, the bind indexes (ordinal + 1) and the cursor offsets (offset +
 * ordinal) must all change together.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CalendarThemeBeanDao extends AbstractDao<CalendarThemeBean, Long> {

    public static final String TABLENAME = "CALENDAR_THEME_BEAN";

    /**
     * Properties of entity CalendarThemeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column position readEntity reads at offset + ordinal and, plus one,
         * the bind index in bindValues; the last argument is the SQL column name, so "_id" is the
         * key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Year = new Property(1, String.class, "year", false, "YEAR");
        public final static Property Month = new Property(2, String.class, "month", false, "MONTH");
        public final static Property BgAnimatorUrl = new Property(3, String.class, "bgAnimatorUrl", false, "BG_ANIMATOR_URL");
        public final static Property ThemeColor = new Property(4, String.class, "themeColor", false, "THEME_COLOR");
        public final static Property BgAnimatorIpadUrl = new Property(5, String.class, "bgAnimatorIpadUrl", false, "BG_ANIMATOR_IPAD_URL");
    }


    public CalendarThemeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CalendarThemeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing; every column except the
        // key is nullable TEXT.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CALENDAR_THEME_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"YEAR\" TEXT," + // 1: year
                "\"MONTH\" TEXT," + // 2: month
                "\"BG_ANIMATOR_URL\" TEXT," + // 3: bgAnimatorUrl
                "\"THEME_COLOR\" TEXT," + // 4: themeColor
                "\"BG_ANIMATOR_IPAD_URL\" TEXT);"); // 5: bgAnimatorIpadUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CALENDAR_THEME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CalendarThemeBean entity) {
        // Clearing first matters because null fields are simply not bound: a reused statement
        // would otherwise keep the previous entity's value in that slot, while after clearBindings
        // an unbound slot is written as NULL. A null id therefore inserts NULL into the INTEGER
        // PRIMARY KEY, letting SQLite assign the next row id.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(3, month);
        }
 
        String bgAnimatorUrl = entity.getBgAnimatorUrl();
        if (bgAnimatorUrl != null) {
            stmt.bindString(4, bgAnimatorUrl);
        }

        String themeColor = entity.getThemeColor();
        if (themeColor != null){
            stmt.bindString(5, themeColor);
        }

        String bgAnimatorIpadUrl = entity.getBgAnimatorIpadUrl();
        if (bgAnimatorIpadUrl != null){
            stmt.bindString(6, bgAnimatorIpadUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CalendarThemeBean entity) {
        // Same binding as the DatabaseStatement overload, for the plain Android SQLiteStatement;
        // the two must stay in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(2, year);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(3, month);
        }
 
        String bgAnimatorUrl = entity.getBgAnimatorUrl();
        if (bgAnimatorUrl != null) {
            stmt.bindString(4, bgAnimatorUrl);
        }

        String themeColor = entity.getThemeColor();
        if (themeColor != null){
            stmt.bindString(5, themeColor);
        }

        String bgAnimatorIpadUrl = entity.getBgAnimatorIpadUrl();
        if (bgAnimatorIpadUrl != null){
            stmt.bindString(6, bgAnimatorIpadUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, so it is read at offset + 0; a NULL
        // column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CalendarThemeBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's six columns begin, so a row with other
        // columns before them still maps correctly; each NULL column becomes a null field.
        CalendarThemeBean entity = new CalendarThemeBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // year
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // month
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bgAnimatorUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // themeColor
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // bgAnimatorIpadUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CalendarThemeBean entity, int offset) {
        // Refills an existing instance in place from the same column layout; typeId and listData
        // are left untouched.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setYear(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMonth(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBgAnimatorUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setThemeColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setBgAnimatorIpadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CalendarThemeBean entity, long rowId) {
        // Called after an insert so the entity carries the row id SQLite generated, which makes
        // hasKey true for it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CalendarThemeBean entity) {
        // A null entity gives a null key here, whereas hasKey below throws on one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CalendarThemeBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
