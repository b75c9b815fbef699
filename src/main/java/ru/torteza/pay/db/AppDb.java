/*
 * Opens the local SQLite payments database and defines its three tables. The first is a wide
 * operations table, indexed on its timestamp, doc, income-sum and local-state columns. The second
 * is an attributes table of titled key/value rows keyed by an indexed id_operation value. The
 * third is an encashment table. The Android helper runs onCreate only when the file does not exist
 * yet, and runs onUpgrade or onDowngrade when the stored version differs from DB_VERSION. Both of
 * those drop every table and call onCreate again, so any version change discards all stored rows.
 */
package ru.torteza.pay.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import ru.torteza.pay.app.Logger;

/**
 * Платежная база данных.
 */
class AppDb extends SQLiteOpenHelper {

    /**
     * Table names are concatenated straight into the SQL, so renaming one changes new files only;
     * an existing file keeps the old table until the version changes.
     */
    public static final String TABLE = "operations";
    public static final String ATTRIBUTES = "attributes";
    public static final String ENCASHMENT = "encashment";

    /**
     * Таблицы:
     * operations
     * attributes
     * encashment
     */
    private static final String DB_NAME = "payments.db";
    /**
     * Stored in the file, and onCreate runs only for a new file. A schema change in onCreate
     * reaches existing installs only if this number also changes, for example 8 to 9, which then
     * wipes their data through onUpgrade.
     */
    private static final int DB_VERSION = 8;

    /**
     * The null cursor factory selects default cursors. The file is opened on the first
     * getReadableDatabase or getWritableDatabase call, which is also when onCreate, onUpgrade or
     * onDowngrade run.
     */
    public AppDb(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.i("  Create payments db");
        // Inserts must supply created, processed, service_id, service_name, account,
        // commission_id, flag and the income, outcome and commission sums, since these are NOT
        // NULL with no default. doc and the local_*, srv_* and is_* columns default to 0.
        db.execSQL(
                "CREATE TABLE " + TABLE + "(" +
                        "    id              INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "        pid             BIGINT DEFAULT NULL," +
                        "        processing_id   BIGINT DEFAULT NULL," +
                        "        created         BIGINT NOT NULL," +
                        "        processed       BIGINT NOT NULL," +
                        "        cancel          BIGINT," +
                        "        doc             SMALLINT DEFAULT 0 NOT NULL," +
                        "        service_id      SMALLINT NOT NULL," +
                        "        service_name    VARCHAR(100) NOT NULL," +
                        "        service_check   VARCHAR(100)," +
                        "        account         VARCHAR(40) NOT NULL," +
                        "        commission_id   SMALLINT NOT NULL," +
                        "        flag            INTEGER NOT NULL," +
                        "        sum_income      INTEGER NOT NULL," +
                        "        sum_outcome     INTEGER NOT NULL," +
                        "        sum_comm        INTEGER NOT NULL," +
                        "        sum_prov        INTEGER," +
                        "        comment         VARCHAR(100)," +
                        "        local_state     SMALLINT DEFAULT 0 NOT NULL," +
                        "        local_error     SMALLINT DEFAULT 0 NOT NULL," +
                        "        srv_state       SMALLINT DEFAULT 0 NOT NULL," +
                        "        srv_substate    SMALLINT DEFAULT 0 NOT NULL," +
                        "        srv_error       SMALLINT DEFAULT 0 NOT NULL," +
                        "        is_online       SMALLINT DEFAULT 0 NOT NULL," +
                        "        is_encashment   SMALLINT DEFAULT 0 NOT NULL" +
                        "    )"
        );

        // Index names share one namespace with the tables in the database, so created, processed,
        // doc, sinc, ls and owner must stay unique when new tables or indexes are added.
        db.execSQL("CREATE INDEX created ON " + TABLE + " (created)");
        db.execSQL("CREATE INDEX processed ON " + TABLE + " (processed)");
        db.execSQL("CREATE INDEX doc ON " + TABLE + " (doc)");
        db.execSQL("CREATE INDEX sinc ON " + TABLE + " (sum_income)");
        db.execSQL("CREATE INDEX ls ON " + TABLE + " (local_state)");

        // All four text columns are NOT NULL, so every attribute row needs both titles as well as
        // its key and value. id_operation defaults to NULL when omitted.
        db.execSQL(
                "CREATE TABLE " + ATTRIBUTES + "(" +
                        "    id             INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "    id_operation   BIGINT DEFAULT NULL," +
                        "    key\t\t\tVARCHAR(255) NOT NULL," +
                        "    key_title\t\tVARCHAR(255) NOT NULL," +
                        "    value\t\t\tVARCHAR(4000) NOT NULL, " +
                        "    value_title\tVARCHAR(4000) NOT NULL " +
                        "\t\t\t\t)"
        );
        // No foreign key is declared, so deleting rows from operations does not remove attribute
        // rows; this index serves lookups by id_operation.
        db.execSQL("CREATE INDEX owner ON " + ATTRIBUTES + " (id_operation)");

        /* время инкасации date
         * сумма инкасации  amount
         * остаток на приеме rest
         * остаток поступлений income_rest
         * */
        db.execSQL(
                "CREATE TABLE " + ENCASHMENT + "(" +
                        "    id             INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "    date           BIGINT NOT NULL," + /*дата инкасации*/
                        "    amount         INTEGER NOT NULL," + /*сумма инкасации*/
                        "    rest           INTEGER NOT NULL," + /*остаток на приеме*/
                        "    income_rest    INTEGER NOT NULL," + /*остаток поступлений*/
                        "    processing_id   BIGINT DEFAULT NULL" +
                        "\t\t\t\t)"
        );

    }

    /**
     * The helper calls this only when the stored version is lower than DB_VERSION. Nothing is
     * migrated: a file at version 7 opened with version 8 comes back with empty tables.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i("+ Update payments db");
        if (oldVersion != newVersion) {
            db.execSQL("drop table " + TABLE + ";");
            db.execSQL("drop table " + ATTRIBUTES + ";");
            // Only this drop is guarded. A failure here is logged and recreation still runs, while
            // a failure dropping operations or attributes propagates and ends the upgrade.
            try {
                db.execSQL("drop table " + ENCASHMENT + ";");
            } catch (Throwable t) {
                Logger.e("" + t);
            }
            // The helper runs this inside the transaction it opened for the version change, so an
            // exception thrown here rolls back the drops as well.
            onCreate(db);
        }
    }

    /**
     * Runs when the stored version is higher, for example a file at 9 opened with 8. Without this
     * override the base helper throws; here the outcome is the same wipe and rebuild as onUpgrade.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.i("- Downgrade payments db");
        if (oldVersion != newVersion) {
            db.execSQL("drop table " + TABLE + ";");
            db.execSQL("drop table " + ATTRIBUTES + ";");
            try {
                db.execSQL("drop table " + ENCASHMENT + ";");
            } catch (Throwable t) {
                Logger.e("" + t);
            }
            onCreate(db);
        }
    }
}
