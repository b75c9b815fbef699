/*
 * Mirrors a References snapshot into SQLite tables and builds it back. updareReferences empties
 * every table in TABLES, then rewrites the point, currencies, dealer, menu keys and group tree
 * inside one transaction. Each child row gets the row id that its parent's insert returned. The
 * version goes to SharedPreferences only after that transaction commits. getReferences reads the
 * data back in the same shape: it walks groups from the row whose pId is NULL down through pId
 * links, and loads items, commissions, steps, properties and locales by those row ids. Strings
 * passed through text() come back as empty strings where null was given.
 */
package ru.torteza.pay.db.references;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.sql.Time;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import ru.torteza.pay.app.DataId;
import ru.torteza.pay.app.Logger;

import slat.model.Commission;
import slat.model.CommissionStep;
import slat.model.Currency;
import slat.model.Dealer;
import slat.model.Group;
import slat.model.Locale;
import slat.model.Menu;
import slat.model.MenuItem;
import slat.model.MenuKey;
import slat.model.MenuKeyLang;
import slat.model.Point;
import slat.model.References;

import static ru.torteza.pay.db.references.ReferencesDB.TABLE_COMISSION;
import static ru.torteza.pay.db.references.ReferencesDB.TABLE_COMISSION_STEP;
import static ru.torteza.pay.db.references.ReferencesDB.TABLE_CURRENCY;
import static ru.torteza.pay.db.references.ReferencesDB.TABLE_DEALER;
import static ru.torteza.pay.db.references.ReferencesDB.TABLE_DEALER_PROPERTIES;
import static ru.torteza.pay.db.references.ReferencesDB.TABLE_GROUP;
import static ru.torteza.pay.db.references.ReferencesDB.TABLE_LOCALE;
import static ru.torteza.pay.db.references.ReferencesDB.TABLE_MENU_ITEM;
import static ru.torteza.pay.db.references.ReferencesDB.TABLE_MENU_KEY;
import static ru.torteza.pay.db.references.ReferencesDB.TABLE_MENU_KEY_LANG;
import static ru.torteza.pay.db.references.ReferencesDB.TABLE_POINT;
import static ru.torteza.pay.db.references.ReferencesDB.TABLE_SERVICE_PROPERTIES;

/**
 * Keeps the references in references.db, and their version in the preference "ref_version".
 * Rows point at their owners by the owner's row id (a group's pId, an item's idGroup, ...).
 */
public class StoreReferences {

    /**
     * Every table that updareReferences writes is listed here, so the delete loop leaves no row of
     * the previous references behind. A table added to the writes must be added here as well, or
     * its old rows would survive each update.
     */
    private static final String[] TABLES = {TABLE_POINT, TABLE_CURRENCY, TABLE_DEALER_PROPERTIES, TABLE_DEALER,
            TABLE_MENU_KEY, TABLE_MENU_KEY_LANG, TABLE_GROUP, TABLE_MENU_ITEM, TABLE_COMISSION,
            TABLE_COMISSION_STEP, TABLE_SERVICE_PROPERTIES, TABLE_LOCALE};

    private final ReferencesDB db;

    public StoreReferences(ReferencesDB db) {
        this.db = db;
    }

