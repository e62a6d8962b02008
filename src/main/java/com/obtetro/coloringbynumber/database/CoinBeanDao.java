/*
 * Maps CoinBean to the COIN_BEAN table through greenDAO's AbstractDao, keyed by the Long id. Apart
 * from the nullable id, the five fields are Java primitives, so each is always bound on write and
 * read back without a null check, and the three booleans travel as integers 1 and 0. The
 * Properties ordinals, the CREATE TABLE order, the bind indexes (ordinal + 1) and the cursor
 * offsets (offset + ordinal) have to stay aligned.
 */
package com.obtetro.coloringbynumber.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CoinBeanDao extends AbstractDao<CoinBean, Long> {

    public static final String TABLENAME = "COIN_BEAN";

    /**
     * Properties of entity CoinBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The boolean properties are declared with boolean.class but live in INTEGER columns;
         * bindValues and readEntity do the conversion.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnCoin = new Property(1, int.class, "ownCoin", false, "OWN_COIN");
        public final static Property RewardRemainCount = new Property(2, int.class, "rewardRemainCount", false, "REWARD_REMAIN_COUNT");
        public final static Property IsLeUserFirstOpen = new Property(3, boolean.class, "isLeUserFirstOpen", false, "IS_LE_USER_FIRST_OPEN");
        public final static Property IsBuyIceItem1 = new Property(4, boolean.class, "isBuyIceItem1", false, "IS_BUY_ICE_ITEM1");
        public final static Property IsBuyIceItem2 = new Property(5, boolean.class, "isBuyIceItem2", false, "IS_BUY_ICE_ITEM2");
    }


    public CoinBeanDao(DaoConfig config) {
        super(config);
    }
    
    public CoinBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Non-key columns are NOT NULL because the entity cannot supply null for a primitive
        // field.
        db.execSQL("CREATE TABLE " + constraint + "\"COIN_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWN_COIN\" INTEGER NOT NULL ," + // 1: ownCoin
                "\"REWARD_REMAIN_COUNT\" INTEGER NOT NULL ," + // 2: rewardRemainCount
                "\"IS_LE_USER_FIRST_OPEN\" INTEGER NOT NULL ," + // 3: isLeUserFirstOpen
                "\"IS_BUY_ICE_ITEM1\" INTEGER NOT NULL ," + // 4: isBuyIceItem1
                "\"IS_BUY_ICE_ITEM2\" INTEGER NOT NULL );"); // 5: isBuyIceItem2
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COIN_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CoinBean entity) {
        // Only the id can be absent: when it is null its slot stays cleared and SQLite assigns the
        // row id on insert.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOwnCoin());
        stmt.bindLong(3, entity.getRewardRemainCount());
        // Booleans are written as 1L for true and 0L for false; readEntity turns any non-zero
        // value back into true.
        stmt.bindLong(4, entity.getIsLeUserFirstOpen() ? 1L : 0L);
        stmt.bindLong(5, entity.getIsBuyIceItem1() ? 1L : 0L);
        stmt.bindLong(6, entity.getIsBuyIceItem2() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CoinBean entity) {
        // Mirror of the DatabaseStatement overload for SQLiteStatement; a column change must be
        // made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getOwnCoin());
        stmt.bindLong(3, entity.getRewardRemainCount());
        stmt.bindLong(4, entity.getIsLeUserFirstOpen() ? 1L : 0L);
        stmt.bindLong(5, entity.getIsBuyIceItem1() ? 1L : 0L);
        stmt.bindLong(6, entity.getIsBuyIceItem2() ? 1L : 0L);

    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CoinBean readEntity(Cursor cursor, int offset) {
        // Reads the six columns starting at offset; getShort(...) != 0 decodes the stored flags,
        // so a stored 1 becomes true and 0 becomes false.
        CoinBean entity = new CoinBean(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // ownCoin
            cursor.getInt(offset + 2), // rewardRemainCount
            cursor.getShort(offset + 3) != 0, // isLeUserFirstOpen
            cursor.getShort(offset + 4) != 0, // isBuyIceItem1
            cursor.getShort(offset + 5) != 0 // isBuyIceItem2
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CoinBean entity, int offset) {
        // Overwrites every field of an existing bean in place, the default-valued ones included,
        // from the same column layout.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnCoin(cursor.getInt(offset + 1));
        entity.setRewardRemainCount(cursor.getInt(offset + 2));
        entity.setIsLeUserFirstOpen(cursor.getShort(offset + 3) != 0);
        entity.setIsBuyIceItem1(cursor.getShort(offset + 4) != 0);
        entity.setIsBuyIceItem2(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CoinBean entity, long rowId) {
        // Stores the row id SQLite generated back on the bean after insert, so hasKey then reports
        // true for it.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CoinBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CoinBean entity) {
        // A bean counts as persisted only once its id is non-null; a null bean throws here,
        // whereas getKey returns null for it.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
