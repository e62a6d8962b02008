/*
 * Converts between UserWork objects and rows of the USER_WORK table for greenDAO. createTable and
 * dropTable define the schema, bindValues copies an entity's fields into a prepared insert or
 * update statement, the two readEntity methods build or refresh an entity from a cursor row, and
 * the key methods let greenDAO identify rows by _id. After an insert, greenDAO calls
 * updateKeyAfterInsert so the entity learns its new row id. Nullable fields that are null are
 * simply not bound, which writes NULL because every bind pass starts with clearBindings.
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
 * Maps UserWork to USER_WORK. Property ordinals, column order, bind indices (ordinal + 1) and
 * cursor offsets (offset + ordinal) must stay aligned.
 */
public class UserWorkDao extends AbstractDao<UserWork, Long> {

    /**
     * greenDAO builds DaoConfig.tablename from this constant, and DefineMigrationHelper uses that
     * tablename to find the table to copy during an upgrade.
     */
    public static final String TABLENAME = "USER_WORK";

    /**
     * Properties of entity UserWork.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the primary key; ordinal 0 means bind index 1 and cursor column
         * offset + 0, and every later property follows the same rule.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SvgFileName = new Property(1, String.class, "svgFileName", false, "SVG_FILE_NAME");
        public final static Property TypeName = new Property(2, String.class, "typeName", false, "TYPE_NAME");
        public final static Property TypeId = new Property(3, String.class, "typeId", false, "TYPE_ID");
        /**
         * Primitive types here correspond to NOT NULL columns in createTable; Long and String
         * properties correspond to nullable ones.
         */
        public final static Property PaintTime = new Property(4, long.class, "paintTime", false, "PAINT_TIME");
        public final static Property IsFinished = new Property(5, int.class, "isFinished", false, "IS_FINISHED");
        public final static Property ImgInfoId = new Property(6, Long.class, "imgInfoId", false, "IMG_INFO_ID");
        public final static Property PaintProgress = new Property(7, float.class, "paintProgress", false, "PAINT_PROGRESS");
        public final static Property CategoryId = new Property(8, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(9, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property ActiveTime = new Property(10, String.class, "activeTime", false, "ACTIVE_TIME");
        public final static Property IsHide = new Property(11, boolean.class, "isHide", false, "IS_HIDE");
        public final static Property IsFreeColor = new Property(12, boolean.class, "isFreeColor", false, "IS_FREE_COLOR");
        public final static Property Signature = new Property(13, String.class, "signature", false, "SIGNATURE");
        public final static Property PaintPathJson = new Property(14, String.class, "paintPathJson", false, "PAINT_PATH_JSON");
        public final static Property IsLePurchasePic = new Property(15, boolean.class, "isLePurchasePic", false, "IS_LE_PURCHASE_PIC");
    }


    public UserWorkDao(DaoConfig config) {
        super(config);
    }

    /**
     * DaoSession calls this form, passing its own cloned config with the identity scope already
     * set.
     */
    public UserWorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on an existing table leaves it as is instead of
        // failing; the migration path calls it that way after dropping.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row, so an id once given to a
        // painting is not given to a later one.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_WORK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SVG_FILE_NAME\" TEXT," + // 1: svgFileName
                "\"TYPE_NAME\" TEXT," + // 2: typeName
                "\"TYPE_ID\" TEXT," + // 3: typeId
                "\"PAINT_TIME\" INTEGER NOT NULL ," + // 4: paintTime
                "\"IS_FINISHED\" INTEGER NOT NULL ," + // 5: isFinished
                "\"IMG_INFO_ID\" INTEGER," + // 6: imgInfoId
                "\"PAINT_PROGRESS\" REAL NOT NULL ," + // 7: paintProgress
                "\"CATEGORY_ID\" TEXT," + // 8: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 9: categoryName
                "\"ACTIVE_TIME\" TEXT," + // 10: activeTime
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 11: isHide
                "\"IS_FREE_COLOR\" INTEGER NOT NULL ," + // 12: isFreeColor
                "\"SIGNATURE\" TEXT," + // 13: signature
                "\"PAINT_PATH_JSON\" TEXT," + // 14: paintPathJson
                "\"IS_LE_PURCHASE_PIC\" INTEGER NOT NULL );"); // 15: isLePurchasePic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_WORK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserWork entity) {
        // Statements are reused across entities, so without clearing, a null field would keep the
        // previous entity's value instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id unbound, so on insert SQLite chooses the next row id.
            stmt.bindLong(1, id);
        }

        String svgFileName = entity.getSvgFileName();
        if (svgFileName != null) {
            stmt.bindString(2, svgFileName);
        }

        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(3, typeName);
        }

        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(4, typeId);
        }
        // Primitive values are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(5, entity.getPaintTime());
        stmt.bindLong(6, entity.getIsFinished());

        Long imgInfoId = entity.getImgInfoId();
        if (imgInfoId != null) {
            stmt.bindLong(7, imgInfoId);
        }
        // The float is widened to double for binding; for example 0.5f is stored as 0.5 in the
        // REAL column.
        stmt.bindDouble(8, entity.getPaintProgress());

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(9, categoryId);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(10, categoryName);
        }

        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(11, activeTime);
        }
        // Booleans become 1 or 0 because the column is INTEGER.
        stmt.bindLong(12, entity.getIsHide() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsFreeColor() ? 1L: 0L);

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(14, signature);
        }

        String paintPathJson = entity.getPaintPathJson();
        if (paintPathJson != null) {
            stmt.bindString(15, paintPathJson);
        }
        // Bind index 16 is the last one: ordinal 15 plus one, matching the sixteen columns of the
        // table.
        stmt.bindLong(16, entity.getIsLePurchasePic() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserWork entity) {
        // Wraps the raw Android statement so both statement types go through the one binding
        // routine above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column; offset lets the row start after other columns when a query
        // joins more tables.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Nullable columns are checked with isNull so NULL becomes a null field; booleans use getShort
     * != 0, so a stored 2 would also read as true.
     */
    @Override
    public UserWork readEntity(Cursor cursor, int offset) {
        // Argument order must match the UserWork all-arguments constructor.
        UserWork entity = new UserWork( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // svgFileName
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // typeName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // typeId
                cursor.getLong(offset + 4), // paintTime
                cursor.getInt(offset + 5), // isFinished
                cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // imgInfoId
                cursor.getFloat(offset + 7), // paintProgress
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // categoryId
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // categoryName
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // activeTime
                cursor.getShort(offset + 11) != 0, // isHide
                cursor.getShort(offset + 12) != 0, // isFreeColor
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // signature
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // paintPathJson
                cursor.getShort(offset + 15) != 0 // isLePurchasePic
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserWork entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSvgFileName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTypeName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTypeId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPaintTime(cursor.getLong(offset + 4));
        entity.setIsFinished(cursor.getInt(offset + 5));
        entity.setImgInfoId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setPaintProgress(cursor.getFloat(offset + 7));
        entity.setCategoryId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategoryName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setActiveTime(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsHide(cursor.getShort(offset + 11) != 0);
        entity.setIsFreeColor(cursor.getShort(offset + 12) != 0);
        entity.setSignature(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPaintPathJson(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIsLePurchasePic(cursor.getShort(offset + 15) != 0);
    }

    @Override
    protected final Long updateKeyAfterInsert(UserWork entity, long rowId) {
        // Because _id is INTEGER PRIMARY KEY, the SQLite row id is the _id value, so storing it
        // makes the entity's id match its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserWork entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserWork entity) {
        // Unlike getKey, there is no null check, so a null entity throws NullPointerException.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing USER_WORK rows from changed entities.
        return true;
    }
}