    /**
     * Replaces all stored references with refs.
     */
    public void updareReferences(References refs, SharedPreferences sp) {
        // Deletes and inserts share one transaction. If any step throws, endTransaction in the
        // finally block rolls everything back and the exception skips the version write, so the
        // old references and their version stay together.
        SQLiteDatabase sl = db.getWritableDatabase();
        sl.beginTransaction();
        try {
            for (String table : TABLES) {
                // A null where clause removes all rows of the table.
                sl.delete(table, null, null);
            }
            Point point = refs.getPoint();
            if (point != null) {
                ContentValues cv = new ContentValues();
                cv.put("exid", point.getId());
                cv.put("name", point.getName());
                cv.put("country", point.getCountry());
                cv.put("city", point.getCity());
                cv.put("agent", point.getAgent());
                cv.put("address", point.getAddress());
                sl.insert(TABLE_POINT, null, cv);
            }
            if (refs.getCurrencies() != null) {
                for (Currency c : refs.getCurrencies()) {
                    ContentValues cv = new ContentValues();
                    cv.put("currency", c.getCurrency());
                    cv.put("nominal", c.getNominal());
                    cv.put("rate", c.getRate());
                    sl.insert(TABLE_CURRENCY, null, cv);
                }
            }
            Dealer dealer = refs.getDealer();
            if (dealer != null) {
                ContentValues cv = new ContentValues();
                cv.put("exid", dealer.getId());
                cv.put("name", text(dealer.getName()));
                cv.put("inn", text(dealer.getInn()));
                cv.put("address", text(dealer.getAddress()));
                cv.put("support", text(dealer.getSupport()));
                cv.put("supportHours", text(dealer.getSupportHours()));
                // The dealer's returned row id becomes the owner key of its properties;
                // getReferences finds them again by the dealer row's id column.
                long dealerId = sl.insert(TABLE_DEALER, null, cv);
                insertProperties(sl, TABLE_DEALER_PROPERTIES, "dealerId", dealerId, dealer.getProperties());
            }
            Menu menu = refs.getMenu();
            if (menu != null) {
                if (menu.getMenuKeys() != null) {
                    for (MenuKey key : menu.getMenuKeys()) {
                        insertMenuKey(sl, key);
                    }
                }
                if (menu.getGroup() != null) {
                    // The root is written with a null parent, so its pId is NULL, which is how
                    // readGroups picks it out as the root.
                    insertGroup(sl, menu.getGroup(), null);
                }
            }
            sl.setTransactionSuccessful();
        } finally {
            sl.endTransaction();
        }
        sp.edit().putLong(DataId.REFERENCES_VERSION, refs.getMaxVersion()).apply();
        Logger.i("References of version " + refs.getMaxVersion() + " are stored");
    }

    /**
     * The stored references; an empty References of version 0 when none are stored.
     */
    public References getReferences(SharedPreferences sp) {
        References refs = new References();
        refs.setMaxVersion(sp.getLong(DataId.REFERENCES_VERSION, 0));
        SQLiteDatabase sl = db.getReadableDatabase();
        // Only the first point row is used; updareReferences writes at most one, and when none is
        // stored refs is left with no point.
        try (Cursor c = sl.query(TABLE_POINT, null, null, null, null, null, null)) {
            if (c.moveToFirst()) {
                Point point = new Point();
                point.setId(c.getInt(c.getColumnIndex("exid")));
                point.setName(string(c, "name"));
                point.setCountry(string(c, "country"));
                point.setCity(string(c, "city"));
                point.setAgent(string(c, "agent"));
                point.setAddress(string(c, "address"));
                refs.setPoint(point);
            }
        }
        List<Currency> currencies = new ArrayList<>();
        // Ordered by id so the list comes back in a fixed order; unlike point and dealer, an empty
        // table gives an empty list rather than null.
        try (Cursor c = sl.query(TABLE_CURRENCY, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                currencies.add(new Currency(string(c, "currency"), c.getFloat(c.getColumnIndex("nominal")),
                        c.getFloat(c.getColumnIndex("rate"))));
            }
        }
        refs.setCurrencies(currencies);
        try (Cursor c = sl.query(TABLE_DEALER, null, null, null, null, null, null)) {
            if (c.moveToFirst()) {
                // exid is read as a short; the dealer's properties are looked up by this row's id,
                // the value insertProperties stored as dealerId.
                refs.setDealer(new Dealer(c.getShort(c.getColumnIndex("exid")), string(c, "name"), string(c, "inn"),
                        string(c, "address"), string(c, "support"), string(c, "supportHours"),
                        readProperties(sl, TABLE_DEALER_PROPERTIES, "dealerId", c.getLong(c.getColumnIndex("id")))));
            }
        }
        Menu menu = new Menu();
        List<MenuKey> keys = new ArrayList<>();
        try (Cursor c = sl.query(TABLE_MENU_KEY, null, null, null, null, null, "id")) {
            while (c.moveToNext()) {
                Map<String, MenuKeyLang> langs = new HashMap<>();
                // Languages are fetched per key by its row id and keyed by lang, so two rows with
                // the same lang leave only the later one.
                try (Cursor l = sl.query(TABLE_MENU_KEY_LANG, null, "idMenuKey=?",
                        new String[]{Long.toString(c.getLong(c.getColumnIndex("id")))}, null, null, null)) {
                    while (l.moveToNext()) {
                        langs.put(string(l, "lang"), new MenuKeyLang(string(l, "lang"), string(l, "name")));
                    }
                }
                // integer() keeps NULL as null, so a NULL in idMenuItem or idServiceGroup reads
                // back as null rather than 0.
                keys.add(new MenuKey(integer(c, "idMenuItem"), integer(c, "idServiceGroup"), string(c, "name"),
                        string(c, "logo"), langs, c.getShort(c.getColumnIndex("flags")), c.getShort(c.getColumnIndex("sortOrder"))));
            }
        }
        menu.setMenuKeys(keys);
        // updareReferences writes a single root group, so the first root row ordered by id is the
        // menu's group; with no groups stored the menu gets none.
        List<Group> roots = readGroups(sl, null);
        menu.setGroup(roots.isEmpty() ? null : roots.get(0));
        refs.setMenu(menu);
        return refs;
    }

