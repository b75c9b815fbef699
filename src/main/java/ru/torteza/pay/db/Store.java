/*
 * Keeps payment operations, their form attributes and encashment records in a local SQLite
 * database, and tells registered listeners when payments are added or changed. addItem writes a
 * payment. The setters then move its local_state and srv_* columns as sending and server replies
 * progress. The select methods pick rows for each stage by processing_id, is_online, local_state
 * and the processed time. Every method goes through one lazily opened database handle, which close
 * releases. The listener sets come from the caller, so listeners added to those sets elsewhere are
 * notified too.
 */
package ru.torteza.pay.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArraySet;

import ru.torteza.input.model.InputElement;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.encashment.EncashmentItem;
import ru.torteza.pay.util.TimeCondition;

/**
 * Methods marked synchronized lock this instance, so those updates and their listener
 * notifications from different threads run one at a time.
 */
public class Store implements Closeable {

    /**
     * Value stored in is_online for online payments. The queries pass it as a string, so
     * "is_online!=?" with this value selects offline payments.
     */
    private static final int IS_ONLINE = 1;

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000, which fits in int before it is widened to long.
     */
    private static final long MILLISECONDS_PER_DAY = 1000 * 60 * 60 * 24;

    /**
     * Passed to NewItemListener.onNewItem when addItem stores an offline payment.
     */
    public static final short STATE_NEW = 0;

    /**
     * Picked up by the non-forced selectNewPayments and the non-forced selectForStates.
     */
    public static final short STATE_NOT_SENT = -1;

    /**
     * Written by setExternalId, setLocalUnknown and setRemoteState with fin false, so the row
     * stays in the status-polling selections.
     */
    public static final short STATE_RESPONCE_NOT_RECEIVED = 1;

    /**
     * Written by the two-argument setLocalError. The non-forced selectNewPayments retries such
     * rows only 150,000 ms after their processed time.
     */
    public static final short STATE_LOCAL_ERROR = 2;

    /**
     * Written by setSuccessOnline and by setRemoteState with fin true. clearOld deletes only rows
     * in this state.
     */
    public static final short STATE_FINISH = 3;

    /**
     * Included by selectForStates in both forced and non-forced mode.
     */
    public static final short STATE_UNKNOWN = 4;

    public final static short STATE_IN_PROCESS = 1;

    public static final short STATE_CANCEL = 6;

    /**
     * Written to srv_state by setSuccessOnline and matched by selectForStatesCancel.
     */
    public final static short PROCESSING_STATE_FINISH = 60;

    public final static short PROCESSING_STATE_ERROR = 80;

    public final static short PROCESSING_SUBSTATE_OK = 0;

    public final static short PROCESSING_SUBSTATE_CANCELL = 1;

    public final static short PROCESSING_SUBSTATE_IN_PROCESS_CANCELL = 5;

    /**
     * Compared against srv_substate, not local_state, in selectForStatesCancel. It has the same
     * value as PROCESSING_SUBSTATE_IN_PROCESS_CANCELL.
     */
    public final static short STATE_IN_PROCESS_CANCEL = 5;

    public final static short STATE_RESPONCE_RECEIVED = 3;

    /**
     * local_state value that the non-forced selectNewPayments picks up with no delay.
     */
    public final static short STATE_LOCAL_SEND = 0;

    /**
     * Written to local_error each time a row is moved out of the local error state.
     */
    public final static short STATE_LOCAL_ERROR_OK = 0;

    public final static short STATE_LOCAL_ERROR_NOT_FOUND = -3;


    public final static short STATE_LOCAL_ERROR_CONNECT = -1;

    public final static short STATE_LOCAL_ERROR_CANCEL = -2;

    public final static short STATE_LOCAL_ERROR_INSUFFICIENT_FINDS= -4;


    private AppDb db;
    /**
     * Cached handle. It stays null until the first getDatabase call, and every method after that
     * reuses it.
     */
    private SQLiteDatabase sl;
    /**
     * Set supplied by the caller. CopyOnWriteArraySet lets notifyUpdate iterate a snapshot while
     * listeners are added or removed, and adding the same listener twice has no effect.
     */
    private CopyOnWriteArraySet<UpdateItemListener> updListeners;
    private CopyOnWriteArraySet<NewItemListener> newListeners;
    /**
     * Used only to pick the doc number of each new payment.
     */
    private Random rnd;

