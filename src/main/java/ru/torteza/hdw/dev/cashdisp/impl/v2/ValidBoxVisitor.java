package ru.torteza.hdw.dev.cashdisp.impl.v2;

import java.util.Map;

import org.apache.log4j.Logger;

import ru.torteza.hardware.currency.Denomination;
import ru.torteza.hardware.currency.SumFormatter;
import ru.torteza.storage.cash.Box;
import ru.torteza.storage.cash.BoxVisitor;

/**
 * Filters the boxes visited by StoreUtils.walk, so subclasses only see usable dispensing boxes:
 * BoxInfo type 3, exactly one denomination, and reported as working by the driver. Only such a box
 * reaches onValidBox, with its denomination and count. Because onBox is final, subclasses cannot
 * skip these checks.
 */
abstract class ValidBoxVisitor implements BoxVisitor {
    private final BoxedCashDispenserDriver drv;
    private final Logger log;

    public ValidBoxVisitor(BoxedCashDispenserDriver drv, Logger log) {
        this.drv = drv;
        this.log = log;
    }

    public final void onBox(Box box) {
        if (box.getBoxInfo().getType() == 3) {
            log.info("Process box: " + box);
            Map<Denomination, Integer> counts = box.getCounts();

            // A box holding several denominations is logged as an error and skipped. An empty box
            // is skipped with an info line.
            if (counts.size() == 1) {
                if (drv.isBoxWorkingProperly(box.getId())) {
                    Map.Entry<Denomination, Integer> entry = counts.entrySet().iterator().next();

                    log.info("    Contains: " + SumFormatter.asStr(entry.getKey()) + ": " + entry.getValue());
                    onValidBox(box, entry.getKey(), entry.getValue());

                } else {
                    log.info("    Falty box, skip");
                }
            } else if (counts.size() > 1) {
                // Жесткая ошибка
                log.error("    Wrong box counten. Only one nominal may be present");
            } else {
                log.info("    Empty box, skip");
            }
        }
    }

    protected abstract void onValidBox(Box box, Denomination den, int count);

}
