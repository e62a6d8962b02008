/*
 * Maps UserPropertyBean objects to rows of the USER_PROPERTY_BEAN table for greenDAO. There are
 * eleven columns, of which only _id and OPEN_DATE can be NULL. The Properties ordinals, the table
 * columns, the bind indexes (ordinal + 1) and the cursor offsets (offset + ordinal) all follow one
 * order, so a field change must touch every method here and the bean's full constructor as well.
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
 * DAO for table "USER_PROPERTY_BEAN".
 */
public class UserPropertyBeanDao extends AbstractDao<UserPropertyBean, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "USER_PROPERTY_BEAN";

    /**
     * Properties of entity UserPropertyBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id; the other ordinals follow the constructor's parameter
         * order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pic_opened = new Property(1, int.class, "pic_opened", false, "PIC_OPENED");
        public final static Property Pic_finished = new Property(2, int.class, "pic_finished", false, "PIC_FINISHED");
        public final static Property Reward_watched = new Property(3, int.class, "reward_watched", false, "REWARD_WATCHED");
        public final static Property Achievement_count = new Property(4, int.class, "achievement_count", false, "ACHIEVEMENT_COUNT");
        public final static Property Hint_used = new Property(5, int.class, "hint_used", false, "HINT_USED");
        public final static Property App_opened = new Property(6, int.class, "app_opened", false, "APP_OPENED");
        public final static Property Open_day = new Property(7, int.class, "open_day", false, "OPEN_DAY");
        /**
         * The only nullable data column, because open_date is a String.
         */
        public final static Property Open_date = new Property(8, String.class, "open_date", false, "OPEN_DATE");
        public final static Property Hint_acquired = new Property(9, int.class, "hint_acquired", false, "HINT_ACQUIRED");
        /**
         * Ordinal 10 is the last column, so it is bound at index 11 and read at offset + 10.
         */
        public final static Property VersionFeedBackStatus = new Property(10, int.class, "versionFeedBackStatus", false, "VERSION_FEED_BACK_STATUS");
    }


    public UserPropertyBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Hands the owning DaoSession to AbstractDao; the one-argument form passes none.
     */
    public UserPropertyBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table already exists, so
        // repeated calls do not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Without AUTOINCREMENT, SQLite gives a new row the largest existing id plus one, so the
        // id of a deleted last row can be handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_PROPERTY_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PIC_OPENED\" INTEGER NOT NULL ," + // 1: pic_opened
                "\"PIC_FINISHED\" INTEGER NOT NULL ," + // 2: pic_finished
                "\"REWARD_WATCHED\" INTEGER NOT NULL ," + // 3: reward_watched
                "\"ACHIEVEMENT_COUNT\" INTEGER NOT NULL ," + // 4: achievement_count
                "\"HINT_USED\" INTEGER NOT NULL ," + // 5: hint_used
                "\"APP_OPENED\" INTEGER NOT NULL ," + // 6: app_opened
                "\"OPEN_DAY\" INTEGER NOT NULL ," + // 7: open_day
                "\"OPEN_DATE\" TEXT," + // 8: open_date
                "\"HINT_ACQUIRED\" INTEGER NOT NULL ," + // 9: hint_acquired
                "\"VERSION_FEED_BACK_STATUS\" INTEGER NOT NULL );"); // 10: versionFeedBackStatus
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_PROPERTY_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserPropertyBean entity) {
        // The compiled statement is reused across entities, so bindings are cleared first; a null
        // id or open_date is then left unbound and goes in as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();

        // A null id leaves _id unbound, so on insert SQLite assigns one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The counters are primitive ints, so each is bound with no null check, widened to long.
        stmt.bindLong(2, entity.getPic_opened());
        stmt.bindLong(3, entity.getPic_finished());
        stmt.bindLong(4, entity.getReward_watched());
        stmt.bindLong(5, entity.getAchievement_count());
        stmt.bindLong(6, entity.getHint_used());
        stmt.bindLong(7, entity.getApp_opened());
        stmt.bindLong(8, entity.getOpen_day());

        // open_date has ordinal 8, so it binds to index 9.
        String open_date = entity.getOpen_date();
        if (open_date != null) {
            stmt.bindString(9, open_date);
        }
        stmt.bindLong(10, entity.getHint_acquired());
        stmt.bindLong(11, entity.getVersionFeedBackStatus());
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserPropertyBean entity) {
        // Same bindings as the DatabaseStatement form above, but for the platform SQLiteStatement;
        // the two must be changed together.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getPic_opened());
        stmt.bindLong(3, entity.getPic_finished());
        stmt.bindLong(4, entity.getReward_watched());
        stmt.bindLong(5, entity.getAchievement_count());
        stmt.bindLong(6, entity.getHint_used());
        stmt.bindLong(7, entity.getApp_opened());
        stmt.bindLong(8, entity.getOpen_day());

        String open_date = entity.getOpen_date();
        if (open_date != null) {
            stmt.bindString(9, open_date);
        }
        stmt.bindLong(10, entity.getHint_acquired());
        stmt.bindLong(11, entity.getVersionFeedBackStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset + 0, where _id sits; a NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserPropertyBean readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which matches the column order; with
        // offset 0, versionFeedBackStatus is read from index 10. Only id and open_date are checked
        // with isNull, as the other columns are NOT NULL.
        UserPropertyBean entity = new UserPropertyBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // pic_opened
                cursor.getInt(offset + 2), // pic_finished
                cursor.getInt(offset + 3), // reward_watched
                cursor.getInt(offset + 4), // achievement_count
                cursor.getInt(offset + 5), // hint_used
                cursor.getInt(offset + 6), // app_opened
                cursor.getInt(offset + 7), // open_day
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // open_date
                cursor.getInt(offset + 9), // hint_acquired
                cursor.getInt(offset + 10) // versionFeedBackStatus
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserPropertyBean entity, int offset) {
        // Refills an existing object from the same columns as the constructing readEntity; the
        // setters overwrite every field, including the default achievement_count.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPic_opened(cursor.getInt(offset + 1));
        entity.setPic_finished(cursor.getInt(offset + 2));
        entity.setReward_watched(cursor.getInt(offset + 3));
        entity.setAchievement_count(cursor.getInt(offset + 4));
        entity.setHint_used(cursor.getInt(offset + 5));
        entity.setApp_opened(cursor.getInt(offset + 6));
        entity.setOpen_day(cursor.getInt(offset + 7));
        entity.setOpen_date(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHint_acquired(cursor.getInt(offset + 9));
        entity.setVersionFeedBackStatus(cursor.getInt(offset + 10));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(UserPropertyBean entity, long rowId) {
        // Writes the row id SQLite assigned into the entity, so a later update or delete of the
        // same object finds its row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserPropertyBean entity) {
        // Unlike hasKey, this accepts a null entity and returns null for it.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(UserPropertyBean entity) {
        // entity must be non-null; true means the object already carries an id.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // True because the entity has setters, so the three-argument readEntity can refill an
        // existing object.
        return true;
    }

}