    /**
     * Only stores the references; no database is opened until the first query.
     */
    public Store(@NonNull AppDb db,
                 @NonNull CopyOnWriteArraySet<UpdateItemListener> updateListeners,
                 @NonNull CopyOnWriteArraySet<NewItemListener> newListeners,
                 @NonNull Random random) {
        this.db = db;
        updListeners = updateListeners;
        this.newListeners = newListeners;
        rnd = random;
    }

    public void addUpdateListener(@NonNull UpdateItemListener listener) {
        // The explicit check is needed because @NonNull is only an annotation and would not stop a
        // null from being stored in the set.
        if (listener == null)
            throw new NullPointerException("Listener is null");
        updListeners.add(listener);
    }

    public void removeUpdateListener(@NonNull UpdateItemListener listener) {
        if (listener == null)
            throw new NullPointerException("Listener is null");
        updListeners.remove(listener);
    }

    public void addNewItemListener(@NonNull NewItemListener listener) {
        if (listener == null)
            throw new NullPointerException("Listener is null");
        newListeners.add(listener);
    }

    public void removeNewItemListener(@NonNull NewItemListener listener) {
        if (listener == null)
            throw new NullPointerException("Listener is null");
        newListeners.remove(listener);
    }


    /**
     * Half an hour is 86,400,000 / 48 = 1,800,000 ms. The method counts rows with the same account
     * and sum_income created in the last 30 minutes.
     */
    public synchronized int getDoublesLastHalfHour(String id1, int sumIn){
        long halfHour = MILLISECONDS_PER_DAY/48L;
        Date now = new Date();
         long p = now.getTime() - halfHour;
         return getDoubles(id1, sumIn, p);
    }

    /**
     * The window starts at local midnight of the current day, so a call at 14:00 counts rows from
     * 00:00 onward.
     */
    public synchronized int getDoubles(String id1, int sumIn){
        long p = createCalendar().getTimeInMillis();
        return getDoubles(id1, sumIn, p);

    }

    /**
     * count(*) returns one row even when nothing matches, so the result is 0 in that case. The
     * period is compared with created in epoch milliseconds.
     */
    private synchronized int getDoubles(String id1, int sumIn, long period){
         SQLiteDatabase ld = getDatabase();
         int doubles = 0;
        Cursor cursor = ld.query("operations",
                new String[] {"count(*)"},
                "created>=? and account=? and sum_income=?",
                new String[] {Long.toString(period), id1, Long.toString(sumIn)},null,null,null);
        if (cursor.moveToNext()){
            doubles =  cursor.getInt(0);
        }
        cursor.close();
        return doubles;

    }

    /**
     * Keeps today's date and zeroes the time fields, giving midnight in the default time zone.
     */
    private static Calendar createCalendar(){
        Calendar cal = new GregorianCalendar();
        cal.set(Calendar.HOUR_OF_DAY,0);
        cal.set(Calendar.MINUTE,0);
        cal.set(Calendar.SECOND,0);
        cal.set(Calendar.MILLISECOND,0);
        return cal;

    }


    /**
     * Cutoff = now − age days. For example, age 30 moves the cutoff 30 × 86,400,000 =
     * 2,592,000,000 ms back. Only finished rows created before the cutoff are deleted, together
     * with their attributes.
     */
    public synchronized void clearOld(int age) {
        SQLiteDatabase ld = getDatabase();
        long p = System.currentTimeMillis() - age * MILLISECONDS_PER_DAY;
        Logger.i("Date: " + new Date(p));
        Cursor pc = ld.query("operations", new String[] { "id" }, "local_state=? and created<?",
                new String[] { Short.toString(STATE_FINISH), Long.toString(p) }, null, null, null);
        // getCount is read before the loop so VACUUM runs only when at least one row was found to
        // reclaim space from.
        int cnt = pc.getCount();
        while (pc.moveToNext()) {
            long id = pc.getLong(pc.getColumnIndex("id"));
            // Deletes row by row through the helper so each payment's attribute rows go too, and
            // listeners are notified once at the end.
            deletePaymentByIdNoNotifyUpdate(id);
        }
        pc.close();
        if (cnt > 0) {
            ld.execSQL("VACUUM");
        }
        // -1 tells listeners that rows changed without naming one. It is sent even when nothing
        // was deleted.
        notifyUpdate(-1);
    }

    public synchronized void deletePaymentbyId(long id) {
        deletePaymentByIdNoNotifyUpdate(id);
        notifyUpdate(-1);
    }

