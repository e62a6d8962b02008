/*
 * Maps HolidayBean objects to rows of the HOLIDAY_BEAN SQLite table for greenDAO's AbstractDao,
 * which calls these hooks when it inserts, updates and loads entities. Each column has one fixed
 * position: Properties ordinal n is cursor column offset+n and statement parameter n+1, so all of
 * these must change together. On insert, a null id is left unbound so SQLite assigns one, and
 * updateKeyAfterInsert copies the new row id back into the entity. The static createTable and
 * dropTable hold the table's DDL and are called from MySQLiteOpenHelper's migration listener.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class HolidayBeanDao extends AbstractDao<HolidayBean, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which repeat it as a literal
     * instead of using this constant.
     */
    public static final String TABLENAME = "HOLIDAY_BEAN";

    /**
     * Properties of entity HolidayBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal used by readKey and readEntity (offset+0) and,
         * plus one, the bind index in bindValues; Id is the primary key stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryID = new Property(1, String.class, "categoryID", false, "CATEGORY_ID");
        public final static Property CategoryTile = new Property(2, String.class, "categoryTile", false, "CATEGORY_TILE");
        /**
         * Declared as a primitive boolean, so it is never null; it is stored as an INTEGER NOT
         * NULL column holding 1 or 0.
         */
        public final static Property IsActivate = new Property(3, boolean.class, "isActivate", false, "IS_ACTIVATE");
    }


    public HolidayBeanDao(DaoConfig config) {
        super(config);
    }

    public HolidayBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table is already present, so
        // the migration listener can call it on an existing database without an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"HOLIDAY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CATEGORY_ID\" TEXT," + // 1: categoryID
                "\"CATEGORY_TILE\" TEXT," + // 2: categoryTile
                "\"IS_ACTIVATE\" INTEGER NOT NULL );"); // 3: isActivate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOLIDAY_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HolidayBean entity) {
        // The statement is reused across entities, so clearing first makes each null field bind as
        // NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so the INTEGER PRIMARY KEY AUTOINCREMENT column
        // gets a new row id from SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(2, categoryID);
        }

        String categoryTile = entity.getCategoryTile();
        if (categoryTile != null) {
            stmt.bindString(3, categoryTile);
        }
        // Always bound because the column is NOT NULL: true is stored as 1 and false as 0.
        stmt.bindLong(4, entity.getIsActivate() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HolidayBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String categoryID = entity.getCategoryID();
        if (categoryID != null) {
            stmt.bindString(2, categoryID);
        }

        String categoryTile = entity.getCategoryTile();
        if (categoryTile != null) {
            stmt.bindString(3, categoryTile);
        }
        stmt.bindLong(4, entity.getIsActivate() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, counted from offset, so the same code
        // works when the entity's columns begin partway along a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HolidayBean readEntity(Cursor cursor, int offset) {
        // A NULL id or text column becomes a Java null, and any nonzero isActivate value reads as
        // true, for example 1 gives true and 0 gives false.
        HolidayBean entity = new HolidayBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // categoryID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // categoryTile
                cursor.getShort(offset + 3) != 0 // isActivate
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HolidayBean entity, int offset) {
        // Refills an existing instance in place, using the same column order and null handling as
        // the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryID(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCategoryTile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsActivate(cursor.getShort(offset + 3) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(HolidayBean entity, long rowId) {
        // Writing the row id into the entity makes hasKey return true afterwards, so later updates
        // and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HolidayBean entity) {
        // A null entity gives a null key instead of throwing; hasKey below has no such guard and
        // needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HolidayBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao it may write values back into the entity, such as the
        // key set in updateKeyAfterInsert.
        return true;
    }
}
