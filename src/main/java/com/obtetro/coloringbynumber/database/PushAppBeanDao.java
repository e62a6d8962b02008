/*
 * Maps PushAppBean objects to rows of the PUSH_APP_BEAN SQLite table for greenDAO. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind indexes and the 0-based cursor offsets
 * all describe the same twelve columns in the same order, so a column that is added or moved must
 * change in every one of them. greenDAO calls bindValues to fill insert and update statements,
 * readEntity and readKey to build objects from query cursors, and updateKeyAfterInsert to copy the
 * new row id back into the object.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The key type is Long so that a null id can stand for an object that has no row yet.
 */
public class PushAppBeanDao extends AbstractDao<PushAppBean, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PUSH_APP_BEAN";

    /**
     * Properties of entity PushAppBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id; a property with ordinal n is read at cursor
         * offset + n and bound at index n + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property ApkUrl = new Property(2, String.class, "apkUrl", false, "APK_URL");
        /**
         * Stored as an INTEGER holding 1 or 0, because SQLite has no boolean type.
         */
        public final static Property IsActivate = new Property(3, boolean.class, "isActivate", false, "IS_ACTIVATE");
        public final static Property Version = new Property(4, String.class, "version", false, "VERSION");
        public final static Property PackageName = new Property(5, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property IsFinishFlag = new Property(6, String.class, "isFinishFlag", false, "IS_FINISH_FLAG");
        public final static Property DialogPicture = new Property(7, String.class, "dialogPicture", false, "DIALOG_PICTURE");
        /**
         * Primitive Java types such as this one map to NOT NULL columns, while String and Long map
         * to nullable ones.
         */
        public final static Property UpdateTime = new Property(8, long.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ClickTimes = new Property(9, int.class, "clickTimes", false, "CLICK_TIMES");
        public final static Property StaleDays = new Property(10, int.class, "staleDays", false, "STALE_DAYS");
        public final static Property PushIcon = new Property(11, String.class, "pushIcon", false, "PUSH_ICON");
    }


    public PushAppBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Hands the owning DaoSession to AbstractDao; the one-argument form passes none.
     */
    public PushAppBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // repeated calls do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the id of a deleted row; the boolean, long and
        // int fields get NOT NULL because their Java types cannot hold null.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_APP_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP_ID\" TEXT," + // 1: appId
                "\"APK_URL\" TEXT," + // 2: apkUrl
                "\"IS_ACTIVATE\" INTEGER NOT NULL ," + // 3: isActivate
                "\"VERSION\" TEXT," + // 4: version
                "\"PACKAGE_NAME\" TEXT," + // 5: packageName
                "\"IS_FINISH_FLAG\" TEXT," + // 6: isFinishFlag
                "\"DIALOG_PICTURE\" TEXT," + // 7: dialogPicture
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 8: updateTime
                "\"CLICK_TIMES\" INTEGER NOT NULL ," + // 9: clickTimes
                "\"STALE_DAYS\" INTEGER NOT NULL ," + // 10: staleDays
                "\"PUSH_ICON\" TEXT);"); // 11: pushIcon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_APP_BEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, PushAppBean entity) {
        // greenDAO reuses one compiled statement for many entities, so old bindings are cleared
        // first; each null field below is then left unbound and goes in as NULL instead of keeping
        // the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves _id unbound, so on insert SQLite assigns the next id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
 
        String apkUrl = entity.getApkUrl();
        if (apkUrl != null) {
            stmt.bindString(3, apkUrl);
        }
        // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
        stmt.bindLong(4, entity.getIsActivate() ? 1L: 0L);
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(5, version);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }
 
        String isFinishFlag = entity.getIsFinishFlag();
        if (isFinishFlag != null) {
            stmt.bindString(7, isFinishFlag);
        }
 
        String dialogPicture = entity.getDialogPicture();
        if (dialogPicture != null) {
            stmt.bindString(8, dialogPicture);
        }
        // These three fields are primitives, so they are bound without a null check.
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getClickTimes());
        stmt.bindLong(11, entity.getStaleDays());
 
        // pushIcon has ordinal 11, so it binds to index 12.
        String pushIcon = entity.getPushIcon();
        if (pushIcon != null) {
            stmt.bindString(12, pushIcon);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushAppBean entity) {
        // Same bindings as the DatabaseStatement form above, but for the platform SQLiteStatement;
        // the two must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
 
        String apkUrl = entity.getApkUrl();
        if (apkUrl != null) {
            stmt.bindString(3, apkUrl);
        }
        stmt.bindLong(4, entity.getIsActivate() ? 1L: 0L);
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(5, version);
        }
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }
 
        String isFinishFlag = entity.getIsFinishFlag();
        if (isFinishFlag != null) {
            stmt.bindString(7, isFinishFlag);
        }
 
        String dialogPicture = entity.getDialogPicture();
        if (dialogPicture != null) {
            stmt.bindString(8, dialogPicture);
        }
        stmt.bindLong(9, entity.getUpdateTime());
        stmt.bindLong(10, entity.getClickTimes());
        stmt.bindLong(11, entity.getStaleDays());
 
        String pushIcon = entity.getPushIcon();
        if (pushIcon != null) {
            stmt.bindString(12, pushIcon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset + 0 because _id is the first column; a NULL there
        // gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PushAppBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so with offset 5 pushIcon
        // is read at index 16. Nullable columns are checked with isNull first so that they come
        // back as null.
        PushAppBean entity = new PushAppBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // apkUrl
            cursor.getShort(offset + 3) != 0, // isActivate
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // version
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // isFinishFlag
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dialogPicture
            cursor.getLong(offset + 8), // updateTime
            cursor.getInt(offset + 9), // clickTimes
            cursor.getInt(offset + 10), // staleDays
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // pushIcon
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushAppBean entity, int offset) {
        // Refills an existing object in place from the same columns, in the same order, as the
        // constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setApkUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // A stored 1 gives true and 0 gives false.
        entity.setIsActivate(cursor.getShort(offset + 3) != 0);
        entity.setVersion(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPackageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsFinishFlag(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDialogPicture(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUpdateTime(cursor.getLong(offset + 8));
        entity.setClickTimes(cursor.getInt(offset + 9));
        entity.setStaleDays(cursor.getInt(offset + 10));
        entity.setPushIcon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(PushAppBean entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(PushAppBean entity) {
        // Unlike hasKey, this accepts a null entity and returns null for it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PushAppBean entity) {
        // entity must be non-null; true means the object already carries an id, as it does after
        // an insert or a load.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity has setters, so the three-argument readEntity can refill an
        // existing object.
        return true;
    }
    
}