    /**
     * Attribute rows are deleted before their operation row, so no attributes are left pointing at
     * an id that no longer exists.
     */
    private synchronized void deletePaymentByIdNoNotifyUpdate(long id) {
        SQLiteDatabase ld = getDatabase();
        Logger.i("Delete payment id: " + id);
        int count = ld.delete("attributes", "id_operation=?", new String[] { Long.toString(id) });
        Logger.i("Delete from attributes, count: " + count);
        count = ld.delete("operations", "id=?", new String[] { Long.toString(id) });
        Logger.i("Delete from operations, count: " + count);
    }

    /**
     * Appends attribute rows to an existing operation id without notifying anyone. A null value
     * title is stored as an empty string, and duplicate keys are all inserted.
     */
    public synchronized void addData(List<InputElement> addData, long id) {
        SQLiteDatabase ld = getDatabase();
        for (InputElement ie : addData) {
            ContentValues cv = new ContentValues();
            cv.put("id_operation", id);
            cv.put("key", ie.getKey());
            cv.put("key_title", ie.getKeyTitle());
            cv.put("value", ie.getValue());
            if (ie.getValueTitle() != null) {
                cv.put("value_title", ie.getValueTitle());
            } else {
                cv.put("value_title", "");
            }

            ld.insert("attributes", null, cv);
        }
    }

    /**
     * Inserts the operation row first because its generated id is the id_operation of each
     * attribute row. local_state and processing_id are not set here, so the row starts with the
     * table's defaults for them. created and processed get the same instant.
     */
    public synchronized long addItem(@NonNull PayItem payItem) {
        SQLiteDatabase ld = getDatabase();
        Date now = new Date();
        ContentValues cv = new ContentValues();
        cv.put("service_id", payItem.getServiceId());
        cv.put("service_name", payItem.getServiceName());
        cv.put("service_check", payItem.getCheckName());
        cv.put("commission_id", payItem.getCommissionId());
        cv.put("account", payItem.getAccount());
        cv.put("comment", payItem.getComment());
        cv.put("sum_income", payItem.getSumIncome());
        cv.put("sum_outcome", payItem.getSumOutcome());
        cv.put("sum_comm", payItem.getSumComm());
        cv.put("sum_prov", payItem.getSumProv());
        cv.put("comment", payItem.getComment());
        // nextInt(16000) gives 0..15999, which fits in a short.
        cv.put("doc", (short) rnd.nextInt(16000));
        cv.put("created", now.getTime());
        cv.put("processed", now.getTime());
        // Booleans are stored as 1/0, which is what the IS_ONLINE comparisons in the queries rely
        // on.
        cv.put("is_online", payItem.isOnline());
        cv.put("is_encashment", payItem.isEncashment());
        cv.put("flag", payItem.getFlag());

        long id = ld.insert("operations", null, cv);
        for (InputElement ie : payItem.getForm()) {
            ContentValues cv1 = new ContentValues();
            cv1.put("id_operation", id);
            cv1.put("key", ie.getKey());
            cv1.put("key_title", ie.getKeyTitle());
            cv1.put("value", ie.getValue());
            if (ie.getValueTitle() != null) {
                cv1.put("value_title", ie.getValueTitle());
            } else {
                cv1.put("value_title", "");
            }
            ld.insert("attributes", null, cv1);
        }
        // Only offline payments are announced to new-item listeners.
        if (!payItem.isOnline()){
            for (NewItemListener listener: newListeners){
                listener.onNewItem(id, STATE_NEW);
            }
        }

        return id;
    }

    /**
     * Returns null when no row has this id.
     */
    public synchronized PayItem selectById(long id) {
        List<PayItem> res = selectByCondition("id=?", new String[] { Long.toString(id) }, null);
        return res.size() == 1 ? res.get(0) : null;
    }

    /**
     * After this the row has a processing_id, so it leaves the selectNewPayments results and can
     * appear in selectForStates. The local error is cleared and processed is stamped.
     */
    public synchronized void setExternalId(long id, long externalId) {
        SQLiteDatabase ld = getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("processing_id", externalId);
        cv.put("local_state", STATE_RESPONCE_NOT_RECEIVED);
        cv.put("local_error", 0);
        cv.put("processed", new Date().getTime());
        ld.update("operations", cv, "id=?", new String[] { Long.toString(id) });
        notifyUpdate(id);
    }

