/*
 * Defines and owns the local SQLite schema for reference data: points, currencies, dealers and
 * their properties, menu keys with per-language names, groups, menu items, commissions and their
 * steps, service properties and localized texts. SQLiteOpenHelper opens the file and calls
 * onCreate on first use, which runs the twelve create methods in a fixed order. Any version
 * change, up or down, goes through tryDropDB to dropDB, which deletes every table and calls
 * onCreate again, so stored reference rows do not survive a schema change.
 */
package ru.torteza.pay.db.references;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ru.torteza.pay.app.Logger;

public class ReferencesDB  extends SQLiteOpenHelper {
    /**
     * File name given to SQLiteOpenHelper, which keeps the database under this name in the app's
     * database directory.
     */
    private static final String DB_NAME = "references.db";
    /**
     * Compared by SQLiteOpenHelper with the version stored in the file; raising or lowering it
     * makes the next open call onUpgrade or onDowngrade, and both of these wipe and rebuild all
     * tables.
     */
    private static final int DB_VERSION = 1;

    /**
     * Table names are public so other code can build queries against them; each constant is used
     * by exactly one create method and one DROP statement in dropDB.
     */
    public static final String TABLE_POINT = "point";
    public static final String TABLE_CURRENCY = "currency";
    public static final String TABLE_DEALER_PROPERTIES = "dealer_properties";
    public static final String TABLE_DEALER = "dealer";
    public static final String TABLE_MENU_KEY = "menu_key";
    public static final String TABLE_MENU_KEY_LANG = "menu_key_lang";
    /**
     * Named tGroup because GROUP is an SQL keyword, and an unquoted table of that name would not
     * parse in the CREATE and DROP statements built here.
     */
    public static final String TABLE_GROUP = "tGroup";
    public static final String TABLE_MENU_ITEM = "menu_item";
    public static final String TABLE_COMISSION = "comission";
    public static final String TABLE_COMISSION_STEP = "commission_step";
    public static final String TABLE_SERVICE_PROPERTIES = "service_properties";
    public static final String TABLE_LOCALE = "locale";

    /**
     * No CursorFactory is given, so queries use the default cursor; the file is not opened until a
     * readable or writable database is first requested.
     */
    public ReferencesDB(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside its own transaction, so if any CREATE TABLE throws, none
     * of the tables are kept. No table declares a foreign key, so the creation order places no
     * constraint on the statements.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Logger.i(" --- Create references DB");
        createTablePoint(sqLiteDatabase);
        createTableCurrency(sqLiteDatabase);
        createTableDealerProperties(sqLiteDatabase);
        createTableDealer(sqLiteDatabase);
        createTableMenuKey(sqLiteDatabase);
        createTableMenuKeyLang(sqLiteDatabase);
        createTableGroup(sqLiteDatabase);
        createTableMenuItem(sqLiteDatabase);
        createTableComission(sqLiteDatabase);
        createTableCommissionStep(sqLiteDatabase);
        createTableServiceProperties(sqLiteDatabase);
        createTableLocale(sqLiteDatabase);
        Logger.i(" --- References DB create OK");
    }

    /**
     * Called only when the stored version is below DB_VERSION. There is no per-version migration:
     * every upgrade discards all reference data and rebuilds the schema.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVer, int newVer) {
        Logger.i(" -- Update references db...");
        tryDropDB(sqLiteDatabase, oldVer, newVer);
        Logger.i(" -- Update references db OK");
    }

    /**
     * Overriding this replaces SQLiteOpenHelper's default, which throws on a lower version; a
     * downgrade is handled exactly like an upgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i("Downgrade references db...");
        tryDropDB(db, oldVersion, newVersion);
        Logger.i("Downgrade references db OK");
    }

    /**
     * Drops only when the two versions differ; equal versions leave the tables untouched. Example:
     * stored version 1 against DB_VERSION 2 differ, so all twelve tables are dropped and recreated
     * empty.
     */
    private void tryDropDB(SQLiteDatabase db, int oldVer, int newVer) {
        if (oldVer != newVer) {
            dropDB(db);
        }
    }

    /**
     * Runs one DROP TABLE per table, with no IF EXISTS clause, so all twelve tables must already
     * exist for this to complete. It is public, so a caller holding a writable database can reset
     * the reference data directly.
     */
    public void dropDB(SQLiteDatabase db) {
        Logger.i("X--> Drop references db...");
        db.execSQL("drop table " + TABLE_POINT + ";");
        db.execSQL("drop table " + TABLE_CURRENCY + ";");
        db.execSQL("drop table " + TABLE_DEALER_PROPERTIES + ";");
        db.execSQL("drop table " + TABLE_DEALER + ";");
        db.execSQL("drop table " + TABLE_MENU_KEY + ";");
        db.execSQL("drop table " + TABLE_MENU_KEY_LANG + ";");
        db.execSQL("drop table " + TABLE_GROUP + ";");
        db.execSQL("drop table " + TABLE_MENU_ITEM + ";");
        db.execSQL("drop table " + TABLE_COMISSION + ";");
        db.execSQL("drop table " + TABLE_COMISSION_STEP + ";");
        db.execSQL("drop table " + TABLE_SERVICE_PROPERTIES + ";");
        db.execSQL("drop table " + TABLE_LOCALE + ";");
        Logger.i("X--> Drop references db OK");

        // Recreating right after the drops leaves the schema complete but empty, so a reset yields
        // the same twelve tables as a fresh install.
        onCreate(db); // create tables
    }

