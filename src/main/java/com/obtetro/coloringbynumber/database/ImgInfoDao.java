/*
 * Maps ImgInfo objects to and from rows of the IMG_INFO SQLite table through greenDAO's
 * AbstractDao. One column order is the contract shared by four places, and all four must stay in
 * step: the Properties list gives each field an ordinal, createTable declares columns in ordinal
 * order, bindValues writes field N into statement slot N+1, and readEntity reads field N from
 * cursor column offset+N. Reference fields are nullable TEXT or INTEGER columns and primitive
 * fields are NOT NULL columns. Booleans are stored as 0/1 integers and turned back into booleans
 * on read. An entity inserted without an id gets one from SQLite, and updateKeyAfterInsert writes
 * it back into the object.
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
 * DAO for table "IMG_INFO".
*/
public class ImgInfoDao extends AbstractDao<ImgInfo, Long> {

    /**
     * Table name as a constant; it must match the quoted name in the CREATE TABLE and DROP TABLE
     * statements, which spell it out literally instead of using this field.
     */
    public static final String TABLENAME = "IMG_INFO";

    /**
     * Properties of entity ImgInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 is the key: a nullable Long marked as primary key and stored in column "_id".
         * Each ordinal here is the cursor column offset in readEntity and one less than the bind
         * slot in bindValues, so the key is read at offset+0 and bound at slot 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Reference-typed properties such as this String map to nullable TEXT columns; bindValues
         * skips them when null, and readEntity turns a SQL NULL back into Java null.
         */
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ThumbnailUrl = new Property(2, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property ContentUrl = new Property(3, String.class, "contentUrl", false, "CONTENT_URL");
        public final static Property UpdateTime = new Property(4, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property ActiveTime = new Property(5, String.class, "activeTime", false, "ACTIVE_TIME");
        /**
         * Primitive int properties map to INTEGER NOT NULL columns; they are always bound and read
         * with getInt, so they never come back as null.
         */
        public final static Property SaleType = new Property(6, int.class, "saleType", false, "SALE_TYPE");
        public final static Property Sequence = new Property(7, int.class, "sequence", false, "SEQUENCE");
        public final static Property Path = new Property(8, String.class, "path", false, "PATH");
        public final static Property TypeName = new Property(9, String.class, "typeName", false, "TYPE_NAME");
        public final static Property TypeId = new Property(10, String.class, "typeId", false, "TYPE_ID");
        public final static Property IsPainted = new Property(11, int.class, "isPainted", false, "IS_PAINTED");
        public final static Property PaintTime = new Property(12, String.class, "paintTime", false, "PAINT_TIME");
        public final static Property IsOffline = new Property(13, int.class, "isOffline", false, "IS_OFFLINE");
        public final static Property IsSvgDone = new Property(14, int.class, "isSvgDone", false, "IS_SVG_DONE");
        public final static Property IsPngDone = new Property(15, int.class, "isPngDone", false, "IS_PNG_DONE");
        public final static Property IsSubscriptionUsed = new Property(16, int.class, "isSubscriptionUsed", false, "IS_SUBSCRIPTION_USED");
        /**
         * boolean properties have no SQLite type of their own; they are stored as INTEGER NOT NULL
         * holding 1 for true and 0 for false.
         */
        public final static Property IsDownLoadSvg = new Property(17, boolean.class, "isDownLoadSvg", false, "IS_DOWN_LOAD_SVG");
        public final static Property IsParseSvg = new Property(18, boolean.class, "isParseSvg", false, "IS_PARSE_SVG");
        public final static Property IsNew = new Property(19, int.class, "isNew", false, "IS_NEW");
        /**
         * The float property is stored in a REAL column and bound with bindDouble, so the value is
         * widened to double on write and narrowed again by getFloat on read.
         */
        public final static Property PaintProgress = new Property(20, float.class, "paintProgress", false, "PAINT_PROGRESS");
        public final static Property CategoryId = new Property(21, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(22, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property IsHide = new Property(23, boolean.class, "isHide", false, "IS_HIDE");
        public final static Property IsRecordFinish = new Property(24, boolean.class, "isRecordFinish", false, "IS_RECORD_FINISH");
        public final static Property IsActivityTemplate = new Property(25, boolean.class, "isActivityTemplate", false, "IS_ACTIVITY_TEMPLATE");
        public final static Property IsActiveForRandomTemplate = new Property(26, boolean.class, "isActiveForRandomTemplate", false, "IS_ACTIVE_FOR_RANDOM_TEMPLATE");
        public final static Property IsActiveUpdate_138 = new Property(27, boolean.class, "isActiveUpdate_138", false, "IS_ACTIVE_UPDATE_138");
        public final static Property IsTemplateUpdateForSelect_138 = new Property(28, boolean.class, "isTemplateUpdateForSelect_138", false, "IS_TEMPLATE_UPDATE_FOR_SELECT_138");
        /**
         * The long property uses INTEGER NOT NULL and is bound and read as a long, so unlike the
         * int fields it keeps the full 64-bit range.
         */
        public final static Property UpdateTemplateActiveTime = new Property(29, long.class, "updateTemplateActiveTime", false, "UPDATE_TEMPLATE_ACTIVE_TIME");
        public final static Property IsMustSelect = new Property(30, boolean.class, "isMustSelect", false, "IS_MUST_SELECT");
        public final static Property DailyTypeId = new Property(31, String.class, "dailyTypeId", false, "DAILY_TYPE_ID");
        public final static Property MallAddress = new Property(32, String.class, "mallAddress", false, "MALL_ADDRESS");
        public final static Property LipstickTitle = new Property(33, String.class, "lipstickTitle", false, "LIPSTICK_TITLE");
        public final static Property LipstickContent = new Property(34, String.class, "lipstickContent", false, "LIPSTICK_CONTENT");
        public final static Property Month = new Property(35, String.class, "month", false, "MONTH");
        public final static Property Year = new Property(36, String.class, "year", false, "YEAR");
        public final static Property ThemeId = new Property(37, String.class, "themeId", false, "THEME_ID");
        public final static Property Title = new Property(38, String.class, "title", false, "TITLE");
        public final static Property Sub_title = new Property(39, String.class, "sub_title", false, "SUB_TITLE");
        public final static Property Shape = new Property(40, String.class, "shape", false, "SHAPE");
        public final static Property IsShare = new Property(41, boolean.class, "isShare", false, "IS_SHARE");
        public final static Property TemplateType = new Property(42, String.class, "templateType", false, "TEMPLATE_TYPE");
        public final static Property Introduce = new Property(43, String.class, "introduce", false, "INTRODUCE");
        public final static Property Android_saleType = new Property(44, int.class, "android_saleType", false, "ANDROID_SALE_TYPE");
        public final static Property IsShowIntroduce = new Property(45, boolean.class, "isShowIntroduce", false, "IS_SHOW_INTRODUCE");
        public final static Property ContentColor = new Property(46, String.class, "contentColor", false, "CONTENT_COLOR");
        public final static Property IntroduceBg_top = new Property(47, String.class, "introduceBg_top", false, "INTRODUCE_BG_TOP");
        public final static Property IntroduceBg_bottom = new Property(48, String.class, "introduceBg_bottom", false, "INTRODUCE_BG_BOTTOM");
        public final static Property IntroduceBg_color = new Property(49, String.class, "introduceBg_color", false, "INTRODUCE_BG_COLOR");
        public final static Property Continue_btn_color = new Property(50, String.class, "continue_btn_color", false, "CONTINUE_BTN_COLOR");
        public final static Property Signature = new Property(51, String.class, "signature", false, "SIGNATURE");
        public final static Property IsLeElementFree = new Property(52, boolean.class, "isLeElementFree", false, "IS_LE_ELEMENT_FREE");
        /**
         * Last ordinal is 53, giving 54 columns. A new field needs ordinal 54, a matching column
         * at the end of createTable, bind slot 55 in both bindValues methods, cursor column
         * offset+54 in both readEntity methods, and a new argument at the end of the ImgInfo
         * constructor call.
         */
        public final static Property IsLeElementPicPurchasedPic = new Property(53, boolean.class, "isLeElementPicPurchasedPic", false, "IS_LE_ELEMENT_PIC_PURCHASED_PIC");
    }


    /**
     * Builds the DAO from a DaoConfig alone, without a session; the base class takes the table
     * name, column list and statements from that config.
     */
    public ImgInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument form but also attaches the owning DaoSession, which the base
     * class keeps for session-level features.
     */
    public ImgInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on a
        // database that already has the table does nothing instead of throwing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals, because reads use positional
        // cursor indexes. AUTOINCREMENT on "_id" makes SQLite hand out ids that are never reused,
        // even after rows are deleted. The columns backed by primitive fields are NOT NULL, and
        // each write binds a value for them.
        db.execSQL("CREATE TABLE " + constraint + "\"IMG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"THUMBNAIL_URL\" TEXT," + // 2: thumbnailUrl
                "\"CONTENT_URL\" TEXT," + // 3: contentUrl
                "\"UPDATE_TIME\" TEXT," + // 4: updateTime
                "\"ACTIVE_TIME\" TEXT," + // 5: activeTime
                "\"SALE_TYPE\" INTEGER NOT NULL ," + // 6: saleType
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 7: sequence
                "\"PATH\" TEXT," + // 8: path
                "\"TYPE_NAME\" TEXT," + // 9: typeName
                "\"TYPE_ID\" TEXT," + // 10: typeId
                "\"IS_PAINTED\" INTEGER NOT NULL ," + // 11: isPainted
                "\"PAINT_TIME\" TEXT," + // 12: paintTime
                "\"IS_OFFLINE\" INTEGER NOT NULL ," + // 13: isOffline
                "\"IS_SVG_DONE\" INTEGER NOT NULL ," + // 14: isSvgDone
                "\"IS_PNG_DONE\" INTEGER NOT NULL ," + // 15: isPngDone
                "\"IS_SUBSCRIPTION_USED\" INTEGER NOT NULL ," + // 16: isSubscriptionUsed
                "\"IS_DOWN_LOAD_SVG\" INTEGER NOT NULL ," + // 17: isDownLoadSvg
                "\"IS_PARSE_SVG\" INTEGER NOT NULL ," + // 18: isParseSvg
                "\"IS_NEW\" INTEGER NOT NULL ," + // 19: isNew
                "\"PAINT_PROGRESS\" REAL NOT NULL ," + // 20: paintProgress
                "\"CATEGORY_ID\" TEXT," + // 21: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 22: categoryName
                "\"IS_HIDE\" INTEGER NOT NULL ," + // 23: isHide
                "\"IS_RECORD_FINISH\" INTEGER NOT NULL ," + // 24: isRecordFinish
                "\"IS_ACTIVITY_TEMPLATE\" INTEGER NOT NULL ," + // 25: isActivityTemplate
                "\"IS_ACTIVE_FOR_RANDOM_TEMPLATE\" INTEGER NOT NULL ," + // 26: isActiveForRandomTemplate
                "\"IS_ACTIVE_UPDATE_138\" INTEGER NOT NULL ," + // 27: isActiveUpdate_138
                "\"IS_TEMPLATE_UPDATE_FOR_SELECT_138\" INTEGER NOT NULL ," + // 28: isTemplateUpdateForSelect_138
                "\"UPDATE_TEMPLATE_ACTIVE_TIME\" INTEGER NOT NULL ," + // 29: updateTemplateActiveTime
                "\"IS_MUST_SELECT\" INTEGER NOT NULL ," + // 30: isMustSelect
                "\"DAILY_TYPE_ID\" TEXT," + // 31: dailyTypeId
                "\"MALL_ADDRESS\" TEXT," + // 32: mallAddress
                "\"LIPSTICK_TITLE\" TEXT," + // 33: lipstickTitle
                "\"LIPSTICK_CONTENT\" TEXT," + // 34: lipstickContent
                "\"MONTH\" TEXT," + // 35: month
                "\"YEAR\" TEXT," + // 36: year
                "\"THEME_ID\" TEXT," + // 37: themeId
                "\"TITLE\" TEXT," + // 38: title
                "\"SUB_TITLE\" TEXT," + // 39: sub_title
                "\"SHAPE\" TEXT," + // 40: shape
                "\"IS_SHARE\" INTEGER NOT NULL ," + // 41: isShare
                "\"TEMPLATE_TYPE\" TEXT," + // 42: templateType
                "\"INTRODUCE\" TEXT," + // 43: introduce
                "\"ANDROID_SALE_TYPE\" INTEGER NOT NULL ," + // 44: android_saleType
                "\"IS_SHOW_INTRODUCE\" INTEGER NOT NULL ," + // 45: isShowIntroduce
                "\"CONTENT_COLOR\" TEXT," + // 46: contentColor
                "\"INTRODUCE_BG_TOP\" TEXT," + // 47: introduceBg_top
                "\"INTRODUCE_BG_BOTTOM\" TEXT," + // 48: introduceBg_bottom
                "\"INTRODUCE_BG_COLOR\" TEXT," + // 49: introduceBg_color
                "\"CONTINUE_BTN_COLOR\" TEXT," + // 50: continue_btn_color
                "\"SIGNATURE\" TEXT," + // 51: signature
                "\"IS_LE_ELEMENT_FREE\" INTEGER NOT NULL ," + // 52: isLeElementFree
                "\"IS_LE_ELEMENT_PIC_PURCHASED_PIC\" INTEGER NOT NULL );"); // 53: isLeElementPicPurchasedPic
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists the statement tolerates a missing table; without it, dropping a table that
        // is absent makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMG_INFO\"";
        db.execSQL(sql);
    }

    /**
     * Copies every field of the entity into a prepared statement, one slot per column in ordinal
     * order, using greenDAO's statement wrapper. The SQLiteStatement overload below does the same,
     * and the two must be kept identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ImgInfo entity) {
        // The base class reuses prepared statements, so slots must be reset first. Null fields are
        // skipped rather than bound, which only stores NULL because clearBindings has already set
        // every slot to NULL. Without this call, an entity with a null name would inherit the
        // previous entity's name.
        stmt.clearBindings();
 
        // A null id leaves slot 1 as NULL, so on insert SQLite picks the next id itself; for
        // example, after rows 1 to 6 the new row gets 7. A non-null id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each nullable String follows the same pattern: bind it at ordinal+1 when present,
        // otherwise leave the cleared NULL in place.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(3, thumbnailUrl);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(4, contentUrl);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
 
        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(6, activeTime);
        }
        // Primitive int fields cannot be null, so they are bound without a check. bindLong widens
        // the int to the 64-bit integer SQLite stores.
        stmt.bindLong(7, entity.getSaleType());
        stmt.bindLong(8, entity.getSequence());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(10, typeName);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(11, typeId);
        }
        // Slot 12 is ordinal 11; int flags like this one are stored as whatever int the entity
        // holds, not forced to 0 or 1.
        stmt.bindLong(12, entity.getIsPainted());
 
        String paintTime = entity.getPaintTime();
        if (paintTime != null) {
            stmt.bindString(13, paintTime);
        }
        stmt.bindLong(14, entity.getIsOffline());
        stmt.bindLong(15, entity.getIsSvgDone());
        stmt.bindLong(16, entity.getIsPngDone());
        stmt.bindLong(17, entity.getIsSubscriptionUsed());
        // A boolean is stored as 1L for true and 0L for false. readEntity maps any non-zero value
        // back to true.
        stmt.bindLong(18, entity.getIsDownLoadSvg() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsParseSvg() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsNew());
        // Slot 21 is the REAL column for paint progress; the float is widened to double by
        // bindDouble.
        stmt.bindDouble(21, entity.getPaintProgress());
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(22, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(23, categoryName);
        }
        // This run of booleans fills slots 24 to 29, one after another in ordinal order, so
        // inserting a field in the middle would shift every later slot.
        stmt.bindLong(24, entity.getIsHide() ? 1L: 0L);
        stmt.bindLong(25, entity.getIsRecordFinish() ? 1L: 0L);
        stmt.bindLong(26, entity.getIsActivityTemplate() ? 1L: 0L);
        stmt.bindLong(27, entity.getIsActiveForRandomTemplate() ? 1L: 0L);
        stmt.bindLong(28, entity.getIsActiveUpdate_138() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsTemplateUpdateForSelect_138() ? 1L: 0L);
        // The long field goes through bindLong unchanged, with no 0/1 conversion, unlike the
        // booleans around it.
        stmt.bindLong(30, entity.getUpdateTemplateActiveTime());
        stmt.bindLong(31, entity.getIsMustSelect() ? 1L: 0L);
 
        // String fields resume at slot 32 and run to 41, each bound only when non-null.
        String dailyTypeId = entity.getDailyTypeId();
        if (dailyTypeId != null) {
            stmt.bindString(32, dailyTypeId);
        }
 
        String mallAddress = entity.getMallAddress();
        if (mallAddress != null) {
            stmt.bindString(33, mallAddress);
        }
 
        String lipstickTitle = entity.getLipstickTitle();
        if (lipstickTitle != null) {
            stmt.bindString(34, lipstickTitle);
        }
 
        String lipstickContent = entity.getLipstickContent();
        if (lipstickContent != null) {
            stmt.bindString(35, lipstickContent);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(36, month);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(37, year);
        }
 
        String themeId = entity.getThemeId();
        if (themeId != null) {
            stmt.bindString(38, themeId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(39, title);
        }
 
        String sub_title = entity.getSub_title();
        if (sub_title != null) {
            stmt.bindString(40, sub_title);
        }
 
        String shape = entity.getShape();
        if (shape != null) {
            stmt.bindString(41, shape);
        }
        // Slot 42 breaks the run of Strings with one boolean; its slot still equals its ordinal 41
        // plus one.
        stmt.bindLong(42, entity.getIsShare() ? 1L: 0L);
 
        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(43, templateType);
        }
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(44, introduce);
        }
        // Slot 45 is an int field stored as given, next to the boolean at slot 46.
        stmt.bindLong(45, entity.getAndroid_saleType());
        stmt.bindLong(46, entity.getIsShowIntroduce() ? 1L: 0L);
 
        String contentColor = entity.getContentColor();
        if (contentColor != null) {
            stmt.bindString(47, contentColor);
        }
 
        String introduceBg_top = entity.getIntroduceBg_top();
        if (introduceBg_top != null) {
            stmt.bindString(48, introduceBg_top);
        }
 
        String introduceBg_bottom = entity.getIntroduceBg_bottom();
        if (introduceBg_bottom != null) {
            stmt.bindString(49, introduceBg_bottom);
        }
 
        String introduceBg_color = entity.getIntroduceBg_color();
        if (introduceBg_color != null) {
            stmt.bindString(50, introduceBg_color);
        }
 
        String continue_btn_color = entity.getContinue_btn_color();
        if (continue_btn_color != null) {
            stmt.bindString(51, continue_btn_color);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(52, signature);
        }
        // The last two slots, 53 and 54, hold the final two boolean ordinals, 52 and 53, which
        // confirms the constant offset of one between ordinal and slot across all 54 columns.
        stmt.bindLong(53, entity.getIsLeElementFree() ? 1L: 0L);
        stmt.bindLong(54, entity.getIsLeElementPicPurchasedPic() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement. Slot
     * numbers, null checks and boolean conversion must match the other method, or rows written
     * through the two paths would differ.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImgInfo entity) {
        // As above, clearing first is what makes a skipped null field store NULL instead of a
        // value left from an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(3, thumbnailUrl);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(4, contentUrl);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(5, updateTime);
        }
 
        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(6, activeTime);
        }
        stmt.bindLong(7, entity.getSaleType());
        stmt.bindLong(8, entity.getSequence());
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(9, path);
        }
 
        String typeName = entity.getTypeName();
        if (typeName != null) {
            stmt.bindString(10, typeName);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(11, typeId);
        }
        // Slots 12, 14 to 17 and 20 are int fields bound as given, matching the DatabaseStatement
        // version.
        stmt.bindLong(12, entity.getIsPainted());
 
        String paintTime = entity.getPaintTime();
        if (paintTime != null) {
            stmt.bindString(13, paintTime);
        }
        stmt.bindLong(14, entity.getIsOffline());
        stmt.bindLong(15, entity.getIsSvgDone());
        stmt.bindLong(16, entity.getIsPngDone());
        stmt.bindLong(17, entity.getIsSubscriptionUsed());
        // Booleans become 1L or 0L here too, so rows look the same whichever overload wrote them.
        stmt.bindLong(18, entity.getIsDownLoadSvg() ? 1L: 0L);
        stmt.bindLong(19, entity.getIsParseSvg() ? 1L: 0L);
        stmt.bindLong(20, entity.getIsNew());
        // float widened to double for the REAL column, same as the other overload.
        stmt.bindDouble(21, entity.getPaintProgress());
 
        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindString(22, categoryId);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(23, categoryName);
        }
        stmt.bindLong(24, entity.getIsHide() ? 1L: 0L);
        stmt.bindLong(25, entity.getIsRecordFinish() ? 1L: 0L);
        stmt.bindLong(26, entity.getIsActivityTemplate() ? 1L: 0L);
        stmt.bindLong(27, entity.getIsActiveForRandomTemplate() ? 1L: 0L);
        stmt.bindLong(28, entity.getIsActiveUpdate_138() ? 1L: 0L);
        stmt.bindLong(29, entity.getIsTemplateUpdateForSelect_138() ? 1L: 0L);
        stmt.bindLong(30, entity.getUpdateTemplateActiveTime());
        stmt.bindLong(31, entity.getIsMustSelect() ? 1L: 0L);
 
        String dailyTypeId = entity.getDailyTypeId();
        if (dailyTypeId != null) {
            stmt.bindString(32, dailyTypeId);
        }
 
        String mallAddress = entity.getMallAddress();
        if (mallAddress != null) {
            stmt.bindString(33, mallAddress);
        }
 
        String lipstickTitle = entity.getLipstickTitle();
        if (lipstickTitle != null) {
            stmt.bindString(34, lipstickTitle);
        }
 
        String lipstickContent = entity.getLipstickContent();
        if (lipstickContent != null) {
            stmt.bindString(35, lipstickContent);
        }
 
        String month = entity.getMonth();
        if (month != null) {
            stmt.bindString(36, month);
        }
 
        String year = entity.getYear();
        if (year != null) {
            stmt.bindString(37, year);
        }
 
        String themeId = entity.getThemeId();
        if (themeId != null) {
            stmt.bindString(38, themeId);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(39, title);
        }
 
        String sub_title = entity.getSub_title();
        if (sub_title != null) {
            stmt.bindString(40, sub_title);
        }
 
        String shape = entity.getShape();
        if (shape != null) {
            stmt.bindString(41, shape);
        }
        stmt.bindLong(42, entity.getIsShare() ? 1L: 0L);
 
        String templateType = entity.getTemplateType();
        if (templateType != null) {
            stmt.bindString(43, templateType);
        }
 
        String introduce = entity.getIntroduce();
        if (introduce != null) {
            stmt.bindString(44, introduce);
        }
        stmt.bindLong(45, entity.getAndroid_saleType());
        stmt.bindLong(46, entity.getIsShowIntroduce() ? 1L: 0L);
 
        String contentColor = entity.getContentColor();
        if (contentColor != null) {
            stmt.bindString(47, contentColor);
        }
 
        String introduceBg_top = entity.getIntroduceBg_top();
        if (introduceBg_top != null) {
            stmt.bindString(48, introduceBg_top);
        }
 
        String introduceBg_bottom = entity.getIntroduceBg_bottom();
        if (introduceBg_bottom != null) {
            stmt.bindString(49, introduceBg_bottom);
        }
 
        String introduceBg_color = entity.getIntroduceBg_color();
        if (introduceBg_color != null) {
            stmt.bindString(50, introduceBg_color);
        }
 
        String continue_btn_color = entity.getContinue_btn_color();
        if (continue_btn_color != null) {
            stmt.bindString(51, continue_btn_color);
        }
 
        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(52, signature);
        }
        // Final two slots, 53 and 54, match the other overload exactly.
        stmt.bindLong(53, entity.getIsLeElementFree() ? 1L: 0L);
        stmt.bindLong(54, entity.getIsLeElementPicPurchasedPic() ? 1L: 0L);
    }

    /**
     * Reads only the primary key of a row. offset is the index of this entity's first column in
     * the cursor, so the same code works when the entity's columns start partway through a wider
     * joined row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 is "_id"; a SQL NULL gives null rather than 0, since getLong would
        // return 0 for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ImgInfo readEntity(Cursor cursor, int offset) {
        // Builds a new ImgInfo by passing all 54 column values to its constructor in ordinal
        // order. Arguments are positional, so swapping two String columns would compile and
        // silently mix up fields. Nullable columns are checked with isNull first; primitive
        // columns are read directly, and booleans come from getShort(...) != 0, so a stored 1 or
        // any other non-zero value becomes true.
        ImgInfo entity = new ImgInfo(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // thumbnailUrl
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // contentUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // updateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // activeTime
            cursor.getInt(offset + 6), // saleType
            cursor.getInt(offset + 7), // sequence
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // path
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // typeName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // typeId
            cursor.getInt(offset + 11), // isPainted
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // paintTime
            cursor.getInt(offset + 13), // isOffline
            cursor.getInt(offset + 14), // isSvgDone
            cursor.getInt(offset + 15), // isPngDone
            cursor.getInt(offset + 16), // isSubscriptionUsed
            cursor.getShort(offset + 17) != 0, // isDownLoadSvg
            cursor.getShort(offset + 18) != 0, // isParseSvg
            cursor.getInt(offset + 19), // isNew
            cursor.getFloat(offset + 20), // paintProgress
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // categoryId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // categoryName
            cursor.getShort(offset + 23) != 0, // isHide
            cursor.getShort(offset + 24) != 0, // isRecordFinish
            cursor.getShort(offset + 25) != 0, // isActivityTemplate
            cursor.getShort(offset + 26) != 0, // isActiveForRandomTemplate
            cursor.getShort(offset + 27) != 0, // isActiveUpdate_138
            cursor.getShort(offset + 28) != 0, // isTemplateUpdateForSelect_138
            cursor.getLong(offset + 29), // updateTemplateActiveTime
            cursor.getShort(offset + 30) != 0, // isMustSelect
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // dailyTypeId
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // mallAddress
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // lipstickTitle
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // lipstickContent
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // month
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // year
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // themeId
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // title
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // sub_title
            cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40), // shape
            cursor.getShort(offset + 41) != 0, // isShare
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // templateType
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // introduce
            cursor.getInt(offset + 44), // android_saleType
            cursor.getShort(offset + 45) != 0, // isShowIntroduce
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // contentColor
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // introduceBg_top
            cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48), // introduceBg_bottom
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // introduceBg_color
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // continue_btn_color
            cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51), // signature
            cursor.getShort(offset + 52) != 0, // isLeElementFree
            cursor.getShort(offset + 53) != 0 // isLeElementPicPurchasedPic
        );
        // The new object is not linked to any session cache here; the base class decides whether
        // to cache it.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ImgInfo entity, int offset) {
        // Fills an existing ImgInfo from the current cursor row instead of creating one, so code
        // holding that object sees the stored values. It reads the same columns with the same null
        // handling as the constructor version and must change together with it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setThumbnailUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActiveTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // NOT NULL int columns are read with getInt and need no null check.
        entity.setSaleType(cursor.getInt(offset + 6));
        entity.setSequence(cursor.getInt(offset + 7));
        entity.setPath(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTypeName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTypeId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIsPainted(cursor.getInt(offset + 11));
        entity.setPaintTime(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsOffline(cursor.getInt(offset + 13));
        entity.setIsSvgDone(cursor.getInt(offset + 14));
        entity.setIsPngDone(cursor.getInt(offset + 15));
        entity.setIsSubscriptionUsed(cursor.getInt(offset + 16));
        // Booleans are rebuilt from the stored integer; 0 gives false and any other value gives
        // true.
        entity.setIsDownLoadSvg(cursor.getShort(offset + 17) != 0);
        entity.setIsParseSvg(cursor.getShort(offset + 18) != 0);
        entity.setIsNew(cursor.getInt(offset + 19));
        // The REAL column is read back as a float, narrowing the double written by bindDouble.
        entity.setPaintProgress(cursor.getFloat(offset + 20));
        entity.setCategoryId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCategoryName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIsHide(cursor.getShort(offset + 23) != 0);
        entity.setIsRecordFinish(cursor.getShort(offset + 24) != 0);
        entity.setIsActivityTemplate(cursor.getShort(offset + 25) != 0);
        entity.setIsActiveForRandomTemplate(cursor.getShort(offset + 26) != 0);
        entity.setIsActiveUpdate_138(cursor.getShort(offset + 27) != 0);
        entity.setIsTemplateUpdateForSelect_138(cursor.getShort(offset + 28) != 0);
        // The long column is read with getLong to keep its full 64-bit value.
        entity.setUpdateTemplateActiveTime(cursor.getLong(offset + 29));
        entity.setIsMustSelect(cursor.getShort(offset + 30) != 0);
        entity.setDailyTypeId(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setMallAddress(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setLipstickTitle(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setLipstickContent(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setMonth(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setYear(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setThemeId(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setTitle(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setSub_title(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setShape(cursor.isNull(offset + 40) ? null : cursor.getString(offset + 40));
        // Ordinal 41 is the lone boolean among the String columns, read with the same non-zero
        // test as the others.
        entity.setIsShare(cursor.getShort(offset + 41) != 0);
        entity.setTemplateType(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        entity.setIntroduce(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setAndroid_saleType(cursor.getInt(offset + 44));
        entity.setIsShowIntroduce(cursor.getShort(offset + 45) != 0);
        entity.setContentColor(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setIntroduceBg_top(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setIntroduceBg_bottom(cursor.isNull(offset + 48) ? null : cursor.getString(offset + 48));
        entity.setIntroduceBg_color(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setContinue_btn_color(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setSignature(cursor.isNull(offset + 51) ? null : cursor.getString(offset + 51));
        entity.setIsLeElementFree(cursor.getShort(offset + 52) != 0);
        // The last column, offset+53, matches ordinal 53 and bind slot 54.
        entity.setIsLeElementPicPurchasedPic(cursor.getShort(offset + 53) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ImgInfo entity, long rowId) {
        // Called after an insert with the row id SQLite returned. Writing it into the entity means
        // that an object inserted with a null id, say given id 7, now holds 7, so later updates
        // and deletes can find its row. The returned value is used as the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ImgInfo entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImgInfo entity) {
        // Reports whether the entity already has an id; unlike getKey it dereferences entity, so
        // the argument must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true in every case, telling the base class that ImgInfo objects may be changed
        // after loading and written back.
        return true;
    }
    
}
