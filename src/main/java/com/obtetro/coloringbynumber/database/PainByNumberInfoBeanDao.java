/*
 * Maps PainByNumberInfoBean to the SQLite table PAIN_BY_NUMBER_INFO_BEAN through greenDAO's
 * AbstractDao, keyed by the long id in column "_id". Each field has a fixed ordinal in Properties.
 * That ordinal is its column position in createTable, its bind index minus one in both bindValues
 * overloads, and its cursor position relative to offset in both readEntity overloads. Adding,
 * removing or reordering a field therefore means changing all of these places together. Writes go
 * from entity getters to statement binds, reads go from cursor columns to the constructor or
 * setters, and after an insert updateKeyAfterInsert copies the new row id into the entity.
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
* DAO for table "PAIN_BY_NUMBER_INFO_BEAN".
*/
public class PainByNumberInfoBeanDao extends AbstractDao<PainByNumberInfoBean, Long> {

    /**
     * Must equal the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "PAIN_BY_NUMBER_INFO_BEAN";

    /**
     * Properties of entity PainByNumberInfoBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, field name, primary-key flag and column name;
         * Id is the only property flagged as the primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property IsUserSubscription = new Property(1, boolean.class, "isUserSubscription", false, "IS_USER_SUBSCRIPTION");
        public final static Property UserType = new Property(2, int.class, "userType", false, "USER_TYPE");
        public final static Property EditHintCount = new Property(3, int.class, "editHintCount", false, "EDIT_HINT_COUNT");
        public final static Property DownLoadJsonTime = new Property(4, long.class, "downLoadJsonTime", false, "DOWN_LOAD_JSON_TIME");
        public final static Property InitAppCount = new Property(5, int.class, "initAppCount", false, "INIT_APP_COUNT");
        public final static Property DisplaySubscriptionCount = new Property(6, int.class, "displaySubscriptionCount", false, "DISPLAY_SUBSCRIPTION_COUNT");
        public final static Property InterstitialIntervalTime = new Property(7, int.class, "interstitialIntervalTime", false, "INTERSTITIAL_INTERVAL_TIME");
        public final static Property IsPurchaseNoAd = new Property(8, boolean.class, "isPurchaseNoAd", false, "IS_PURCHASE_NO_AD");
        /**
         * The double underscore in the column name must match the string in createTable exactly,
         * or queries built from this property name a column that does not exist.
         */
        public final static Property An_InterstitialActiveInterval_100 = new Property(9, int.class, "an_InterstitialActiveInterval_100", false, "AN__INTERSTITIAL_ACTIVE_INTERVAL_100");
        public final static Property FinishTemplatePaintCount = new Property(10, int.class, "finishTemplatePaintCount", false, "FINISH_TEMPLATE_PAINT_COUNT");
        public final static Property IsFirstShowShareSocialWindow = new Property(11, boolean.class, "isFirstShowShareSocialWindow", false, "IS_FIRST_SHOW_SHARE_SOCIAL_WINDOW");
        public final static Property IsFirstShowRateUsWindow = new Property(12, boolean.class, "isFirstShowRateUsWindow", false, "IS_FIRST_SHOW_RATE_US_WINDOW");
        public final static Property DownLoadNetDataDate = new Property(13, String.class, "downLoadNetDataDate", false, "DOWN_LOAD_NET_DATA_DATE");
        public final static Property UserName = new Property(14, String.class, "userName", false, "USER_NAME");
        public final static Property HeaderIcon = new Property(15, String.class, "headerIcon", false, "HEADER_ICON");
    }


    public PainByNumberInfoBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Takes the DaoSession in addition to the config and passes both to AbstractDao.
     */
    public PainByNumberInfoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes "CREATE TABLE IF NOT EXISTS", so calling it
        // on a database that already has the table does nothing; with false, SQLite rejects the
        // statement if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The first thirteen columns are INTEGER NOT NULL because their fields are primitives,
        // with booleans stored as 0 or 1. The last three are nullable TEXT because their String
        // fields may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"PAIN_BY_NUMBER_INFO_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"IS_USER_SUBSCRIPTION\" INTEGER NOT NULL ," + // 1: isUserSubscription
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 2: userType
                "\"EDIT_HINT_COUNT\" INTEGER NOT NULL ," + // 3: editHintCount
                "\"DOWN_LOAD_JSON_TIME\" INTEGER NOT NULL ," + // 4: downLoadJsonTime
                "\"INIT_APP_COUNT\" INTEGER NOT NULL ," + // 5: initAppCount
                "\"DISPLAY_SUBSCRIPTION_COUNT\" INTEGER NOT NULL ," + // 6: displaySubscriptionCount
                "\"INTERSTITIAL_INTERVAL_TIME\" INTEGER NOT NULL ," + // 7: interstitialIntervalTime
                "\"IS_PURCHASE_NO_AD\" INTEGER NOT NULL ," + // 8: isPurchaseNoAd
                "\"AN__INTERSTITIAL_ACTIVE_INTERVAL_100\" INTEGER NOT NULL ," + // 9: an_InterstitialActiveInterval_100
                "\"FINISH_TEMPLATE_PAINT_COUNT\" INTEGER NOT NULL ," + // 10: finishTemplatePaintCount
                "\"IS_FIRST_SHOW_SHARE_SOCIAL_WINDOW\" INTEGER NOT NULL ," + // 11: isFirstShowShareSocialWindow
                "\"IS_FIRST_SHOW_RATE_US_WINDOW\" INTEGER NOT NULL ," + // 12: isFirstShowRateUsWindow
                "\"DOWN_LOAD_NET_DATA_DATE\" TEXT," + // 13: downLoadNetDataDate
                "\"USER_NAME\" TEXT," + // 14: userName
                "\"HEADER_ICON\" TEXT);"); // 15: headerIcon
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite fail the statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAIN_BY_NUMBER_INFO_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PainByNumberInfoBean entity) {
        // clearBindings resets every parameter to NULL. This matters because null strings below
        // are skipped rather than bound, so without the reset a reused statement would keep the
        // previous entity's string in that slot.
        stmt.clearBindings();
        // Bind indexes are 1-based, so each is the property ordinal plus one; for example, id
        // (ordinal 0) binds at 1 and headerIcon (ordinal 15) binds at 16.
        stmt.bindLong(1, entity.getId());
        // Booleans are written as 1L or 0L; readEntity turns any non-zero value back into true.
        stmt.bindLong(2, entity.getIsUserSubscription() ? 1L: 0L);
        stmt.bindLong(3, entity.getUserType());
        stmt.bindLong(4, entity.getEditHintCount());
        stmt.bindLong(5, entity.getDownLoadJsonTime());
        stmt.bindLong(6, entity.getInitAppCount());
        stmt.bindLong(7, entity.getDisplaySubscriptionCount());
        stmt.bindLong(8, entity.getInterstitialIntervalTime());
        stmt.bindLong(9, entity.getIsPurchaseNoAd() ? 1L: 0L);
        stmt.bindLong(10, entity.getAn_InterstitialActiveInterval_100());
        stmt.bindLong(11, entity.getFinishTemplatePaintCount());
        stmt.bindLong(12, entity.getIsFirstShowShareSocialWindow() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsFirstShowRateUsWindow() ? 1L: 0L);
 
        String downLoadNetDataDate = entity.getDownLoadNetDataDate();
        // A null string is left unbound, so thanks to clearBindings the column receives NULL,
        // which the schema allows for this TEXT column.
        if (downLoadNetDataDate != null) {
            stmt.bindString(14, downLoadNetDataDate);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(15, userName);
        }
 
        String headerIcon = entity.getHeaderIcon();
        if (headerIcon != null) {
            stmt.bindString(16, headerIcon);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PainByNumberInfoBean entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getIsUserSubscription() ? 1L: 0L);
        stmt.bindLong(3, entity.getUserType());
        stmt.bindLong(4, entity.getEditHintCount());
        stmt.bindLong(5, entity.getDownLoadJsonTime());
        stmt.bindLong(6, entity.getInitAppCount());
        stmt.bindLong(7, entity.getDisplaySubscriptionCount());
        stmt.bindLong(8, entity.getInterstitialIntervalTime());
        stmt.bindLong(9, entity.getIsPurchaseNoAd() ? 1L: 0L);
        stmt.bindLong(10, entity.getAn_InterstitialActiveInterval_100());
        stmt.bindLong(11, entity.getFinishTemplatePaintCount());
        stmt.bindLong(12, entity.getIsFirstShowShareSocialWindow() ? 1L: 0L);
        stmt.bindLong(13, entity.getIsFirstShowRateUsWindow() ? 1L: 0L);
 
        String downLoadNetDataDate = entity.getDownLoadNetDataDate();
        if (downLoadNetDataDate != null) {
            stmt.bindString(14, downLoadNetDataDate);
        }
 
        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(15, userName);
        }
 
        String headerIcon = entity.getHeaderIcon();
        if (headerIcon != null) {
            stmt.bindString(16, headerIcon);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, at offset + 0.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public PainByNumberInfoBean readEntity(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column and each field is read at
        // offset plus its ordinal; with offset 0, userName comes from column 14, and with offset 3
        // it comes from column 17. Arguments are passed in constructor order.
        PainByNumberInfoBean entity = new PainByNumberInfoBean( //
            cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isUserSubscription
            cursor.getInt(offset + 2), // userType
            cursor.getInt(offset + 3), // editHintCount
            cursor.getLong(offset + 4), // downLoadJsonTime
            cursor.getInt(offset + 5), // initAppCount
            cursor.getInt(offset + 6), // displaySubscriptionCount
            cursor.getInt(offset + 7), // interstitialIntervalTime
            cursor.getShort(offset + 8) != 0, // isPurchaseNoAd
            cursor.getInt(offset + 9), // an_InterstitialActiveInterval_100
            cursor.getInt(offset + 10), // finishTemplatePaintCount
            cursor.getShort(offset + 11) != 0, // isFirstShowShareSocialWindow
            cursor.getShort(offset + 12) != 0, // isFirstShowRateUsWindow
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // downLoadNetDataDate
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // userName
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // headerIcon
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PainByNumberInfoBean entity, int offset) {
        // Fills an existing instance in place rather than creating one; every field is
        // overwritten, including id, so the instance afterwards matches the row exactly.
        entity.setId(cursor.getLong(offset + 0));
        entity.setIsUserSubscription(cursor.getShort(offset + 1) != 0);
        entity.setUserType(cursor.getInt(offset + 2));
        entity.setEditHintCount(cursor.getInt(offset + 3));
        entity.setDownLoadJsonTime(cursor.getLong(offset + 4));
        entity.setInitAppCount(cursor.getInt(offset + 5));
        entity.setDisplaySubscriptionCount(cursor.getInt(offset + 6));
        entity.setInterstitialIntervalTime(cursor.getInt(offset + 7));
        entity.setIsPurchaseNoAd(cursor.getShort(offset + 8) != 0);
        entity.setAn_InterstitialActiveInterval_100(cursor.getInt(offset + 9));
        entity.setFinishTemplatePaintCount(cursor.getInt(offset + 10));
        entity.setIsFirstShowShareSocialWindow(cursor.getShort(offset + 11) != 0);
        entity.setIsFirstShowRateUsWindow(cursor.getShort(offset + 12) != 0);
        entity.setDownLoadNetDataDate(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setUserName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setHeaderIcon(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PainByNumberInfoBean entity, long rowId) {
        // Stores the generated row id in the entity so that later update or delete calls on the
        // same object find its row; the same value is returned boxed as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PainByNumberInfoBean entity) {
        // A null entity gives a null key; otherwise the primitive id is boxed, so an entity whose
        // id was never assigned reports 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PainByNumberInfoBean entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, marking the entity as changeable in place through setters, which
        // updateKeyAfterInsert and the in-place readEntity overload depend on.
        return true;
    }
    
}