    /**
     * Marks a local failure. If the row still has no processing_id, the non-forced
     * selectNewPayments picks it up again 150,000 ms after this processed stamp.
     */
    public synchronized void setLocalError(long id, int errorCode) {
        SQLiteDatabase ld = getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("local_state", STATE_LOCAL_ERROR);
        cv.put("local_error", errorCode);
        cv.put("processed", new Date().getTime());
        ld.update("operations", cv, "id=?", new String[] { Long.toString(id) });
        notifyUpdate(id);
    }

    /**
     * Same as the two-argument form, but the caller chooses the local_state to write.
     */
    public synchronized void setLocalError(long id,short state, int errorCode) {
        SQLiteDatabase ld = getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("local_state", state);
        cv.put("local_error", errorCode);
        cv.put("processed", new Date().getTime());
        ld.update("operations", cv, "id=?", new String[] { Long.toString(id) });
        notifyUpdate(id);
    }


    /**
     * Finishes an online payment in one update: it stores the server id, the local finish state,
     * the server finish state, the OK substate and a zero server error.
     */
    public synchronized void setSuccessOnline(long id, long externalId) {
        SQLiteDatabase ld = getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("processing_id", externalId);
        cv.put("local_state", STATE_FINISH);
        cv.put("local_error", STATE_LOCAL_ERROR_OK);
        cv.put("srv_state", PROCESSING_STATE_FINISH);
        cv.put("srv_substate", PROCESSING_SUBSTATE_OK);
        cv.put("srv_error", (short) 0);
        cv.put("processed", new Date().getTime());

        ld.update("operations", cv, "id=?", new String[] { Long.toString(id) });
        notifyUpdate(id);
    }

    public synchronized void setLocalUnknown(long id, long externalId) {
        setLocalUnknown(id, externalId, true);
    }

    /**
     * Variant for when no server id is known. The stored processing_id is left as it is.
     */
    public synchronized void setLocalUnknown(long id) {
        setLocalUnknown(id, 0, false);
    }

    /**
     * The flag decides whether processing_id is written at all, so the 0 passed by the
     * one-argument overload never overwrites a stored id.
     */
    private synchronized void setLocalUnknown(long id, long externalId, boolean isExternalIdExist) {
        SQLiteDatabase ld = getDatabase();
        ContentValues cv = new ContentValues();
        if (isExternalIdExist) {
            cv.put("processing_id", externalId);
        }
        cv.put("local_state", STATE_RESPONCE_NOT_RECEIVED);
        cv.put("local_error", STATE_LOCAL_ERROR_OK);
        cv.put("processed", new Date().getTime());
        ld.update("operations", cv, "id=?", new String[] { Long.toString(id) });
        notifyUpdate(id);
    }

    /**
     * The cancel date is written first. setRemoteState then writes the states and notifies
     * listeners, so listeners see both changes. cancel must not be null because getTime is called
     * on it.
     */
    public synchronized void setRemoteStateAndDateCancel(long id, short state, short subState, short errorCode,
                                           boolean fin,Date cancel) {
        SQLiteDatabase ld = getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("cancel",cancel.getTime());
        ld.update("operations", cv, "id=?", new String[] { Long.toString(id) });
        setRemoteState(id,state,subState,errorCode,fin);

    }

    /**
     * fin true writes STATE_FINISH and ends polling. fin false writes STATE_RESPONCE_NOT_RECEIVED
     * so the row keeps showing up in the status queries. In both cases local_error is reset.
     */
    public synchronized void setRemoteState(long id, short state, short subState, short errorCode,
                                               boolean fin) {
        SQLiteDatabase ld = getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("local_state", fin ? STATE_FINISH : STATE_RESPONCE_NOT_RECEIVED);
        cv.put("local_error", STATE_LOCAL_ERROR_OK);
        cv.put("processed", new Date().getTime());
        cv.put("srv_state", state);
        cv.put("srv_substate", subState);
        cv.put("srv_error", errorCode);
        ld.update("operations", cv, "id=?", new String[] { Long.toString(id) });
        notifyUpdate(id);
    }

    /**
     * Returns every payment, newest first.
     */
    public List<PayItem> selectAll() {
        return selectByCondition(null, null, "created DESC");
    }

    /**
     * Both bounds are inclusive and in epoch milliseconds.
     */
    public List<PayItem> selectFilterDate(long startDate, long endDate) {
        return  selectByCondition("created >= ? and created <= ?",
                new String[]{Long.toString(startDate), Long.toString(endDate)}, "created desc");
    }