    /**
     * The key row goes in first because its returned row id is the idMenuKey of each language row.
     * Name, logo and each language's fields go through text(), so nulls are stored as empty
     * strings.
     */
    private void insertMenuKey(SQLiteDatabase sl, MenuKey key) {
        ContentValues cv = new ContentValues();
        cv.put("idMenuItem", key.getIdMenuItem());
        cv.put("idServiceGroup", key.getIdServiceGroup());
        cv.put("name", text(key.getName()));
        cv.put("logo", text(key.getLogo()));
        cv.put("flags", key.getFlags());
        cv.put("sortOrder", key.getSortOrder());
        long keyId = sl.insert(TABLE_MENU_KEY, null, cv);
        if (key.getLangs() != null) {
            for (MenuKeyLang lang : key.getLangs().values()) {
                ContentValues lv = new ContentValues();
                lv.put("idMenuKey", keyId);
                lv.put("lang", text(lang.getLang()));
                lv.put("name", text(lang.getName()));
                sl.insert(TABLE_MENU_KEY_LANG, null, lv);
            }
        }
    }

    /**
     * Depth first: the group row is inserted before its items and child groups so that its row id
     * exists to be their idGroup and pId. If the root gets row 1, its items are stored with
     * idGroup 1 and its first child with pId 1, and that child's items then take the child's new
     * row id. Name and logo are put as they are, so a null stays NULL here.
     */
    private void insertGroup(SQLiteDatabase sl, Group group, Long parentId) {
        ContentValues cv = new ContentValues();
        cv.put("pId", parentId);
        cv.put("exId", group.getId());
        cv.put("name", group.getName());
        cv.put("logo", group.getLogo());
        long groupId = sl.insert(TABLE_GROUP, null, cv);
        if (group.getMenuItems() != null) {
            for (MenuItem item : group.getMenuItems()) {
                insertMenuItem(sl, item, groupId);
            }
        }
        if (group.getGroups() != null) {
            for (Group child : group.getGroups()) {
                insertGroup(sl, child, groupId);
            }
        }
    }

    /**
     * exIdGroup keeps the item's own group number from the model, while idGroup is the parent's
     * row id that readMenuItems queries by. The item row is inserted first, and its row id then
     * owns the commission, the service properties and the locales.
     */
    private void insertMenuItem(SQLiteDatabase sl, MenuItem item, long groupId) {
        ContentValues cv = new ContentValues();
        cv.put("exId", item.getId());
        cv.put("exIdGroup", item.getIdGroup());
        cv.put("idGroup", groupId);
        cv.put("sid", item.getSid());
        cv.put("code", item.getCode());
        cv.put("name", text(item.getName()));
        cv.put("icon", text(item.getIcon()));
        cv.put("mCheck", item.getCheck());
        cv.put("procType", item.getProcType());
        cv.put("provider", text(item.getProvider()));
        cv.put("min", item.getMin());
        cv.put("max", item.getMax());
        cv.put("currency", item.getCurrency());
        cv.put("hotKey", item.getHotKey());
        cv.put("verifyType", item.getVerifyType());
        long itemId = sl.insert(TABLE_MENU_ITEM, null, cv);
        Commission commission = item.getCommission();
        if (commission != null) {
            ContentValues cc = new ContentValues();
            cc.put("menuItemId", itemId);
            cc.put("exId", commission.getId());
            cc.put("name", text(commission.getName()));
            cc.put("percent", commission.getPercent());
            cc.put("fix", commission.getFix());
            cc.put("type", commission.getType());
            cc.put("min", commission.getMin());
            cc.put("max", commission.getMax());
            cc.put("roundOrder", commission.getRoundOrder());
            // isUseTiming may be null: only TRUE is stored as 1, so null and false both read back
            // as false.
            cc.put("useTiming", Boolean.TRUE.equals(commission.isUseTiming()) ? 1 : 0);
            long commissionId = sl.insert(TABLE_COMISSION, null, cc);
            if (commission.getSteps() != null) {
                for (CommissionStep step : commission.getSteps()) {
                    ContentValues sv = new ContentValues();
                    sv.put("commissionId", commissionId);
                    sv.put("sum", step.getSum());
                    sv.put("percent", step.getPercentValue());
                    sv.put("fixedValue", step.getFixedValue());
                    sv.put("min", step.getMin());
                    sv.put("max", step.getMax());
                    // A missing time is stored as 0, and readCommission treats a step with both
                    // ends 0 as having no hours. With only one end missing, say from null and to
                    // 3600000, the row holds 0 and 3600000 and reads back with hours from new
                    // Time(0) to new Time(3600000).
                    sv.put("fromTime", step.getFromTime() != null ? step.getFromTime().getTime() : 0);
                    sv.put("toTime", step.getToTime() != null ? step.getToTime().getTime() : 0);
                    // days is left out when null so the column keeps its default; integer() reads
                    // a NULL back as null.
                    if (step.getDays() != null) {
                        sv.put("days", step.getDays());
                    }
                    sl.insert(TABLE_COMISSION_STEP, null, sv);
                }
            }
        }
        insertProperties(sl, TABLE_SERVICE_PROPERTIES, "menuItemId", itemId, item.getServiceProperties());
        if (item.getLocales() != null) {
            // Each locale row keeps the map key as code, and readMenuItems rebuilds the map keyed
            // by that code.
            for (Map.Entry<String, Locale> e : item.getLocales().entrySet()) {
                Locale l = e.getValue();
                ContentValues lv = new ContentValues();
                lv.put("menuItemId", itemId);
                lv.put("code", e.getKey());
                lv.put("locale", text(l.getLocale()));
                lv.put("name", text(l.getName()));
                lv.put("print_name", text(l.getPrintName()));
                lv.put("full_name", text(l.getFullName()));
                lv.put("info", text(l.getInfo()));
                lv.put("warning", text(l.getWarning()));
                sl.insert(TABLE_LOCALE, null, lv);
            }
        }
    }

