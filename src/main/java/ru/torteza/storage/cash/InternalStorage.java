/*
 * Keeps per-box denomination counts and last refill and last clear dates, loaded lazily from the
 * serializator and written back whole after each change. The synchronized methods reach the map
 * through getBoxData, which triggers that load. Each mutating method builds the box's new BoxData,
 * puts it in the map and calls updateStorage; transfer also notifies listeners before that write.
 */
package ru.torteza.storage.cash;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import ru.torteza.hardware.currency.DefaultComparator;
import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.set.DenominationSet;
import ru.torteza.storage.io.ObjectIO;
import ru.torteza.storage.io.Serializator;

/**
 * Persistent per-box denomination counts with last refill and last empty dates.
 * Every change is written through the serializator.
 */
public class InternalStorage {

    /**
     * Box id to its data; null until checkInit loads it.
     */
    private Map<Integer, BoxData> store;
    private final Set<StoreListener> listeners = new HashSet<StoreListener>();
    private ObjectIO<StoreWrapper> objectIO;

    public InternalStorage(Serializator serializator) {
        if (serializator == null) {
            throw new NullPointerException("Serializaror is null");
        }
        objectIO = new ObjectIO<StoreWrapper>(serializator);
    }

    public Set<StoreListener> getListeners() {
        return listeners;
    }

    public synchronized Map<Denomination, Integer> getCounts(Box box) {
        // A new sorted map, so changing the result leaves the stored counts alone.
        Map<Denomination, Integer> res = new TreeMap<Denomination, Integer>(new DefaultComparator());
        res.putAll(getBoxData(box.getId()).getCounts());

        return res;
    }

    public synchronized Date getLastRefill(Box box) {
        return getBoxData(box.getId()).getLastRefill();
    }

    public synchronized Date getLastEmpty(Box box) {
        return getBoxData(box.getId()).getLastEmpty();
    }

    /**
     * Empties the counts, sets last-empty to now and keeps last-refill; the returned Collection
     * holds the removed counts and the previous last-empty date.
     */
    public synchronized Collection clear(Box box) {
        BoxData bd = getBoxData(box.getId());
        store.put(box.getId(), new BoxData(new HashMap<Denomination, Integer>(), new Date(), bd.getLastRefill()));
        updateStorage();
        return new Collection(Collections.unmodifiableMap(bd.getCounts()), bd.getLastEmpty());
    }

    /**
     * checkCounts runs first, so null or non-positive input fails before any change; an empty map,
     * if the box checks pass, only moves the last-refill date.
     */
    public synchronized void refill(Box box, Map<Denomination, Integer> counts) throws WrongOperationException {
        checkCounts(counts);
        // feature 4: box may hold several denominations
        if (!box.getBoxInfo().isFeatureSupport(4) && counts.size() > 1) {
            throw new WrongOperationException("Box support only one denomination");
        }

        BoxData bd = getBoxData(box.getId());
        // feature 32: box may be refilled while not empty
        if (!box.getBoxInfo().isFeatureSupport(32) && !bd.getCounts().isEmpty()) {
            throw new WrongOperationException("Box " + box.getId() + " must be empty!");
        }

        // Merges the new counts into the current ones, e.g. current {100: 3} plus {100: 2} gives
        // {100: 5}; denominations the request lacks keep their counts.
        Map<Denomination, Integer> res = new HashMap<Denomination, Integer>(bd.getCounts());
        for (Entry<Denomination, Integer> entry : counts.entrySet()) {
            Integer cnt = bd.getCounts().get(entry.getKey());
            res.put(entry.getKey(), (cnt != null ? cnt : 0) + entry.getValue());
        }

        // Checked again on the merged map: with feature 32, a box holding {100: 3} refilled with
        // {500: 1} passes the first check (one entry) but merges to two denominations and is
        // rejected here.
        if (!box.getBoxInfo().isFeatureSupport(4) && res.size() > 1) {
            throw new WrongOperationException("Box support only one denomination");
        }

        store.put(box.getId(), new BoxData(res, bd.getLastEmpty(), new Date()));
        updateStorage();
    }

    /**
     * Unlike refill, checks no box features; the count adds to any existing one, e.g. adding 2 to
     * 3 stores 5.
     */
    public synchronized void add(Box box, Denomination denomination, int count) {
        check(denomination, count);
        BoxData bd = getBoxData(box.getId());
        bd.getCounts().put(denomination, bd.getCounts().getOrDefault(denomination, 0) + count);
        // Needed when getBoxData returned a fresh BoxData for an unknown box, which is not yet in
        // the map.
        store.put(box.getId(), bd);
        updateStorage();
    }

    public synchronized void remove(Box box, Denomination denomination, int count) {
        remove(box.getId(), denomination, count);
    }

    public synchronized void remove(int boxId, Denomination denomination, int count) {
        // Validates the denomination and a positive count; too few notes throws
        // IllegalArgumentException before anything changes.
        check(denomination, count);
        BoxData bd = getBoxData(boxId);
        int cnt = bd.getCounts().getOrDefault(denomination, 0);
        if (cnt < count) {
            throw new IllegalArgumentException("Not enough denominations in the box. Required " + count + ", have " + cnt);
        }

        // Dropping the key at zero keeps an emptied box's map empty, which refill's feature-32
        // check and load-time pruning rely on; e.g. holding 5, removing 5 drops the key, removing
        // 3 leaves 2.
        if (cnt == count) {
            bd.getCounts().remove(denomination);
        } else {
            bd.getCounts().put(denomination, cnt - count);
        }
        store.put(boxId, bd);
        updateStorage();
    }