    /**
     * Online rows waiting for a reply that still have no server id, such as rows marked by
     * setLocalUnknown(id).
     */
    public synchronized List<PayItem> selectNewOnlinePayments() {
        return selectByCondition("processing_id is null and local_state=? and is_online=?",
                new String[] { Short.toString(STATE_RESPONCE_NOT_RECEIVED),Integer.toString(IS_ONLINE) }, null);
    }

    /**
     * Forced mode returns every unfinished offline row without a processing_id. Non-forced mode
     * returns STATE_LOCAL_SEND and STATE_NOT_SENT rows at once, and STATE_LOCAL_ERROR rows only
     * when processed is older than 150,000 ms. For example, an error stamped at 12:00:00 becomes
     * eligible after 12:02:30.
     */
    public synchronized List<PayItem> selectNewPayments(boolean force) {
        long p = System.currentTimeMillis() - 150000;
        return force ? selectByCondition(
                "processing_id is null and local_state!=? and is_online!=?", new String[] {
                        Short.toString(STATE_FINISH),Integer.toString(IS_ONLINE) }, null) : selectByCondition(
                "processing_id is null  and is_online!=?  and (local_state=? or local_state=? or (local_state=? and processed<?))",
                new String[] {Integer.toString(IS_ONLINE), Short.toString(STATE_LOCAL_SEND),
                        Short.toString(STATE_NOT_SENT), Short.toString(STATE_LOCAL_ERROR),
                        Long.toString(p) }, null);
    }

    /**
     * Online rows that have a server id and are still waiting for a final state.
     */
    public synchronized List<PayItem> selectOnlineForStates() {
        return selectByCondition("processing_id is not null \n and is_online=? \n and local_state=? ",
                new String[] {Integer.toString(IS_ONLINE), Short.toString(STATE_RESPONCE_NOT_RECEIVED) }, null);
    }

    /**
     * Forced mode returns offline rows with a server id that are waiting, in local error or
     * unknown, with no time limit. Non-forced mode also includes STATE_NOT_SENT but requires
     * processed to be older than 60,000 ms.
     */
    public synchronized List<PayItem> selectForStates(boolean force) {
        long p = System.currentTimeMillis() - 60000;
        return force ? selectByCondition(
                "processing_id is not null \n and is_online!=? \nand (local_state=? or local_state=? or local_state=?)",
                new String[] { Integer.toString(IS_ONLINE), Short.toString(STATE_RESPONCE_NOT_RECEIVED),
                        Short.toString(STATE_LOCAL_ERROR), Short.toString(STATE_UNKNOWN) }, null) : selectByCondition(
                "processing_id is not null  and is_online!=? \n" +
                        " and (local_state=? or local_state=? or local_state=? or local_state=?)  and  processed<?",
                new String[] {Integer.toString(IS_ONLINE), Short.toString(STATE_RESPONCE_NOT_RECEIVED),
                        Short.toString(STATE_NOT_SENT), Short.toString(STATE_LOCAL_ERROR),
                        Short.toString(STATE_UNKNOWN), Long.toString(p) }, null);
    }

    /**
     * Returns online and offline rows alike whose server state is finished with the in-process
     * cancel substate.
     */
    public synchronized List<PayItem> selectForStatesCancel() {
        return  selectByCondition("processing_id is not null and srv_state=? and srv_substate=?",
                new String[] {Short.toString( PROCESSING_STATE_FINISH), Short.toString( STATE_IN_PROCESS_CANCEL)},null);

    }