    /**
     * Shared by dealer and service properties: owner names the column that holds ownerId. The key
     * is put as it is and the value through text(); a null map writes nothing.
     */
    private static void insertProperties(SQLiteDatabase sl, String table, String owner, long ownerId, Map<String, String> properties) {
        if (properties != null) {
            for (Map.Entry<String, String> e : properties.entrySet()) {
                ContentValues cv = new ContentValues();
                cv.put(owner, ownerId);
                cv.put("key", e.getKey());
                cv.put("value", text(e.getValue()));
                sl.insert(table, null, cv);
            }
        }
    }

    /**
     * Reverse of insertProperties. Rows with the same key leave the last one read, and an owner
     * with no rows gives an empty map, never null.
     */
    private static Map<String, String> readProperties(SQLiteDatabase sl, String table, String owner, long ownerId) {
        Map<String, String> properties = new HashMap<>();
        try (Cursor c = sl.query(table, null, owner + "=?", new String[]{Long.toString(ownerId)}, null, null, null)) {
            while (c.moveToNext()) {
                properties.put(string(c, "key"), string(c, "value"));
            }
        }
        return properties;
    }

    /**
     * Builds the tree recursively, each level querying children by the current row id; a nested
     * cursor is opened per group while the parent level's cursor is still open.
     */
    private List<Group> readGroups(SQLiteDatabase sl, Long parentId) {
        List<Group> groups = new LinkedList<>();
        // The root needs "pId IS NULL" because in SQL a comparison with NULL is never true, so
        // "pId=?" could not find it.
        try (Cursor c = parentId == null
                ? sl.query(TABLE_GROUP, null, "pId IS NULL", null, null, null, "id")
                : sl.query(TABLE_GROUP, null, "pId=?", new String[]{Long.toString(parentId)}, null, null, "id")) {
            while (c.moveToNext()) {
                long groupId = c.getLong(c.getColumnIndex("id"));
                // A child's parent id in the model is the parent's exId, fetched by one extra
                // query per group; roots get 0.
                groups.add(new Group(c.getInt(c.getColumnIndex("exId")), parentId != null ? groupExId(sl, parentId) : 0,
                        string(c, "name"), string(c, "logo"), readGroups(sl, groupId), readMenuItems(sl, groupId)));
            }
        }
        return groups;
    }

