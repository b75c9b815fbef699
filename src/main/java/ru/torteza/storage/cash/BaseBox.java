/*
 * Cash box that keeps its own id, BoxInfo, physical box and producer but holds no contents. Every
 * count, refill, empty and date query is passed to the shared InternalStorage with the box itself
 * as the key. refill and empty are allowed only when the BoxInfo feature mask has the matching
 * bit, and the supported denominations come from the Producer.
 */
package ru.torteza.storage.cash;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import ru.torteza.hardware.currency.Denomination;

/**
 * BaseBox также хранит:
 * - информацию о физическом боксе
 * - информацию об устройствах, которые производят наполнение бокса
 * Сеттеров для этой информации не предусмотрено
 */
public class BaseBox implements Box{
    private final int boxId;
    private final BoxInfo boxInfo;
    private final InternalStorage storage;
    private final PhysicalBox physicalBox;
    private final Producer producer;

    public BaseBox(int boxId, BoxInfo boxInfo, InternalStorage storage) {
        // No physical box is attached; the physical box is the only field the constructors allow
        // to be null.
        this(boxId, boxInfo, storage,  null);
    }

    public BaseBox(int boxId, BoxInfo boxInfo, InternalStorage storage, PhysicalBox physicalBox) {
        // A VoidProducer stands in when no producer is given, so getSupportedDenominations never
        // dereferences null.
        this(boxId, boxInfo, storage,  physicalBox, new VoidProducer());
    }

    public BaseBox(int boxId, BoxInfo boxInfo, InternalStorage storage, PhysicalBox physicalBox, Producer producer) {
        if(boxInfo == null) {
            throw new NullPointerException("BoxInfo is null");
        }
        if(storage == null) {
            throw new NullPointerException("StoreCore is null");
        }
        if(producer == null){
            throw new NullPointerException("Producer is null");
        }

        this.boxId = boxId;
        this.boxInfo = boxInfo;
        this.storage = storage;
        this.physicalBox = physicalBox;
        this.producer = producer;
    }

    @Override
    public int getId() {
        return boxId;
    }

    @Override
    public BoxInfo getBoxInfo() {
        return boxInfo;
    }

    @Override
    public Map<Denomination, Integer> getCounts() {
        return storage.getCounts(this);
    }

    @Override
    public void refill(Denomination den, int count) throws WrongOperationException {
        // A single denomination is wrapped in a one-entry map so that both refill forms share the
        // feature check.
        Map<Denomination, Integer> counts = new HashMap<Denomination, Integer>();
        counts.put(den, count);
        refill(counts);
    }

    @Override
    public void refill(Map<Denomination, Integer> counts) throws WrongOperationException{
        // Tests bit 0x02 of the feature mask; a box built with features 0x01 can be emptied but
        // not refilled.
        if(!getBoxInfo().isFeatureSupport(BoxInfo.FEATURE_CAN_REFILL)){
            throw new WrongOperationException("Operation is not supported");
        }
        storage.refill(this, counts);
    }

    @Override
    public Date getLastRefill() {
        return storage.getLastRefill(this);
    }

    @Override
    public Collection empty() throws WrongOperationException {
        if(!getBoxInfo().isFeatureSupport(BoxInfo.FEATURE_CAN_EMPTY)){
            throw new WrongOperationException("Operation is not supported");
        }
        return storage.clear(this);
    }

    @Override
    public Date getLastEmpty() {
        return storage.getLastEmpty(this);
    }

    @Override
    public String toString() {
        return "BaseBox{" +
                "boxId=" + boxId +
                ", boxInfo=" + boxInfo +
                '}';
    }

    @Override
    public PhysicalBox getPhysicalBox() {
        return physicalBox;
    }

    @Override
    public boolean isEmpty() {
        // A box counts as empty when storage has no entries or every count is zero or less. For
        // example, {A:0, B:3} is not empty, while {A:0} is.
        boolean empty = true;
        Map<Denomination, Integer> content = storage.getCounts(this);
        if(!content.isEmpty()){
            for(Integer cnt : content.values()){
                if(cnt > 0){
                    empty = false;
                    break;
                }
            }
        }
        return empty;
    }

    @Override
    public Set<Denomination> getSupportedDenominations() {
        return producer.getDenominations();
    }
}
