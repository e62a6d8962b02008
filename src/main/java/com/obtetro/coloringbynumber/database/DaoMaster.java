package com.obtetro.coloringbynumber.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the nine entity DAOs: creates and drops their tables and opens sessions. The DAO list
 * here must match the create, drop and migrate lists in MySQLiteOpenHelper.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Any change of this number makes MySQLiteOpenHelper.onUpgrade migrate every table, so raise it
     * whenever a table or column changes. It must never be lowered: SQLite refuses to open a file
     * stamped with a higher version.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        UserPropertyBeanDao.createTable(db, ifNotExists);
        ImgInfoDao.createTable(db, ifNotExists);
        UserWorkDao.createTable(db, ifNotExists);
        PainByNumberInfoBeanDao.createTable(db, ifNotExists);
        PushAppBeanDao.createTable(db, ifNotExists);
        HolidayBeanDao.createTable(db, ifNotExists);
        CalendarThemeBeanDao.createTable(db, ifNotExists);
        UserWorkThemeBeanDao.createTable(db, ifNotExists);
        CoinBeanDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(UserPropertyBeanDao.class);
        registerDaoClass(ImgInfoDao.class);
        registerDaoClass(UserWorkDao.class);
        registerDaoClass(PainByNumberInfoBeanDao.class);
        registerDaoClass(PushAppBeanDao.class);
        registerDaoClass(HolidayBeanDao.class);
        registerDaoClass(CalendarThemeBeanDao.class);
        registerDaoClass(UserWorkThemeBeanDao.class);
        registerDaoClass(CoinBeanDao.class);
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}. Upgrades are
     * left to the subclass (MySQLiteOpenHelper).
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }
    }
}