    /**
     * These logging helpers bracket each CREATE TABLE, so if a statement throws, the log shows
     * which table was in progress.
     */
    private static void logPreCreatedTable(String tableName) {
        Logger.i(" ---> Create table " + tableName + "...");
    }

    private static void logTableCreated(String tableName) {
        Logger.i(" ---> Table " + tableName + " create OK");
    }

    /**
     * Points are keyed by a local autoincrement id, with exid a required external identifier; the
     * remaining descriptive columns accept NULL.
     */
    private void createTablePoint(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_POINT);
        // SQLite ignores the padding spaces and tabs inside these strings. VARCHAR columns get
        // TEXT affinity with no length check, so a 300-character name still fits in VARCHAR(250).
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_POINT + "(" +
                "    id         INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "exid       BIGINT NOT NULL,                        " +
                "name       VARCHAR(250),                           " +
                "country    VARCHAR(100),                           " +
                "city       VARCHAR(100),                           " +
                "agent      VARCHAR(250),                           " +
                "address    VARCHAR(250)\t\t\t\t\t    " +
                ")");
        logTableCreated(TABLE_POINT);
    }

    /**
     * Currency rows hold a name with REAL nominal and rate; no column here is NOT NULL, so a row
     * may carry only its id.
     */
    private void createTableCurrency(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_CURRENCY);
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_CURRENCY + "(" +
                "    id         INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "currency   VARCHAR(250),                           " +
                "nominal    REAL,                                   " +
                "rate       REAL\t\t\t\t\t            " +
                ")");
        logTableCreated(TABLE_CURRENCY);
    }

    /**
     * Key/value pairs per dealer. dealerId is a plain integer with no foreign key, so deleting a
     * dealer row does not remove its properties.
     */
    private void createTableDealerProperties(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_DEALER_PROPERTIES);
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_DEALER_PROPERTIES + "(" +
                "    id         INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "dealerId   INTEGER NOT NULL,                       " +
                "key        VARCHAR(255) NOT NULL,\t\t\t\t    " +
                "value      VARCHAR(1000) NOT NULL              " +
                ")");
        logTableCreated(TABLE_DEALER_PROPERTIES);
    }

    /**
     * Every dealer column is NOT NULL, so SQLite rejects any insert that omits name, inn, address,
     * support or supportHours.
     */
    private void createTableDealer(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_DEALER);
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_DEALER + "(" +
                "    id             INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "exid           BIGINT NOT NULL,                        " +
                "name           VARCHAR(250) NOT NULL,\t\t\t\t    " +
                "inn            VARCHAR(30) NOT NULL,\t\t\t\t    " +
                "address        VARCHAR(100) NOT NULL,\t\t\t\t    " +
                "support        VARCHAR(300) NOT NULL,\t\t\t\t    " +
                "supportHours   VARCHAR(50) NOT NULL                " +
                ")");
        logTableCreated(TABLE_DEALER);
    }

    /**
     * Menu keys carry two nullable references, idMenuItem and idServiceGroup. Name and logo are
     * required, while flags and sortOrder may be NULL, and SQLite sorts NULL first in an ascending
     * ORDER BY.
     */
    private void createTableMenuKey(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_MENU_KEY);
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_MENU_KEY + "(" +
                "    id             INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "idMenuItem     BIGINT,                                 " +
                "idServiceGroup BIGINT,                                 " +
                "name           VARCHAR(100) NOT NULL,\t\t\t\t    " +
                "logo           VARCHAR(100) NOT NULL,\t\t\t\t    " +
                "flags          INTEGER,\t\t\t\t                " +
                "sortOrder      INTEGER\t\t\t\t                " +
                ")");
        logTableCreated(TABLE_MENU_KEY);
    }

    /**
     * One row per menu key and language, linked through idMenuKey; nothing enforces uniqueness, so
     * the same idMenuKey and lang pair can be inserted twice.
     */
    private void createTableMenuKeyLang(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_MENU_KEY_LANG);
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_MENU_KEY_LANG + "(" +
                "    id             INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "idMenuKey      BIGINT NOT NULL,                        " +
                "lang           VARCHAR(2) NOT NULL,                    " +
                "name           VARCHAR(100) NOT NULL               " +
                ")");
        logTableCreated(TABLE_MENU_KEY_LANG);
    }

    /**
     * Group rows have pId and exId as unconstrained nullable integers, plus an optional name and
     * logo; only id is guaranteed, assigned by AUTOINCREMENT.
     */
    private void createTableGroup(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_GROUP);
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_GROUP + "(" +
                "    id             INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "pId            INTEGER,                                " +
                "exId           BIGINT,                                 " +
                "name           VARCHAR(250),                           " +
                "logo           VARCHAR(100)                        " +
                ")");
        logTableCreated(TABLE_GROUP);
    }

    /**
     * Menu items carry two required group columns, exIdGroup and idGroup. Name, icon, provider,
     * min and max are also NOT NULL, while sid, code, procType, hotKey and verifyType are optional
     * integers and mCheck and currency optional text.
     */
    private void createTableMenuItem(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_MENU_ITEM);
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_MENU_ITEM + "(" +
                "    id             INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "exId           BIGINT NOT NULL,                        " +
                "exIdGroup      BIGINT NOT NULL,                        " +
                "idGroup        INTEGER NOT NULL,                       " +
                "sid            INTEGER,                                " +
                "code           INTEGER,                                " +
                "name           VARCHAR(100) NOT NULL,                  " +
                "icon           VARCHAR(100) NOT NULL,                  " +
                "mCheck         VARCHAR(50),                            " +
                "procType       INTEGER,                                " +
                "provider       VARCHAR(100) NOT NULL,                  " +
                "min            INTEGER NOT NULL,                       " +
                "max            INTEGER NOT NULL,                       " +
                "currency       VARCHAR(3),                             " +
                "hotKey         INTEGER,                                " +
                "verifyType     INTEGER                             " +
                ")");
        logTableCreated(TABLE_MENU_ITEM);
    }

    /**
     * Each commission row refers to a menu item through menuItemId. Percent, fix and useTiming
     * default to 0 when an insert omits them, but type, min, max and roundOrder must be supplied.
     */
    private void createTableComission(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_COMISSION);
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_COMISSION + "(" +
                "    id             INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "menuItemId     INTEGER NOT NULL,                       " +
                "exId           BIGINT NOT NULL,                        " +
                "name           VARCHAR(100) NOT NULL,                  " +
                "percent        REAL DEFAULT 0 NOT NULL,                " +
                "fix            INTEGER DEFAULT 0 NOT NULL,             " +
                "type           INTEGER NOT NULL,                       " +
                "min            INTEGER NOT NULL,                       " +
                "max            INTEGER NOT NULL,                       " +
                "roundOrder     INTEGER NOT NULL,                       " +
                "useTiming      INTEGER DEFAULT 0 NOT NULL          " +
                ")");
        logTableCreated(TABLE_COMISSION);
    }

    /**
     * Each step refers to a commission through commissionId. When omitted, percent, min and max
     * default to 0 and days defaults to 127, while sum, fixedValue, fromTime and toTime are
     * required.
     */
    private void createTableCommissionStep(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_COMISSION_STEP);
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_COMISSION_STEP + "(" +
                "    id             INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "commissionId   INTEGER NOT NULL,                       " +
                "sum            BIGINT NOT NULL,                        " +
                "percent        REAL DEFAULT 0 NOT NULL,                " +
                "fixedValue     INTEGER NOT NULL,                       " +
                "min            INTEGER DEFAULT 0 NOT NULL,             " +
                "max            INTEGER DEFAULT 0 NOT NULL,             " +
                "fromTime       BIGINT NOT NULL,                        " +
                "toTime         BIGINT NOT NULL,                        " +
                "days           INTEGER DEFAULT 127 NOT NULL        " +
                ")");
        logTableCreated(TABLE_COMISSION_STEP);
    }

    /**
     * Same key/value layout as dealer_properties, keyed by menuItemId instead of dealerId.
     */
    private void createTableServiceProperties(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_SERVICE_PROPERTIES);
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_SERVICE_PROPERTIES + "(" +
                "    id         INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "menuItemId INTEGER NOT NULL,                       " +
                "key        VARCHAR(255) NOT NULL,\t\t\t\t    " +
                "value      VARCHAR(1000) NOT NULL              " +
                ")");
        logTableCreated(TABLE_SERVICE_PROPERTIES);
    }

    /**
     * Localized texts attach through nullable menuItemId and groupId. All seven text columns are
     * NOT NULL, so a missing value must be sent as an empty string rather than NULL.
     */
    private void createTableLocale(SQLiteDatabase sqLiteDatabase) {
        logPreCreatedTable(TABLE_LOCALE);
        sqLiteDatabase.execSQL("CREATE TABLE " + TABLE_LOCALE + "(" +
                "    id         INTEGER PRIMARY KEY AUTOINCREMENT,      " +
                "menuItemId INTEGER,                                " +
                "groupId    INTEGER,                                " +
                "code       VARCHAR(2) NOT NULL,\t\t\t\t    " +
                "locale     VARCHAR(5) NOT NULL,\t\t\t\t    " +
                "name       VARCHAR(100) NOT NULL,\t\t\t\t    " +
                "print_name VARCHAR(100) NOT NULL,\t\t\t\t    " +
                "full_name  VARCHAR(100) NOT NULL,\t\t\t\t    " +
                "info       VARCHAR(1000) NOT NULL,\t\t\t\t    " +
                "warning    VARCHAR(255) NOT NULL               " +
                ")");
        logTableCreated(TABLE_LOCALE);
    }
}