    /**
     * Runs one attributes query per payment row to fill its form. Any exception is logged and
     * turned into an empty list, so callers get the same result for a failure as for no matching
     * rows.
     */
    private List<PayItem> selectByCondition(String where, String[] args, String orderBy) {
        List<PayItem> res;
        try {
            SQLiteDatabase ld = getDatabase();
            Cursor pc = ld.query("operations",
                    new String[] { "id", "pid", "processing_id", "created", "processed",
                            "service_id", "service_name", "service_check", "account", "commission_id", "sum_income",
                            "sum_outcome", "sum_comm", "doc", "comment", "srv_state", "srv_substate", "srv_error",
                            "local_state", "local_error","sum_prov","is_online","is_encashment","flag","cancel" }, where, args, null,
                    null, orderBy);
            res = new LinkedList<>();
            while (pc.moveToNext()) {
                long id = pc.getLong(pc.getColumnIndex("id"));
                List<InputElement> form = getPaymentData(id);
                res.add(new PayItem(id, pc.getLong(pc.getColumnIndex("pid")),
                        pc.getLong(pc.getColumnIndex("processing_id")), pc.getShort(pc.getColumnIndex("doc")),
                        new Date(pc.getLong(pc.getColumnIndex("created"))), new Date(
                        pc.getLong(pc.getColumnIndex("processed"))), new Date(
                        pc.getLong(pc.getColumnIndex("cancel"))),pc.getShort(pc.getColumnIndex("service_id")),
                        pc.getString(pc.getColumnIndex("service_name")), pc.getString(pc.getColumnIndex("service_check")),
                        pc.getString(pc.getColumnIndex("account")), form, pc.getInt(pc.getColumnIndex("commission_id")),
                        pc.getInt(pc.getColumnIndex("sum_income")), pc.getInt(pc.getColumnIndex("sum_outcome")),
                        pc.getInt(pc.getColumnIndex("sum_comm")), pc.getString(pc.getColumnIndex("comment")),
                        pc.getShort(pc.getColumnIndex("srv_state")), pc.getShort(pc.getColumnIndex("srv_substate")),
                        pc.getShort(pc.getColumnIndex("srv_error")), pc.getShort(pc.getColumnIndex("local_state")),
                        pc.getShort(pc.getColumnIndex("local_error")), pc.getInt(pc.getColumnIndex("sum_prov"))
                     ,pc.getShort(pc.getColumnIndex("is_online")),pc.getShort(pc.getColumnIndex("is_encashment")), pc.getInt(pc.getColumnIndex("flag"))));
            }
            pc.close();
        } catch (Exception ex) {
            Logger.i("Error on selectoperations from database", ex);
            res = new LinkedList<>();
        }
        return res;
    }

    /**
     * Attributes come back ordered by id, which is their insertion order. Each element is built
     * from key, key_title and value.
     */
    public List<InputElement> getPaymentData(long paymentId) {
         SQLiteDatabase ld = getDatabase();
         Cursor formCursor = ld.query("attributes", new String[] { "key", "key_title", "value",
                "value_title" }, "id_operation=?", new String[] { Long.toString(paymentId) }, null, null, "id");
        List<InputElement> res = new LinkedList<>();
        while (formCursor.moveToNext()) {
            res.add(new InputElement(formCursor.getString(formCursor.getColumnIndex("key")), formCursor
                    .getString(formCursor.getColumnIndex("key_title")), formCursor.getString(formCursor
                    .getColumnIndex("value"))));
        }
        formCursor.close();
        return res;
    }

    /**
     * Opens the database on first use and caches it in sl for every later call.
     */
    private SQLiteDatabase getDatabase(){
        if (sl == null) {
            sl = db.getWritableDatabase();
        }
        return sl;
    }

    @Override
    public synchronized void close() {
        if (sl != null) {
            sl.close();
        }
    }


    /**
     * Listeners get the row id, or -1 for a change that covers many rows.
     */
    private void notifyUpdate(long id) {
        for (UpdateItemListener ls : updListeners) {
            ls.onUpdateItem(id);
        }
    }

    /**
     * The WHERE clause is raw SQL from TimeCondition for the given period, with no bound
     * arguments.
     */
    public List<EncashmentItem>  selectAllEncashments(int period) {
        SQLiteDatabase ld = getDatabase();
        Cursor formCursor = ld.query("encashment",
                new String[] {"id","date", "amount", "rest", "income_rest", "processing_id" },
                TimeCondition.getDateByType(period),
                null, null, null, null);
        List<EncashmentItem> result = new ArrayList<>();
        while (formCursor.moveToNext()) {
            result.add(new EncashmentItem(formCursor.getLong(formCursor.getColumnIndex("id")),
                    new Date(formCursor.getLong(formCursor.getColumnIndex("date"))),
                    formCursor.getLong(formCursor.getColumnIndex("amount")),
                    formCursor.getLong(formCursor.getColumnIndex("rest")),
                    formCursor.getLong(formCursor.getColumnIndex("income_rest")),
                    formCursor.getLong(formCursor.getColumnIndex("processing_id"))));
        }
        formCursor.close();
        return result;
    }