    /**
     * Entries are applied one by one to a copy of the counts. If a later entry has too few notes,
     * the stored counts are left as they were.
     */
    public synchronized void remove(int boxId, Map<Denomination, Integer> counts) {
        BoxData stored = getBoxData(boxId);
        BoxData bd = new BoxData(new HashMap<Denomination, Integer>(stored.getCounts()), stored.getLastEmpty(), stored.getLastRefill());
        for (Entry<Denomination, Integer> entry : counts.entrySet()) {
            int cnt = bd.getCounts().getOrDefault(entry.getKey(), 0);
            if (cnt < entry.getValue()) {
                throw new IllegalArgumentException("Not enough " + entry.getKey() + " in the box. Required " + entry.getValue() + ", have " + cnt);
            }

            if (cnt == entry.getValue()) {
                bd.getCounts().remove(entry.getKey());
            } else {
                bd.getCounts().put(entry.getKey(), cnt - entry.getValue());
            }
        }
        store.put(boxId, bd);
        updateStorage();
    }

    /**
     * Moves a DenominationSet built from the source box's current counts into the target box;
     * unlike transfer, it notifies no listeners.
     */
    public synchronized void fullTransfer(int fromBoxId, int toBoxId) {
        _transfer(fromBoxId, toBoxId, new DenominationSet(getBoxData(fromBoxId).getCounts()));
        updateStorage();
    }

    /**
     * Applies the transfers in list order, each seeing counts left by earlier ones; listeners run
     * only after all are applied in memory, and the write comes last.
     */
    public synchronized void transfer(List<Transfer> transfers) {
        for (Transfer t : transfers) {
            _transfer(t.getBoxFrom(), t.getBoxTo(), t.getCounts());
        }
        for (StoreListener sl : listeners) {
            sl.onTransfers(transfers);
        }
        updateStorage();
    }

    /**
     * Changes memory only. Callers persist the result with updateStorage. The counts are changed
     * in copies, so an entry with too few notes leaves both boxes as they were.
     */
    private void _transfer(int fromBoxId, int toBoxId, DenominationSet ds) {
        BoxData stored = getBoxData(fromBoxId);
        BoxData fromBox = new BoxData(new HashMap<Denomination, Integer>(stored.getCounts()), stored.getLastEmpty(), stored.getLastRefill());
        stored = getBoxData(toBoxId);
        BoxData toBox = fromBoxId == toBoxId ? fromBox
                : new BoxData(new HashMap<Denomination, Integer>(stored.getCounts()), stored.getLastEmpty(), stored.getLastRefill());

        // E.g. source {100: 5}, target {100: 1}, moving {100: 2} leaves both at {100: 3}; moving
        // all 5 removes the source key.
        for (Entry<Denomination, Integer> entry : ds.getCounts().entrySet()) {
            int countFrom = fromBox.getCounts().getOrDefault(entry.getKey(), 0);
            int countTo = toBox.getCounts().getOrDefault(entry.getKey(), 0);
            if (countFrom < entry.getValue()) {
                throw new IllegalArgumentException("Total count less zero. Box " + fromBoxId + ", " + entry.getKey() + ", count" + entry.getValue());
            }

            if (countFrom == entry.getValue()) {
                fromBox.getCounts().remove(entry.getKey());
            } else {
                fromBox.getCounts().put(entry.getKey(), countFrom - entry.getValue());
            }

            toBox.getCounts().put(entry.getKey(), entry.getValue() + countTo);
        }
        store.put(fromBoxId, fromBox);
        store.put(toBoxId, toBox);
    }

    /**
     * An unknown id yields a fresh BoxData not put in the map, so reads never add boxes.
     */
    private BoxData getBoxData(int boxId) {
        checkInit();
        BoxData data = store.get(boxId);
        return data == null ? new BoxData() : data;
    }

    private void checkInit() {
        if (store == null) {
            // read is handed a wrapper over an empty map; the map inside the wrapper it returns
            // becomes the store.
            store = objectIO.read(new StoreWrapper(new HashMap<Integer, BoxData>())).getStore();
            for (Iterator<Entry<Integer, BoxData>> it = store.entrySet().iterator(); it.hasNext();) {
                Entry<Integer, BoxData> e = it.next();
                BoxData bd = e.getValue();
                // Entries with no dates and no counts are dropped at load; removing through the
                // iterator avoids ConcurrentModificationException.
                if (bd.getLastEmpty() == null && bd.getLastRefill() == null && bd.getCounts().isEmpty()) {
                    it.remove();
                }
            }
        }
    }

    private void checkCounts(Map<Denomination, Integer> counts) {
        if (counts == null) {
            throw new NullPointerException("Counts");
        }
        for (Entry<Denomination, Integer> entry : counts.entrySet()) {
            check(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Count is an Integer so a null map value from refill is reported here instead of failing on
     * unboxing.
     */
    private void check(Denomination den, Integer count) {
        if (den == null) {
            throw new IllegalArgumentException("Denomination is null");
        }

        if (count == null) {
            throw new IllegalArgumentException("Count is null");
        }

        if (count <= 0) {
            throw new IllegalArgumentException("Count must be positive");
        }
    }

    /**
     * Writes the whole map on every change, not just the changed box.
     */
    private void updateStorage() {
        objectIO.write(new StoreWrapper(store));
    }
}
