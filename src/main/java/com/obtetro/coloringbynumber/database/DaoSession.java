/*
 * Builds and owns the data-access objects for the nine stored entity types. The constructor runs
 * in three passes: it clones every config from daoConfigMap and gives each clone an identity scope
 * of the requested type, then constructs one DAO over each clone, then registers each DAO under
 * its entity class. The DAOs and configs are fixed for the session's lifetime, and the getters
 * hand out those same instances. clear() reaches the identity scopes through the config fields, so
 * any cached entities are dropped for all nine types at once.
 */
package com.obtetro.coloringbynumber.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, each on its own clone of the master's DaoConfig, so identity scopes
 * are per session.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Configs are kept as fields only so clear() can reach each identity scope after construction;
     * the DAOs built from them hold the same objects.
     */
    private final DaoConfig userPropertyBeanDaoConfig;
    private final DaoConfig imgInfoDaoConfig;
    private final DaoConfig userWorkDaoConfig;
    private final DaoConfig painByNumberInfoBeanDaoConfig;
    private final DaoConfig pushAppBeanDaoConfig;
    private final DaoConfig holidayBeanDaoConfig;
    private final DaoConfig calendarThemeBeanDaoConfig;
    private final DaoConfig userWorkThemeBeanDaoConfig;
    private final DaoConfig coinBeanDaoConfig;

    /**
     * Each DAO is created once per session and shared by every caller that gets it through this
     * session.
     */
    private final UserPropertyBeanDao userPropertyBeanDao;
    private final ImgInfoDao imgInfoDao;
    private final UserWorkDao userWorkDao;
    private final PainByNumberInfoBeanDao painByNumberInfoBeanDao;
    private final PushAppBeanDao pushAppBeanDao;
    private final HolidayBeanDao holidayBeanDao;
    private final CalendarThemeBeanDao calendarThemeBeanDao;
    private final UserWorkThemeBeanDao userWorkThemeBeanDao;
    private final CoinBeanDao coinBeanDao;

    /**
     * daoConfigMap must hold an entry for each of the nine DAO classes used below; a missing entry
     * makes get return null and the following clone call throws NullPointerException.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The scope is set on the clone, not on the map's entry, so other sessions built from the
        // same map do not share this session's cached entities.
        userPropertyBeanDaoConfig = daoConfigMap.get(UserPropertyBeanDao.class).clone();
        userPropertyBeanDaoConfig.initIdentityScope(type);

        imgInfoDaoConfig = daoConfigMap.get(ImgInfoDao.class).clone();
        imgInfoDaoConfig.initIdentityScope(type);

        userWorkDaoConfig = daoConfigMap.get(UserWorkDao.class).clone();
        userWorkDaoConfig.initIdentityScope(type);

        painByNumberInfoBeanDaoConfig = daoConfigMap.get(PainByNumberInfoBeanDao.class).clone();
        painByNumberInfoBeanDaoConfig.initIdentityScope(type);

        pushAppBeanDaoConfig = daoConfigMap.get(PushAppBeanDao.class).clone();
        pushAppBeanDaoConfig.initIdentityScope(type);

        holidayBeanDaoConfig = daoConfigMap.get(HolidayBeanDao.class).clone();
        holidayBeanDaoConfig.initIdentityScope(type);

        calendarThemeBeanDaoConfig = daoConfigMap.get(CalendarThemeBeanDao.class).clone();
        calendarThemeBeanDaoConfig.initIdentityScope(type);

        userWorkThemeBeanDaoConfig = daoConfigMap.get(UserWorkThemeBeanDao.class).clone();
        userWorkThemeBeanDaoConfig.initIdentityScope(type);

        coinBeanDaoConfig = daoConfigMap.get(CoinBeanDao.class).clone();
        coinBeanDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, and each receives this session so
        // it can work through the session that owns it.
        userPropertyBeanDao = new UserPropertyBeanDao(userPropertyBeanDaoConfig, this);
        imgInfoDao = new ImgInfoDao(imgInfoDaoConfig, this);
        userWorkDao = new UserWorkDao(userWorkDaoConfig, this);
        painByNumberInfoBeanDao = new PainByNumberInfoBeanDao(painByNumberInfoBeanDaoConfig, this);
        pushAppBeanDao = new PushAppBeanDao(pushAppBeanDaoConfig, this);
        holidayBeanDao = new HolidayBeanDao(holidayBeanDaoConfig, this);
        calendarThemeBeanDao = new CalendarThemeBeanDao(calendarThemeBeanDaoConfig, this);
        userWorkThemeBeanDao = new UserWorkThemeBeanDao(userWorkThemeBeanDaoConfig, this);
        coinBeanDao = new CoinBeanDao(coinBeanDaoConfig, this);

        // registerDao links entity class to DAO, which lets the base session's generic methods
        // that take an entity or entity class find the right DAO; an entity type left out here
        // cannot go through those methods.
        registerDao(UserPropertyBean.class, userPropertyBeanDao);
        registerDao(ImgInfo.class, imgInfoDao);
        registerDao(UserWork.class, userWorkDao);
        registerDao(PainByNumberInfoBean.class, painByNumberInfoBeanDao);
        registerDao(PushAppBean.class, pushAppBeanDao);
        registerDao(HolidayBean.class, holidayBeanDao);
        registerDao(CalendarThemeBean.class, calendarThemeBeanDao);
        registerDao(UserWorkThemeBean.class, userWorkThemeBeanDao);
        registerDao(CoinBean.class, coinBeanDao);
    }

    /**
     * Empties every identity scope, so later loads build fresh objects from the rows instead of
     * returning instances cached earlier.
     */
    public void clear() {
        userPropertyBeanDaoConfig.clearIdentityScope();
        imgInfoDaoConfig.clearIdentityScope();
        userWorkDaoConfig.clearIdentityScope();
        painByNumberInfoBeanDaoConfig.clearIdentityScope();
        pushAppBeanDaoConfig.clearIdentityScope();
        holidayBeanDaoConfig.clearIdentityScope();
        calendarThemeBeanDaoConfig.clearIdentityScope();
        userWorkThemeBeanDaoConfig.clearIdentityScope();
        coinBeanDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the DAO built in the constructor, never a new one.
     */
    public UserPropertyBeanDao getUserPropertyBeanDao() {
        return userPropertyBeanDao;
    }

    public ImgInfoDao getImgInfoDao() {
        return imgInfoDao;
    }

    public UserWorkDao getUserWorkDao() {
        return userWorkDao;
    }

    public PainByNumberInfoBeanDao getPainByNumberInfoBeanDao() {
        return painByNumberInfoBeanDao;
    }

    public PushAppBeanDao getPushAppBeanDao() {
        return pushAppBeanDao;
    }

    public HolidayBeanDao getHolidayBeanDao() {
        return holidayBeanDao;
    }

    public CalendarThemeBeanDao getCalendarThemeBeanDao() {
        return calendarThemeBeanDao;
    }

    public UserWorkThemeBeanDao getUserWorkThemeBeanDao() {
        return userWorkThemeBeanDao;
    }

    public CoinBeanDao getCoinBeanDao() {
        return coinBeanDao;
    }
}