    /**
     * Selects rows whose stored processing_id is at most 0. Rows with NULL there fail the
     * comparison and are not returned.
     */
    public List<EncashmentItem>  selectAllNewEncashments() {
        SQLiteDatabase ld = getDatabase();
        Cursor formCursor = ld.query("encashment",
                new String[] {"id","date", "amount", "rest", "income_rest", "processing_id" },
                "processing_id <=?",
                new String[] {"0"}, null, null, null);
        List<EncashmentItem> result = new ArrayList<>();
        while (formCursor.moveToNext()) {
            result.add(new EncashmentItem(formCursor.getLong(formCursor.getColumnIndex("id")),
                    new Date(formCursor.getLong(formCursor.getColumnIndex("date"))),
                    formCursor.getLong(formCursor.getColumnIndex("amount")),
                    formCursor.getLong(formCursor.getColumnIndex("rest")),
                    formCursor.getLong(formCursor.getColumnIndex("income_rest")),
                    formCursor.getLong(formCursor.getColumnIndex("processing_id"))));
        }
        formCursor.close();
        return result;
    }

    /**
     * Takes the row with the largest id through a subquery and returns null if the table is empty.
     * It does not read id or processing_id, so it uses the constructor without them.
     */
    public EncashmentItem getLastEncashment(){
        SQLiteDatabase ld = getDatabase();
        Cursor formCursor = ld.query("encashment",
                new String[] {"date", "amount", "rest", "income_rest"},
                "id = (SELECT MAX(id)  FROM encashment)",
                null, null, null, null);
        EncashmentItem item = null;
        while (formCursor.moveToNext()) {
            item = new EncashmentItem(
                    new Date(formCursor.getLong(formCursor.getColumnIndex("date"))),
                    formCursor.getLong(formCursor.getColumnIndex("amount")),
                    formCursor.getLong(formCursor.getColumnIndex("rest")),
                    formCursor.getLong(formCursor.getColumnIndex("income_rest")));
        }
        formCursor.close();
        return  item;
    }

    /**
     * Inserts the record, then marks all payments not yet covered as encashed, then notifies
     * new-item listeners with 1 as the state. Because of this order, listeners already see the
     * updated payments.
     */
    public synchronized long addEncashment(EncashmentItem encashment) {
        SQLiteDatabase ld = getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("date", encashment.getDate().getTime());
        cv.put("amount", encashment.getAmount());
        cv.put("rest", encashment.getRest());
        cv.put("income_rest", encashment.getIncomeRest());
        cv.put("processing_id", encashment.getProcessingId());

        long id = ld.insert("encashment", null, cv);
        encashmentAllPayments();
        for (NewItemListener listener: newListeners){
            listener.onNewItem(id, 1);
        }


        return id;
    }

    /**
     * Returns null when no row has this id.
     */
    public  EncashmentItem getEncashmentById(long id){
        SQLiteDatabase ld = getDatabase();
        Cursor formCursor = ld.query("encashment",
                new String[] {"date", "amount", "rest", "income_rest", "processing_id"},
                "id=?", new String[] {Long.toString(id)}, null, null, null);
        EncashmentItem item = null;
        while (formCursor.moveToNext()) {
            item = new EncashmentItem(id,
                    new Date(formCursor.getLong(formCursor.getColumnIndex("date"))),
                    formCursor.getLong(formCursor.getColumnIndex("amount")),
                    formCursor.getLong(formCursor.getColumnIndex("rest")),
                    formCursor.getLong(formCursor.getColumnIndex("income_rest")),
                    formCursor.getLong(formCursor.getColumnIndex("processing_id")));
        }
        formCursor.close();
        return  item;
    }

    /**
     * Only stores the processing id; no listener is notified.
     */
    public void successEncashmentState(long id, long processingId){
        SQLiteDatabase ld = getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("processing_id", processingId);
        ld.update("encashment", cv, "id=?", new String[] { Long.toString(id) });
    }

    /**
     * Flips every payment with is_encashment 0 to 1, assigning all open payments to the encashment
     * just added.
     */
    private void encashmentAllPayments(){
        SQLiteDatabase ld = getDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_encashment", 1);
        ld.update("operations", cv, "is_encashment=?", new String[] { "0" });

    }


    /**
     * Empties all three tables without notifying any listener.
     */
    public void deleteAllTables(){
        SQLiteDatabase db = getDatabase();
        db.execSQL("delete from operations;");
        db.execSQL("delete from attributes;");
        db.execSQL("delete from encashment;");
    }

}
