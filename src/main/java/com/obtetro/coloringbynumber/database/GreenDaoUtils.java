/*
 * Stores and queries coloring templates, user works, coin and settings rows, push-app records,
 * holiday rows and calendar themes through greenDAO, all behind static methods. init must run
 * first: it opens the database, builds one DaoSession and keeps each DAO in a static field, and
 * most methods check that field and do nothing or return an empty, null or default result when it
 * is still null. The single-row settings objects are loaded once and cached, so callers change the
 * cached object and then call the matching update method to write it back. Query methods fill
 * shared static lists that are cleared on every call and returned as they are, so a later query
 * that uses the same list changes a result the caller already holds.
 */
package com.obtetro.coloringbynumber.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obtetro.coloringbynumber.constants.SaleType;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class GreenDaoUtils {
    /**
     * DAOs taken from the one DaoSession built in init. They stay null until init runs, and the
     * guarded methods read a null DAO as meaning there is no database.
     */
    private static ImgInfoDao sImgInfoDao;
    private static UserWorkDao sUserWorkDao;
    /**
     * Scratch list shared by insertTemplate and every ImgInfo list query. Each of them clears it,
     * refills it and returns this same object, so callers that must keep a result past the next
     * template query need to copy it first.
     */
    private static List<ImgInfo> sImgInfoList;
    private static CoinBeanDao sCoinBeanDao;
    /**
     * Cached coin row. It is filled lazily by queryCoinBean, and updateCoinBean writes back only
     * this object.
     */
    private static CoinBean sCoinBean;
    private static PainByNumberInfoBeanDao sAppInfoBeanDao;
    /**
     * Separate scratch list for the name lookups, so looking up a name does not clear a template
     * list a caller is still iterating.
     */
    private static List<ImgInfo> sQueryImgInfoList;
    /**
     * Cached settings rows for queryAppInfoBean and queryUserPropertyBean. Once set, they are
     * never reloaded from the database.
     */
    private static PainByNumberInfoBean sAppInfoBean;
    private static UserPropertyBeanDao sUserPropertyBeanDao;
    private static UserPropertyBean sUserPropertyBean;
    private static PushAppBeanDao sPushAppBeanDao;
    private static List<PushAppBean> sPushAppBeanList;
    private static HolidayBeanDao sHolidayBeanDao;
    private static List<HolidayBean> sHolidayBeanList;
    private static CalendarThemeBeanDao sCalendarThemeBeanDao;
    private static List<CalendarThemeBean> sCalendarThemeBeanList;
    private static UserWorkThemeBeanDao sUserWorkThemeDao;
    private static List<UserWorkThemeBean> sUserWorkThemeList;
    /**
     * sUserWorkList backs the three paged user-work queries, and sQueryUserWork backs the lookup
     * by file name. Each is cleared at the start of every call that uses it.
     */
    private static List<UserWork> sUserWorkList;
    private static List<UserWork> sQueryUserWork;

    /**
     * Must be called before any other method. A second call would open a new session and replace
     * every DAO, but the cached single-row beans would stay bound to the first one.
     */
    public static void init(Context context)
    {
        // The database file name is passed to MySQLiteOpenHelper as it stands. That helper class
        // builds the table layout used by every DAO below.
        MySQLiteOpenHelper helper = new
                MySQLiteOpenHelper(context, "paint.ly-china-le", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // A single session is shared by all DAOs, so entities loaded through one query are the
        // same cached instances returned by later queries until a DAO's detachAll clears its
        // identity scope.
        DaoSession daoSession = daoMaster.newSession();
        sImgInfoDao = daoSession.getImgInfoDao();
        sUserWorkDao = daoSession.getUserWorkDao();
        sAppInfoBeanDao = daoSession.getPainByNumberInfoBeanDao();
        sUserPropertyBeanDao = daoSession.getUserPropertyBeanDao();
        sPushAppBeanDao = daoSession.getPushAppBeanDao();
        sHolidayBeanDao = daoSession.getHolidayBeanDao();
        sCalendarThemeBeanDao = daoSession.getCalendarThemeBeanDao();
        sUserWorkThemeDao = daoSession.getUserWorkThemeBeanDao();
        sCoinBeanDao = daoSession.getCoinBeanDao();
    }

    /**
     * Returns the one coin row and keeps it in sCoinBean. If the table is empty, it inserts a
     * default CoinBean first, so later updateCoinBean calls have a stored row to update. Without
     * init, it returns a fresh, unstored CoinBean on each call and caches nothing.
     */
    public static CoinBean queryCoinBean()
    {
        if(sCoinBeanDao != null) {
            // The table is read only on the first call. After that the cached object is returned
            // even if another code path has written the table directly.
            if(sCoinBean == null){
                List<CoinBean> list = sCoinBeanDao.loadAll();
                if(list != null && list.size() > 0) {
                    sCoinBean = list.get(0);
                }
                else {
                    sCoinBean = new CoinBean();
                    sCoinBeanDao.insert(sCoinBean);
                }
            }
            return sCoinBean;
        }
        return new CoinBean();
    }

    /**
     * Writes the cached coin object back. It has no effect until queryCoinBean has run at least
     * once, because sCoinBean is still null before that.
     */
    public static void updateCoinBean(){
        if(sCoinBeanDao != null && sCoinBean != null) {
            sCoinBeanDao.update(sCoinBean);
        }
    }

    /**
     * True when at least one app-info row exists. It loads every row just to count them, and
     * returns false when init has not run.
     */
    public static boolean checkExist() {
        if(sAppInfoBeanDao == null) {
            return false;
        }
        List<PainByNumberInfoBean> list = sAppInfoBeanDao.loadAll();
        if(list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

    public static void insertAppInfoBean(PainByNumberInfoBean bean){
        if(sAppInfoBeanDao != null) {
            sAppInfoBeanDao.insert(bean);
        }
    }

    /**
     * Lazily caches the first app-info row. Unlike queryCoinBean, it does not insert a default
     * when the table is empty, and it also caches the fresh default when the DAO is null. In that
     * case a later init will not make this method read the table.
     */
    public static PainByNumberInfoBean queryAppInfoBean(){
        if(sAppInfoBean == null) {
            if(sAppInfoBeanDao != null) {
                List<PainByNumberInfoBean> list = sAppInfoBeanDao.loadAll();
                if(list != null && list.size() > 0) {
                    sAppInfoBean = list.get(0);
                }
                else  {
                    sAppInfoBean = new PainByNumberInfoBean();
                }
            }
            else {
                sAppInfoBean = new PainByNumberInfoBean();
            }
        }
        return sAppInfoBean;
    }

    /**
     * Stores a batch of downloaded templates. When isLoadAll is true, it first clears IsNew on
     * every stored row that has it set, and only then writes the incoming list. This order means
     * the incoming rows keep their own IsNew values and are not reset by the same call.
     */
    public static void insertTemplate(List<ImgInfo> list, boolean isLoadAll)
    {
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null)
        {
            if (isLoadAll)
            {
                // The IsNew flag is matched with the string "1" and later set with the int 0, and
                // greenDAO binds both to the same column.
                sImgInfoList.addAll(sImgInfoDao.queryBuilder().where(ImgInfoDao.Properties.IsNew.eq("1")).list());
                if (sImgInfoList.size() > 0)
                {
                    for (int i = 0; i<sImgInfoList.size();i++)
                    {
                        sImgInfoList.get(i).setIsNew(0);
                    }
                    // The cleared flags are written in a single transaction. The rows are then
                    // left in sImgInfoList, which was emptied at the start of this call.
                    sImgInfoDao.updateInTx(sImgInfoList);
                }
            }
            if(list != null) {
                // Rows whose key already exists are replaced as a whole, so any local column not
                // set on the incoming object is overwritten with that object's value.
                sImgInfoDao.insertOrReplaceInTx(list);
            }
            // Drops the cached ImgInfo instances so later queries build fresh objects from the
            // rows just written, rather than returning stale cached copies.
            sImgInfoDao.detachAll();
        }
    }

    /**
     * Adds catalog templates under typeId for the given year and month, but only those whose name
     * is not already stored under that typeId. Existing rows are left exactly as they are.
     */
    public static void insertByCatalogToTemplate(List<ImgInfo> list, String typeId, String year, String month) {
        if(sImgInfoDao != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                ImgInfo bean = queryTemplateByName(list.get(i).getName(), typeId);
                if (bean == null) {
                    list.get(i).setMonth(month);
                    list.get(i).setYear(year);
                    list.get(i).setTypeId(typeId);
                    // New catalog rows are marked offline (1) and have their category fields
                    // blanked before insert. Because of that, category-based queries such as
                    // queryTemplateByCategoryId do not find them, while typeId queries do.
                    list.get(i).setIsOffline(1);
                    // A category name of "Texture" is copied into templateType before the category
                    // fields are cleared, because that name would otherwise be lost.
                    if (list.get(i).getCategoryName().equals("Texture")) {
                        list.get(i).setTemplateType("Texture");
                    }
                    list.get(i).setCategory(null);
                    list.get(i).setCategoryId("");
                    list.get(i).setCategoryName("");
                    // Each item is written in its own transaction, so a failure partway through
                    // keeps the items inserted before it.
                    sImgInfoDao.insertOrReplaceInTx(list.get(i));
                }
            }
        }
    }

    /**
     * Merges theme templates under the fixed typeId "type_theme". Unknown names are inserted
     * whole. For a known name, only the listed server fields are copied onto the stored row, so
     * local columns such as progress or flags not copied here survive the merge.
     */
    public static void insertThemeToTemplate(List<ImgInfo> list)
    {
        if(sImgInfoDao != null && list != null) {
            for(int i = 0; i < list.size(); i++) {
                ImgInfo bean = queryTemplateByName(list.get(i).getName(), "type_theme");
                if(bean == null) {
                    sImgInfoDao.insertOrReplaceInTx(list.get(i));
                }
                else {
                    bean.android_saleType = list.get(i).android_saleType;
                    bean.saleType = list.get(i).saleType;
                    bean.name = list.get(i).name;
                    bean.thumbnailUrl = list.get(i).thumbnailUrl;
                    bean.contentUrl = list.get(i).contentUrl;
                    bean.activeTime = list.get(i).activeTime;
                    bean.title = list.get(i).title;
                    bean.sub_title = list.get(i).sub_title;
                    bean.introduce = list.get(i).introduce;
                    bean.shape = list.get(i).shape;
                    bean.templateType = list.get(i).templateType;
                    // IsNew is only ever lowered, never raised. For example, an incoming item with
                    // isNew 1 leaves a stored 0 unchanged, while an incoming 0 clears a stored 1.
                    if (list.get(i).getIsNew() == 0) {
                        bean.setIsNew(0);
                    }
                    sImgInfoDao.update(bean);
                }
            }
        }
    }

    /**
     * Returns the first template with this name across all typeIds, or null. With duplicate names,
     * which row comes first is left to SQLite, since no order is set.
     */
    public static ImgInfo queryTemplateByName(String name)
    {
        if(sQueryImgInfoList == null)
        {
            sQueryImgInfoList = new ArrayList<>();
        }
        sQueryImgInfoList.clear();
        if(sImgInfoDao != null) {
            sQueryImgInfoList.addAll(sImgInfoDao.queryBuilder().where(ImgInfoDao.Properties.Name.eq(name)).list());
        }
        if (sQueryImgInfoList.size()>0)
        {
            return sQueryImgInfoList.get(0);
        }
        return null;
    }

    public static void updateTemplate(ImgInfo fileBean){
        if(sImgInfoDao != null && fileBean != null) {
            sImgInfoDao.update(fileBean);
        }
    }

    public static void insertUserWork(UserWork userWork){
        if(sUserWorkDao != null && userWork != null) {
            sUserWorkDao.insertOrReplace(userWork);
        }
    }

    /**
     * Unlike most methods here, this one has no null check on sUserWorkDao, so it needs init to
     * have run. It returns the first work whose SvgFileName matches, or null.
     */
    public static UserWork queryUserWorkByName(String svgFileName)
    {
        if(sQueryUserWork == null)
        {
            sQueryUserWork = new ArrayList<>();
        }
        sQueryUserWork.clear();
        sQueryUserWork.addAll(sUserWorkDao.queryBuilder().where(UserWorkDao.Properties.SvgFileName.eq(svgFileName)).list());
        if (sQueryUserWork.size()>0) {
            return sQueryUserWork.get(0);
        }
        return null;
    }

    public static void updateUserWork(UserWork fileBean){
        // Any exception from update is passed on, so a failed write is visible to the caller.
        try {
            if(sUserWorkDao != null && fileBean != null) {
                sUserWorkDao.update(fileBean);
            }
        }catch(Exception e){
            throw e;
        }
    }

    public static void deleteUserWork(UserWork fileBean){
        if(sUserWorkDao != null && fileBean != null) {
            sUserWorkDao.delete(fileBean);
        }
    }

    /**
     * Returns the templates that match both typeId and categoryId, with no visibility filter and
     * no ordering.
     */
    public static List<ImgInfo> queryHolidayTemplateList(String typeId, String categoryId)
    {
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null)
        {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            qb.where(ImgInfoDao.Properties.TypeId.eq(typeId),
                    ImgInfoDao.Properties.CategoryId.eq(categoryId));
            sImgInfoList.addAll(qb.list());
        }
        return sImgInfoList;
    }

    /**
     * Returns one page of works, newest PaintTime first. A work is included when it is not hidden
     * and either has IsLePurchasePic set, or is unfinished (IsFinished 0), has PaintProgress above
     * 0 and is not free-color. For example, start 20 and getCount 10 return the 21st to 30th
     * matches.
     */
    public static List<UserWork> queryLePurchasePic(int start, int getCount){
        if (sUserWorkList == null) {
            sUserWorkList = new ArrayList<>();
        }
        sUserWorkList.clear();
        if (sUserWorkDao != null) {
            QueryBuilder<UserWork> builder = sUserWorkDao.queryBuilder();
            WhereCondition hide = UserWorkDao.Properties.IsHide.eq(false);
            WhereCondition lePurchasePic = UserWorkDao.Properties.IsLePurchasePic.eq(true);
            WhereCondition finished = UserWorkDao.Properties.IsFinished.eq(0);
            WhereCondition having = UserWorkDao.Properties.PaintProgress.gt(0);
            WhereCondition where = builder.and(hide,lePurchasePic);
            WhereCondition where2 = builder.and(finished,hide,having,
                    UserWorkDao.Properties.IsFreeColor.notEq(true));
            // whereOr combines the two groups with OR and adds the result to the builder's
            // conditions, which are empty here, so the whole filter is (where OR where2).
            builder = builder.whereOr(where,where2);
            sUserWorkList.addAll(builder.orderDesc(UserWorkDao.Properties.PaintTime).offset(start).limit(getCount).list());
        }
        return sUserWorkList;
    }

    /**
     * Returns one page of visible works with the given IsFinished value that have some progress
     * (PaintProgress above 0) and are not free-color, newest PaintTime first. It shares
     * sUserWorkList with the other paged queries.
     */
    public static List<UserWork> queryUserWork(int start, int getCount, int finished)
    {
        if(sUserWorkList == null)
        {
            sUserWorkList = new ArrayList<>();
        }
        sUserWorkList.clear();
        if(sUserWorkDao != null) {
            QueryBuilder<UserWork> builder = sUserWorkDao.queryBuilder();
            builder = builder.where(UserWorkDao.Properties.IsFinished.eq(finished),
                    UserWorkDao.Properties.IsHide.eq(false),
                    UserWorkDao.Properties.PaintProgress.gt(0),
                    UserWorkDao.Properties.IsFreeColor.notEq(true));
            sUserWorkList.addAll(builder.orderDesc(UserWorkDao.Properties.PaintTime).offset(start).limit(getCount).list());
        }
        return sUserWorkList;
    }

    /**
     * Persists the object returned by queryAppInfoBean, and does nothing if that method has never
     * been called.
     */
    public static void updateAppInfoBean(){
        if(sAppInfoBeanDao != null && sAppInfoBean != null) {
            sAppInfoBeanDao.update(sAppInfoBean);
        }
    }

    /**
     * Finds a template to follow bean in the same group. Offline 0 beans are grouped by typeId and
     * others by categoryId. The candidate must have a larger id, be visible, have
     * IsSubscriptionUsed 0 and one of the two reward sale types. It returns null when bean is
     * null, init has not run or nothing matches.
     */
    public static ImgInfo queryNextSvg(ImgInfo bean)
    {
        ImgInfo result = null;
        if(bean != null) {
            if (sImgInfoList == null) {
                sImgInfoList = new ArrayList<>();
            }
            sImgInfoList.clear();
            if (sImgInfoDao != null) {
                QueryBuilder<ImgInfo> builder = sImgInfoDao.queryBuilder();
                if(bean.isOffline == 0) {
                    builder.where(ImgInfoDao.Properties.TypeId.eq(bean.getTypeId()));
                }
                else{
                    builder.where(ImgInfoDao.Properties.CategoryId.eq(bean.getCategoryId()));
                }
                // Successive where calls and the whereOr below are all ANDed, so the sale-type OR
                // only narrows the rows already selected by group, id and flags.
                builder.where(ImgInfoDao.Properties.Id.gt(bean.getId()));
                builder.where(ImgInfoDao.Properties.IsHide.eq(false));
                builder.where(ImgInfoDao.Properties.IsSubscriptionUsed.eq(0));

                WhereCondition where2 = ImgInfoDao.Properties.SaleType.eq(SaleType.rewardSaleTwo);
                WhereCondition where3 = ImgInfoDao.Properties.SaleType.eq(SaleType.rewardSaleOne);
                builder.whereOr(where2, where3);

                // No order is set, so the first row of the result decides which template counts as
                // next.
                sImgInfoList.addAll(builder.list());
                if (sImgInfoList.size() > 0) {
                    result = sImgInfoList.get(0);
                }
            }
        }
        return result;
    }

    public static void insertUserPropertyInfo(UserPropertyBean bean)
    {
        if(sUserPropertyBeanDao != null) {
            sUserPropertyBeanDao.insert(bean);
        }
    }

    public static void updateUserPropertyBean()
    {
        if(sUserPropertyBeanDao != null && sUserPropertyBean != null) {
            sUserPropertyBeanDao.update(sUserPropertyBean);
        }
    }

    /**
     * Same lazy caching as queryAppInfoBean: the first stored row is used, or a fresh, unstored
     * default when the table is empty or init has not run.
     */
    public static UserPropertyBean queryUserPropertyBean()
    {
        if(sUserPropertyBean == null) {
            if(sUserPropertyBeanDao != null) {
                List<UserPropertyBean> list = sUserPropertyBeanDao.loadAll();
                if(list != null && list.size() > 0) {
                    sUserPropertyBean = list.get(0);
                }
                else {
                    sUserPropertyBean = new UserPropertyBean();
                }
            }
            else {
                sUserPropertyBean = new UserPropertyBean();
            }
        }
        return sUserPropertyBean;
    }

    public static List<PushAppBean> queryPushAppBeanAll()
    {
        if (sPushAppBeanList == null) {
            sPushAppBeanList = new ArrayList<>();
        }
        sPushAppBeanList.clear();
        if (sPushAppBeanDao != null) {
            QueryBuilder<PushAppBean> builder = sPushAppBeanDao.queryBuilder();
            sPushAppBeanList.addAll(builder.list());
        }
        return sPushAppBeanList;
    }
    /**
     * Returns the first push-app row with this appId, or null. It reuses sPushAppBeanList, so it
     * empties and refills the list that queryPushAppBeanAll returned.
     */
    public static PushAppBean queryPushAppBean(String appId)
    {
        if (sPushAppBeanList == null) {
            sPushAppBeanList = new ArrayList<>();
        }
        sPushAppBeanList.clear();
        if (sPushAppBeanDao != null) {
            QueryBuilder<PushAppBean> builder = sPushAppBeanDao.queryBuilder();
            builder = builder.where(PushAppBeanDao.Properties.AppId.eq(appId));
            sPushAppBeanList.addAll(builder.list());
        }
        return (sPushAppBeanList.size() > 0)?sPushAppBeanList.get(0) :null;
    }

    public static void updatePushAppBean(PushAppBean bean)
    {
        if (sPushAppBeanDao != null) {
            sPushAppBeanDao.update(bean);
        }
    }

    public static void insertOrReplacePushAppBean(PushAppBean bean){
        if(sPushAppBeanDao != null) {
            sPushAppBeanDao.insertOrReplace(bean);
        }
    }

    /**
     * Returns the activated holiday rows for one category. The two where calls are ANDed.
     */
    public static List<HolidayBean>  queryHolidayBean(String categoryId)
    {
        if (sHolidayBeanList == null) {
            sHolidayBeanList = new ArrayList<>();
        }
        sHolidayBeanList.clear();
        if (sHolidayBeanDao != null) {
            QueryBuilder<HolidayBean> builder = sHolidayBeanDao.queryBuilder();
            builder = builder.where(HolidayBeanDao.Properties.CategoryID.eq(categoryId));
            builder = builder.where(HolidayBeanDao.Properties.IsActivate.eq(true));
            sHolidayBeanList.addAll(builder.list());
        }
        return sHolidayBeanList;
    }

    /**
     * Returns visible templates that are active for the random rule and match typeId or
     * categoryId, oldest ActiveTime first, then by Sequence. When fewer than size are active, it
     * activates more before querying again, so the result reaches size whenever that many visible
     * templates exist.
     */
    public static List<ImgInfo> queryRandomTemplateList(String typeId, String categoryId, int size)
    {
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null) {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            WhereCondition isHide = ImgInfoDao.Properties.IsHide.eq(false);
            WhereCondition IsActiveForRandomTemplate = ImgInfoDao.Properties.IsActiveForRandomTemplate.eq(true);
            qb.where(isHide,IsActiveForRandomTemplate,qb.or(ImgInfoDao.Properties.TypeId.eq(typeId),ImgInfoDao.Properties.CategoryId.eq(categoryId)));
            qb.orderCustom(ImgInfoDao.Properties.ActiveTime,"ASC");
            qb.orderCustom(ImgInfoDao.Properties.Sequence,"ASC");
            sImgInfoList.addAll(qb.list());
            // Too few active templates: activate the newest ones and query again
            if(sImgInfoList.size() < size) {
                sImgInfoList.clear();
                QueryBuilder<ImgInfo> qbAll = sImgInfoDao.queryBuilder();
                isHide = ImgInfoDao.Properties.IsHide.eq(false);
                // The fallback query ignores the active flag and orders newest ActiveTime first,
                // so the newest templates are the ones activated.
                qbAll.where(isHide, qbAll.or(ImgInfoDao.Properties.TypeId.eq(typeId),ImgInfoDao.Properties.CategoryId.eq(categoryId)));
                qbAll.orderDesc(ImgInfoDao.Properties.ActiveTime);
                sImgInfoList.addAll(qbAll.list());
                if (sImgInfoList.size() > 0) {
                    // Only the first min(size, count) rows are touched. For example, with size 5,
                    // 3 active rows and 8 visible rows, the 5 newest are marked. Those already
                    // active get IsNew 0, the others are activated with IsNew 1, so the re-query
                    // returns between 5 and 8 rows.
                    if(sImgInfoList.size() >= size) {
                        for(int i=0;i<size;i++){
                            if (sImgInfoList.get(i).getIsActiveForRandomTemplate()) {
                                sImgInfoList.get(i).setIsNew(0);
                            } else if (!sImgInfoList.get(i).getIsActiveForRandomTemplate()) {
                                sImgInfoList.get(i).setIsActiveForRandomTemplate(true);
                                sImgInfoList.get(i).setIsNew(1);
                            }
                        }
                    }else {
                        for(int i=0;i<sImgInfoList.size();i++){
                            if (sImgInfoList.get(i).getIsActiveForRandomTemplate()) {
                                sImgInfoList.get(i).setIsNew(0);
                            } else if (!sImgInfoList.get(i).getIsActiveForRandomTemplate()) {
                                sImgInfoList.get(i).setIsActiveForRandomTemplate(true);
                                sImgInfoList.get(i).setIsNew(1);
                            }
                        }
                    }
                    // Every fetched row is written back, including rows beyond size that were not
                    // changed, in one transaction.
                    sImgInfoDao.insertOrReplaceInTx(sImgInfoList);

                    // Re-runs the original active-only query, with the same filters and order, so
                    // callers get rows in a consistent order whatever branch ran.
                    sImgInfoList.clear();
                    QueryBuilder<ImgInfo> qbAll2 = sImgInfoDao.queryBuilder();
                    isHide = ImgInfoDao.Properties.IsHide.eq(false);
                    WhereCondition IsActiveForRandomTemplate2 = ImgInfoDao.Properties.IsActiveForRandomTemplate.eq(true);
                    qbAll2.where(isHide,IsActiveForRandomTemplate2,qbAll2.or(ImgInfoDao.Properties.TypeId.eq(typeId),ImgInfoDao.Properties.CategoryId.eq(categoryId)));
                    qbAll2.orderCustom(ImgInfoDao.Properties.ActiveTime,"ASC");
                    qbAll2.orderCustom(ImgInfoDao.Properties.Sequence,"ASC");
                    sImgInfoList.addAll(qbAll2.list());
                }
            }
        }
        return sImgInfoList;
    }

    /**
     * Returns visible templates that match typeId or categoryId. With isRandomRule, offline 1 rows
     * must also be active for the random rule while offline 0 rows always pass, and IsNew rows
     * come first, then oldest ActiveTime. Without the rule, newest ActiveTime comes first.
     */
    public static List<ImgInfo> queryTemplateList(String typeId, String categoryId, boolean isRandomRule)
    {
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null) {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            WhereCondition isHide = ImgInfoDao.Properties.IsHide.eq(false);
            WhereCondition typeWC = qb.or(ImgInfoDao.Properties.TypeId.eq(typeId),ImgInfoDao.Properties.CategoryId.eq(categoryId));
            qb.where(isHide,typeWC);

            if(isRandomRule){
                WhereCondition randomRuleWC1 = qb.and(ImgInfoDao.Properties.IsOffline.eq(1),ImgInfoDao.Properties.IsActiveForRandomTemplate.eq(true));
                // whereOr adds this OR group ANDed to the visibility and type conditions already
                // set above.
                qb.whereOr(randomRuleWC1,ImgInfoDao.Properties.IsOffline.eq(0));
                qb.orderCustom(ImgInfoDao.Properties.IsNew,"DESC");
                qb.orderCustom(ImgInfoDao.Properties.ActiveTime,"ASC");
                qb.orderCustom(ImgInfoDao.Properties.Sequence,"ASC");
            }
            else {
                qb.orderCustom(ImgInfoDao.Properties.ActiveTime,"DESC");
                qb.orderCustom(ImgInfoDao.Properties.Sequence,"ASC");
            }
            sImgInfoList.addAll(qb.list());
        }
        return sImgInfoList;
    }

    /**
     * Paged form of the non-random ordering: newest ActiveTime first, then Sequence. For example,
     * start 0 and getCount 30 return the first 30 visible matches.
     */
    public static List<ImgInfo> queryTemplateList(int start, int getCount, String typeId, String subscriptionId)
    {
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null) {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            WhereCondition isHide = ImgInfoDao.Properties.IsHide.eq(false);
            WhereCondition isSubscription = qb.or(ImgInfoDao.Properties.TypeId.eq(typeId),ImgInfoDao.Properties.CategoryId.eq(subscriptionId));
            qb.where(isHide,isSubscription);
            qb.orderCustom(ImgInfoDao.Properties.ActiveTime,"DESC");
            qb.orderCustom(ImgInfoDao.Properties.Sequence,"ASC");
            sImgInfoList.addAll(qb.offset(start).limit(getCount).list());
        }
        return sImgInfoList;
    }

    /**
     * Category-only lookup of visible templates. With isRandomRule, only offline 1 rows active for
     * the random rule are kept, ordered by IsNew and then oldest ActiveTime. Otherwise every
     * visible row in the category is returned, ordered by IsNew and then newest ActiveTime.
     */
    public static List<ImgInfo> queryTemplateByCategoryId(String categoryId,boolean isRandomRule)
    {
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null) {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            WhereCondition isHide = ImgInfoDao.Properties.IsHide.eq(false);
            WhereCondition isSubscription = ImgInfoDao.Properties.CategoryId.eq(categoryId);
            qb.where(isHide,isSubscription);
            if(isRandomRule){
                qb.where(ImgInfoDao.Properties.IsOffline.eq(1),ImgInfoDao.Properties.IsActiveForRandomTemplate.eq(true));
                qb.orderCustom(ImgInfoDao.Properties.IsNew,"DESC");
                qb.orderCustom(ImgInfoDao.Properties.ActiveTime,"ASC");
                qb.orderCustom(ImgInfoDao.Properties.Sequence,"ASC");
            }
            else {
                qb.orderCustom(ImgInfoDao.Properties.IsNew,"DESC");
                qb.orderCustom(ImgInfoDao.Properties.ActiveTime,"DESC");
                qb.orderCustom(ImgInfoDao.Properties.Sequence,"ASC");
            }
            sImgInfoList.addAll(qb.list());
        }
        return sImgInfoList;
    }

    /**
     * Visible templates in the category that are either active daily "update_138" rows or typeId
     * "type_0" rows, newest UpdateTemplateActiveTime first.
     */
    public static List<ImgInfo> queryTemplateByCategoryId_138(String categoryId)
    {
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null) {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            WhereCondition isHide = ImgInfoDao.Properties.IsHide.eq(false);
            WhereCondition isSubscription = ImgInfoDao.Properties.CategoryId.eq(categoryId);

            WhereCondition wc1 = qb.and(ImgInfoDao.Properties.DailyTypeId.eq("update_138"),ImgInfoDao.Properties.IsActiveUpdate_138.eq(true));
            WhereCondition wc2 = ImgInfoDao.Properties.TypeId.eq("type_0");
            WhereCondition wc3 = qb.or(wc1,wc2);
            qb.where(isHide,isSubscription,wc3);
            qb.orderDesc(ImgInfoDao.Properties.UpdateTemplateActiveTime);

            sImgInfoList.addAll(qb.list());
        }
        return sImgInfoList;
    }

    /**
     * Matches typeId or subscriptionId through two routes ORed together: visible rows with
     * IsActiveUpdate_138 set, or rows that are offline 0 or typeId "type_0". Results are ordered
     * newest UpdateTemplateActiveTime first.
     */
    public static List<ImgInfo> queryTemplateList138(String typeId, String subscriptionId)
    {
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null) {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            WhereCondition isHide = ImgInfoDao.Properties.IsHide.eq(false);
            WhereCondition wc1 = qb.and(isHide, ImgInfoDao.Properties.IsActiveUpdate_138.eq(true),
                    qb.or(ImgInfoDao.Properties.TypeId.eq(typeId),ImgInfoDao.Properties.CategoryId.eq(subscriptionId)));
            WhereCondition isOffLine = ImgInfoDao.Properties.IsOffline.eq(0);
            WhereCondition isTypeId_0 = ImgInfoDao.Properties.TypeId.eq("type_0");
            WhereCondition wc2 = qb.or(isOffLine,isTypeId_0);
            WhereCondition wc3 = qb.or(ImgInfoDao.Properties.TypeId.eq(typeId),ImgInfoDao.Properties.CategoryId.eq(subscriptionId));
            WhereCondition wc4 = qb.and(wc2,wc3);
            qb.whereOr(wc1,wc4);
            qb.orderDesc(ImgInfoDao.Properties.UpdateTemplateActiveTime);
            sImgInfoList.addAll(qb.list());
        }
        return sImgInfoList;
    }

    /**
     * Returns every daily "update_138" row with IsActiveUpdate_138 set, newest
     * UpdateTemplateActiveTime first.
     */
    public static List<ImgInfo> queryUpdateSelectData138()
    {
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null) {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            WhereCondition wc1 = ImgInfoDao.Properties.DailyTypeId.eq("update_138");
            WhereCondition wc2 = ImgInfoDao.Properties.IsActiveUpdate_138.eq(true);
            qb.where(wc1,wc2);
            qb.orderDesc(ImgInfoDao.Properties.UpdateTemplateActiveTime);
            sImgInfoList.addAll(qb.list());
        }
        return sImgInfoList;
    }

    /**
     * Upserts one calendar theme. Clearing sCalendarThemeBeanList also empties any list a caller
     * got from queryAllCalendarTheme, and detachAll makes later reads load fresh objects.
     */
    public static void insertCalendarTheme(CalendarThemeBean bean)
    {
        if(sCalendarThemeBeanList == null)
        {
            sCalendarThemeBeanList = new ArrayList<>();
        }
        sCalendarThemeBeanList.clear();
        if(sCalendarThemeBeanDao != null) {
            sCalendarThemeBeanDao.insertOrReplaceInTx(bean);
            sCalendarThemeBeanDao.detachAll();
        }
    }

    public static void updateCalendarTheme(CalendarThemeBean bean){
        if(sCalendarThemeBeanDao != null) {
            sCalendarThemeBeanDao.update(bean);
        }
    }

    /**
     * Returns the first theme for this year and month, or null when none is stored or init has not
     * run.
     */
    public static CalendarThemeBean queryCalendarTheme(String year, String month)
    {
        if(sCalendarThemeBeanList == null)
        {
            sCalendarThemeBeanList = new ArrayList<>();
        }
        sCalendarThemeBeanList.clear();
        if(sCalendarThemeBeanDao != null) {
            QueryBuilder<CalendarThemeBean> qb = sCalendarThemeBeanDao.queryBuilder();
            WhereCondition wcYear = CalendarThemeBeanDao.Properties.Year.eq(year);
            WhereCondition wcMonth = CalendarThemeBeanDao.Properties.Month.eq(month);
            qb.where(wcYear,wcMonth);
            sCalendarThemeBeanList.addAll(qb.list());
        }
        if (sCalendarThemeBeanList.size()>0) {
            return sCalendarThemeBeanList.get(0);
        }
        return null;
    }

    public static List<CalendarThemeBean> queryAllCalendarTheme(){
        if(sCalendarThemeBeanList == null)
        {
            sCalendarThemeBeanList = new ArrayList<>();
        }
        sCalendarThemeBeanList.clear();
        if(sCalendarThemeBeanDao != null) {
            QueryBuilder<CalendarThemeBean> qb = sCalendarThemeBeanDao.queryBuilder();
            sCalendarThemeBeanList.addAll(qb.list());
        }
        return sCalendarThemeBeanList;
    }

    /**
     * Visible templates of one typeId, year and month whose IsPainted column equals 2, newest
     * ActiveTime first, then Sequence.
     */
    public static List<ImgInfo> queryHasProgressTemplateCalendarList(String typeId, String year, String month)
    {
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null) {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            WhereCondition isHide = ImgInfoDao.Properties.IsHide.eq(false);
            WhereCondition typeWC = ImgInfoDao.Properties.TypeId.eq(typeId);
            WhereCondition hasProgress = ImgInfoDao.Properties.IsPainted.eq(2);
            WhereCondition yearWC = ImgInfoDao.Properties.Year.eq(year);
            WhereCondition monthWC = ImgInfoDao.Properties.Month.eq(month);

            qb.where(isHide,typeWC,hasProgress,yearWC,monthWC);
            qb.orderCustom(ImgInfoDao.Properties.ActiveTime,"DESC");
            qb.orderCustom(ImgInfoDao.Properties.Sequence,"ASC");
            sImgInfoList.addAll(qb.list());
        }
        return sImgInfoList;
    }

    /**
     * Same IsPainted 2 filter as the month form, but across every year and month of the typeId.
     */
    public static List<ImgInfo> queryHasProgressTemplateCalendarList(String typeId){
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null) {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            WhereCondition isHide = ImgInfoDao.Properties.IsHide.eq(false);
            WhereCondition typeWC = ImgInfoDao.Properties.TypeId.eq(typeId);
            WhereCondition hasProgress = ImgInfoDao.Properties.IsPainted.eq(2);

            qb.where(isHide,typeWC,hasProgress);
            qb.orderCustom(ImgInfoDao.Properties.ActiveTime,"DESC");
            qb.orderCustom(ImgInfoDao.Properties.Sequence,"ASC");
            sImgInfoList.addAll(qb.list());
        }
        return sImgInfoList;
    }

    /**
     * Every visible template of the typeId in one year and month, whatever its painted state, in
     * the same newest-first order.
     */
    public static List<ImgInfo> queryTemplateCalendarList(String typeId, String year, String month){
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null) {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            WhereCondition isHide = ImgInfoDao.Properties.IsHide.eq(false);
            WhereCondition typeWC = ImgInfoDao.Properties.TypeId.eq(typeId);
            WhereCondition yearWC = ImgInfoDao.Properties.Year.eq(year);
            WhereCondition monthWC = ImgInfoDao.Properties.Month.eq(month);

            qb.where(isHide,typeWC,yearWC,monthWC);
            qb.orderCustom(ImgInfoDao.Properties.ActiveTime,"DESC");
            qb.orderCustom(ImgInfoDao.Properties.Sequence,"ASC");
            sImgInfoList.addAll(qb.list());
        }
        return sImgInfoList;
    }

    /**
     * Name lookup narrowed to one typeId. The insert methods above use it to decide between
     * inserting and merging, and it returns the first match or null.
     */
    public static ImgInfo queryTemplateByName(String resName, String typeId){
        if(sQueryImgInfoList == null)
        {
            sQueryImgInfoList = new ArrayList<>();
        }
        sQueryImgInfoList.clear();
        if(sImgInfoDao != null) {
            sQueryImgInfoList.addAll(sImgInfoDao.queryBuilder().where(ImgInfoDao.Properties.Name.eq(resName), ImgInfoDao.Properties.TypeId.eq(typeId)).list());
        }
        if (sQueryImgInfoList.size()>0)
        {
            return sQueryImgInfoList.get(0);
        }
        return null;
    }

    public static void insertUserWorkTheme(UserWorkThemeBean bean){
        if(sUserWorkThemeDao != null && bean != null) {
            sUserWorkThemeDao.insertOrReplace(bean);
        }
    }

    /**
     * Returns every stored theme work, newest InsertTime first. There is no DAO null check here,
     * so it needs init to have run.
     */
    public static List<UserWorkThemeBean> queryUserWorkTheme(){
        if(sUserWorkThemeList == null)
        {
            sUserWorkThemeList = new ArrayList<>();
        }
        sUserWorkThemeList.clear();
        QueryBuilder<UserWorkThemeBean> qb = sUserWorkThemeDao.queryBuilder();
        qb.orderDesc(UserWorkThemeBeanDao.Properties.InsertTime);
        sUserWorkThemeList.addAll(qb.list());
        return sUserWorkThemeList;
    }

    /**
     * Theme templates of one themeId whose ActiveTime compares at or below theDay under the
     * column's own comparison. descOrAsc is appended directly to the ORDER BY clause, so it must
     * be a valid SQL direction such as "ASC" or "DESC".
     */
    public static List<ImgInfo> queryThemeTemplate(String themeId, String theDay, String descOrAsc)
    {
        if(sImgInfoList == null)
        {
            sImgInfoList = new ArrayList<>();
        }
        sImgInfoList.clear();
        if(sImgInfoDao != null) {
            QueryBuilder<ImgInfo> qb = sImgInfoDao.queryBuilder();
            WhereCondition isHide = ImgInfoDao.Properties.IsHide.eq(false);
            WhereCondition typeWC = ImgInfoDao.Properties.TypeId.eq("type_theme");
            WhereCondition themeWC = ImgInfoDao.Properties.ThemeId.eq(themeId);
            WhereCondition activeTimeWC = ImgInfoDao.Properties.ActiveTime.le(theDay);

            qb.where(isHide,typeWC,themeWC,activeTimeWC);
            qb.orderCustom(ImgInfoDao.Properties.ActiveTime,descOrAsc);
            sImgInfoList.addAll(qb.list());
        }
        return sImgInfoList;
    }

    /**
     * One page of visible free-color works, newest PaintTime first. Like the theme query, it uses
     * sUserWorkDao without a null check.
     */
    public static List<UserWork> queryUserWorkFreeColor(int start, int getCount){
        if(sUserWorkList == null)
        {
            sUserWorkList = new ArrayList<>();
        }
        sUserWorkList.clear();
        WhereCondition hide = UserWorkDao.Properties.IsHide.eq(false);
        WhereCondition isFreeColor = UserWorkDao.Properties.IsFreeColor.eq(true);
        QueryBuilder<UserWork> builder = sUserWorkDao.queryBuilder();
        sUserWorkList.addAll(builder.where(hide,isFreeColor).orderDesc(UserWorkDao.Properties.PaintTime).offset(start).limit(getCount).list());
        return sUserWorkList;
    }
}