    /**
     * Gives 0 when no row has that id.
     */
    private static int groupExId(SQLiteDatabase sl, long groupId) {
        try (Cursor c = sl.query(TABLE_GROUP, new String[]{"exId"}, "id=?", new String[]{Long.toString(groupId)}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * Items come back in id order, each with its locales, commission and service properties loaded
     * by the item's row id.
     */
    private List<MenuItem> readMenuItems(SQLiteDatabase sl, long groupId) {
        List<MenuItem> items = new LinkedList<>();
        try (Cursor c = sl.query(TABLE_MENU_ITEM, null, "idGroup=?", new String[]{Long.toString(groupId)}, null, null, "id")) {
            while (c.moveToNext()) {
                long itemId = c.getLong(c.getColumnIndex("id"));
                Map<String, Locale> locales = new HashMap<>();
                try (Cursor l = sl.query(TABLE_LOCALE, null, "menuItemId=?", new String[]{Long.toString(itemId)}, null, null, null)) {
                    while (l.moveToNext()) {
                        locales.put(string(l, "code"), new Locale(string(l, "code"), string(l, "locale"), string(l, "name"),
                                string(l, "print_name"), string(l, "full_name"), string(l, "info"), string(l, "warning")));
                    }
                }
                // The commission is read before the item exists because it is a constructor
                // argument; service properties are set afterwards.
                MenuItem item = new MenuItem(c.getInt(c.getColumnIndex("exId")), c.getInt(c.getColumnIndex("exIdGroup")),
                        c.getShort(c.getColumnIndex("sid")), c.getInt(c.getColumnIndex("code")), string(c, "name"),
                        string(c, "icon"), string(c, "mCheck"), string(c, "provider"), readCommission(sl, itemId),
                        c.getInt(c.getColumnIndex("min")), c.getInt(c.getColumnIndex("max")), string(c, "currency"),
                        c.getInt(c.getColumnIndex("hotKey")), c.getInt(c.getColumnIndex("verifyType")),
                        c.getInt(c.getColumnIndex("procType")), locales);
                item.setServiceProperties(readProperties(sl, TABLE_SERVICE_PROPERTIES, "menuItemId", itemId));
                items.add(item);
            }
        }
        return items;
    }

    /**
     * Only the first commission row of the item is used, matching the single one insertMenuItem
     * writes; null when the item has none.
     */
    private Commission readCommission(SQLiteDatabase sl, long itemId) {
        try (Cursor c = sl.query(TABLE_COMISSION, null, "menuItemId=?", new String[]{Long.toString(itemId)}, null, null, null)) {
            if (!c.moveToFirst()) {
                return null;
            }
            List<CommissionStep> steps = new ArrayList<>();
            try (Cursor s = sl.query(TABLE_COMISSION_STEP, null, "commissionId=?",
                    new String[]{Long.toString(c.getLong(c.getColumnIndex("id")))}, null, null, "id")) {
                while (s.moveToNext()) {
                    CommissionStep step = new CommissionStep(s.getInt(s.getColumnIndex("sum")),
                            s.getDouble(s.getColumnIndex("percent")), s.getInt(s.getColumnIndex("fixedValue")));
                    step.setMin(s.getInt(s.getColumnIndex("min")));
                    step.setMax(s.getInt(s.getColumnIndex("max")));
                    long from = s.getLong(s.getColumnIndex("fromTime"));
                    long to = s.getLong(s.getColumnIndex("toTime"));
                    // Both 0 is how a step without hours is kept: it stays without them.
                    if (from != 0 || to != 0) {
                        step.setFromTime(new Time(from));
                        step.setToTime(new Time(to));
                    }
                    step.setDays(integer(s, "days"));
                    steps.add(step);
                }
            }
            Commission commission = new Commission(c.getInt(c.getColumnIndex("exId")), string(c, "name"),
                    c.getInt(c.getColumnIndex("type")), c.getInt(c.getColumnIndex("min")), c.getInt(c.getColumnIndex("max")),
                    c.getInt(c.getColumnIndex("roundOrder")), c.getDouble(c.getColumnIndex("percent")),
                    c.getInt(c.getColumnIndex("fix")), steps);
            // Stored as 0 or 1; any non-zero value counts as true.
            commission.setUseTiming(c.getInt(c.getColumnIndex("useTiming")) != 0);
            return commission;
        }
    }

    private static String string(Cursor c, String column) {
        return c.getString(c.getColumnIndex(column));
    }

    /**
     * Unlike getInt, this tells a NULL apart from 0, which optional columns such as days and the
     * menu key ids need.
     */
    private static Integer integer(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return c.isNull(index) ? null : c.getInt(index);
    }

    /** Text for a NOT NULL column. */
    private static String text(String value) {
        // A null thus reads back as an empty string, not null.
        return value != null ? value : "";
    }
}
