/*
 * Opens the greenDAO database and, when the schema version changes, passes it to
 * DefineMigrationHelper.migrate instead of the default upgrade. It gives migrate a listener that
 * creates or drops all nine entity tables, plus the same nine DAO classes as a varargs list. A new
 * entity must be added to the create list, the drop list and the class list. oldVersion and
 * newVersion are not passed on, so the same steps run for any pair of versions.
 */
package com.obtetro.coloringbynumber.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {

    /**
     * Passes the context and database name straight to DaoMaster.OpenHelper; the other constructor
     * also passes a CursorFactory.
     */
    public MySQLiteOpenHelper(Context context, String name) {
        super(context, name);
    }

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    /**
     * Migrates the listed tables, recreating all tables through the listener.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DefineMigrationHelper.migrate(db, new DefineMigrationHelper.ReCreateAllTableListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                // The ifNotExists value comes from migrate and is passed to each DAO, letting the
                // create statements run against tables that already exist.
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

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                // Drops the same nine tables that onCreateAllTables creates, in the same order,
                // passing on migrate's ifExists value.
                UserPropertyBeanDao.dropTable(db, ifExists);
                ImgInfoDao.dropTable(db, ifExists);
                UserWorkDao.dropTable(db, ifExists);
                PainByNumberInfoBeanDao.dropTable(db, ifExists);
                PushAppBeanDao.dropTable(db, ifExists);
                HolidayBeanDao.dropTable(db, ifExists);
                CalendarThemeBeanDao.dropTable(db, ifExists);
                UserWorkThemeBeanDao.dropTable(db, ifExists);
                CoinBeanDao.dropTable(db, ifExists);
            }
        }, CoinBeanDao.class, UserPropertyBeanDao.class, ImgInfoDao.class,UserWorkDao.class,PainByNumberInfoBeanDao.class,PushAppBeanDao.class,HolidayBeanDao.class, CalendarThemeBeanDao.class,UserWorkThemeBeanDao.class);
    }
}
