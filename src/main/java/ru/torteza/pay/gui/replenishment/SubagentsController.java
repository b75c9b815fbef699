/*
 * Coordinates loading of the screen's two lists: subagents come through loader 1001 and transfers
 * through loader 1002. Each loader is wrapped in a UniversalLoaderCallback whose listener stores
 * the result in a SubagentsModel and pushes it to the ISubagentsView. The update methods show
 * cached model data when it exists and otherwise start the loader. The constructor takes a model
 * from saved state under SUBAGENTS_MODEL when one is present, and otherwise starts empty. The last
 * requested transfer direction is kept in lastDirection and written to the outgoing Bundle.
 */
package ru.torteza.pay.gui.replenishment;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.loaders.BaseLoaderListener;
import ru.torteza.pay.loaders.LoaderUtils;
import ru.torteza.pay.loaders.UniversalLoaderCallback;

import slat.model.Subagent;
import slat.model.Transfer;

public class SubagentsController {
    /**
     * Bundle key for the transfer direction. It is used in saved state and also as the argument
     * handed to the transfer loader.
     */
    public static final String TRANSFERS_LOADER_TAG = "transfer_loader";

    private SubagentsModel model;
    private ISubagentsView view;
    /**
     * Direction last requested, counted from 1, because getSelectedIndex subtracts one to get a
     * list position.
     */
    private int lastDirection;

    private UniversalLoaderCallback subLoader;
    private UniversalLoaderCallback transferLoader;
    private SubagentsBaseLoaderListener subListener;
    private TransferBaseLoaderListener transferListener;

    public SubagentsController(ISubagentsView view, Bundle savedInstanceState) {
        this.view = view;
        if (savedInstanceState != null)
            model = savedInstanceState.getParcelable(SubagentsModel.SUBAGENTS_MODEL);
        if (model == null)
            model = new SubagentsModel();

        subListener = new SubagentsBaseLoaderListener(view.getBaseFragment(), "");
        subLoader = new UniversalLoaderCallback(savedInstanceState, subListener, 1001);


        boolean isLoaderRun;
        // This is evaluated before the Bundle is replaced below. It is true only on a fresh start
        // while loader 1002 is already running, and in that case the loader is handed the default
        // parameters again.
        isLoaderRun = LoaderUtils.isLoaderRun(view.getBaseFragmentActivity(), 1002) && savedInstanceState == null;
        // Without saved state, a new Bundle holding DIRECTION_SEND is built so the lines below can
        // read a direction. A saved state that lacks the key makes getInt return 0.
        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
            savedInstanceState.putInt(TRANSFERS_LOADER_TAG, SubagentsActivity.DIRECTION_SEND);
        }

        lastDirection = savedInstanceState.getInt(TRANSFERS_LOADER_TAG);
        transferListener = new TransferBaseLoaderListener(view.getBaseFragment(), savedInstanceState.getInt(TRANSFERS_LOADER_TAG));
        transferLoader = new UniversalLoaderCallback(savedInstanceState, transferListener, 1002);
        if (isLoaderRun)
            transferLoader.updateLoaderParams(savedInstanceState);
    }

    /**
     * Сохраняет текущее направление трансферов
     */
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putInt(TRANSFERS_LOADER_TAG, lastDirection);
        }
    }

    /**
     * @return index выбраной позиции в списке трансфера
     */
    public int getSelectedIndex() {
        // Converts the 1-based direction into a 0-based list position; for example, DIRECTION_SEND
        // 1 gives index 0.
        return lastDirection - 1;
    }

    /**
     * Обновление списка субагентов
     * @param params параметры поиска
     * @param forse признак принудительной загрузки
     */
    public void updateSubagent(String params, boolean forse) {
        // The search text is stored on the listener first, so a load that finishes later passes
        // the newest text to the view.
        subListener.setSearchParam(params);
        // A load starts when forced or when nothing is cached. An empty cached list also starts
        // one, so an empty result is fetched again on every call.
        if (forse || model.getSubagentItems() == null || model.getSubagentItems().isEmpty()) {
            this.subLoader.forceLoad();
        } else {
            view.updateSubagentView(model.getSubagentItems(), params);
        }
    }

    /**
     * Обновление списка трансфера
     * @param direction хранит направление вкладки для того, чтобы отображать его в адаптере
     * @param forse признак принудительной загрузки
     */
    public void updateTransfer(int direction, boolean forse) {
        // The direction is recorded before any loading, so saved state and getSelectedIndex
        // reflect the requested direction even if the load fails.
        lastDirection = direction;

        // The listener needs the direction before the result arrives, because updateData stores
        // the result under it.
        transferListener.setDirection(direction);
        // The model keeps transfers for one direction only, so switching direction finds null here
        // and reloads.
        if (forse || model.getTransferItems(direction) == null || model.getTransferItems(direction).isEmpty()) {
            Bundle args = new Bundle();
            args.putInt(SubagentsController.TRANSFERS_LOADER_TAG, direction);

            // Hands the direction to loader 1002 as its arguments.
            transferLoader.updateLoaderParams(args);
        } else {
            view.updateTransferView(model.getTransferItems(direction), direction);
        }
    }

    /**
     * Receives transfer results from loader 1002 and stores them in the model under the direction
     * currently set.
     */
    private class TransferBaseLoaderListener extends BaseLoaderListener {
        private int direction;

        public TransferBaseLoaderListener(BaseFragment fragment, int direction) {
            super(fragment);
            this.direction = direction;
            Logger.i(">>> set direction = " + direction);
        }

        /**
         * Устанавливает текущее направление трансферов
         */
        public void setDirection(int direction) {
            Logger.i("->> set direction = " + direction);
            this.direction = direction;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void updateData(Object data) {
            Logger.i(">> update data, param = " + direction);
            model.setTransferItems((List<Transfer>) data, direction);
            view.updateTransferView(model.getTransferItems(direction), direction);
        }

        @Override
        public void onError() {
            // On failure, the view gets an empty transfer list for the current direction, and then
            // loader 1002 is killed.
            view.updateTransferView(new ArrayList<Transfer>(), direction);
            LoaderUtils.killLoader(view.getBaseFragmentActivity(), 1002);
        }
    }

    /**
     * Receives subagent results from loader 1001. The full list is stored, and the search text is
     * only passed on for the adapter to apply.
     */
    private class SubagentsBaseLoaderListener extends BaseLoaderListener {
        private String searchParam = "";

        public SubagentsBaseLoaderListener(BaseFragment fragment, String searchString) {
            super(fragment);
            this.searchParam = searchString;
        }

        /**
         * Устанавливает текущую строку поиска
         */
        public void setSearchParam(String searchParam) {
            this.searchParam = searchParam;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void updateData(Object data) {
            model.setSubagentItems((List<Subagent>) data);
            view.updateSubagentView(model.getSubagentItems(), searchParam);
        }

        @Override
        public void onError() {
            // On failure, the view gets an empty list with an empty search text, and then loader
            // 1001 is killed.
            view.updateSubagentView(new ArrayList<Subagent>(), "");
            LoaderUtils.killLoader(view.getBaseFragmentActivity(), 1001);
        }
    }
}
