/*
 * Loads the encashments for a chosen period from the injected Store and hands them to the view's
 * updateView. The Store is injected in the constructor, so updateView can be called right after
 * construction.
 */
package ru.torteza.pay.gui.encashment;

import java.util.List;

import javax.inject.Inject;

import ru.torteza.pay.app.BaseApplication;
import ru.torteza.pay.db.Store;

public class EncashmentController {

    @Inject
    Store store;

    private IEncashmentView encashmentView;

    public EncashmentController(IEncashmentView encashmentView) {
        this.encashmentView = encashmentView;
        BaseApplication.getComponentManager().inject(this);
    }

    /**
     * обновление вью все инкассации
     *
     * @param timePosition выбранный период
     */
    public void updateView(int timePosition) {
        // timePosition is passed through unchanged; Store.selectAllEncashments decides which
        // records belong to that period.
        List<EncashmentItem> cashItems = store.selectAllEncashments(timePosition);
        encashmentView.updateView(cashItems);
    }

}
