/*
 * Mediates between the monitoring screen and its data. It restores or creates a parcelable
 * MonitoringModel, starts a loader for a point snapshot when none is cached, and pushes filtered
 * points to the view. The points shown are the snapshot's points filtered by a problem flag taken
 * from the selected condition. The search text and check flag are sent along with them. Sending a
 * command opens a dialog, and its task callbacks update progress, append the new command to the
 * selected point, or show errors.
 */
package ru.torteza.pay.gui.mon.monitoring;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.app.Logger;
import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.loaders.BaseLoaderListener;
import ru.torteza.pay.loaders.LoaderUtils;
import ru.torteza.pay.loaders.UniversalLoaderCallback;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.Command;
import slat.model.Point;
import slat.model.Snapshot;

public class MonitoringController implements CompoundButton.OnCheckedChangeListener {
    public static final String MONITORING_LOADER_TAG = "monitoring_loader";
    private Bundle args;
    private IMonitoringView view;
    private MonitoringModel model;
    private MonitoringLoaderListener monListener;
    private UniversalLoaderCallback monLoader;

    public MonitoringController(IMonitoringView view, Bundle savedInstance) {
        this.view = view;
        // The saved-state bundle doubles as the loader's argument bundle.
        this.args = savedInstance;
        if (null != args)
            model = args.getParcelable("monitoring_model");
        if (null == model)
            model = new MonitoringModel();
        if (null == args)
            args = new Bundle();
        // The show_subagent preference string, "false" by default, is handed to the loader under
        // this key.
        args.putString(MONITORING_LOADER_TAG,
                PreferenceManager.getDefaultSharedPreferences(view.getBaseFragmentActivity()).
                        getString("show_subagent","false"));
        this.monListener = new MonitoringLoaderListener(view.getBaseFragment());
        //загрузим только, если нет данных
        if (null == model.getSnapshot() || null == model.getSnapshot().getPoints() ||
                model.getSnapshot().getPoints().isEmpty()) {
            createMonLoader();
        }
    }

    public void forceUpdate() {
        createMonLoader();
        // createMonLoader makes sure a loader exists, because the constructor skips it when cached
        // data is present.
        monLoader.forceLoad();
    }

    private void createMonLoader() {
        // Id 2002 is the same id that onError later passes to killLoader.
        if (null == monLoader)
            monLoader = new UniversalLoaderCallback(args, monListener, 2002);
    }

    /**
     * Maps the selected condition name to a problem bitmask. For example, a position whose mapping
     * entry is "network" yields 4, and "all" yields -1.
     */
    private int getProblemFlag() {
        String[] conditions = view.getBaseFragmentActivity().getResources().getStringArray(R.array.monitoring_condition_mapping);
        String condition = conditions[model.getItemPosition()];
        Logger.i("getProblemFlag "+model.getItemPosition()+" "+condition);
        int problemFlag = 0;
        if ("all".equals(condition)) {
            problemFlag = -1;
        }
        else if ("printer".equals(condition)) {
            problemFlag = 1;
        }
        else if ("cashacceptor".equals(condition)) {
            problemFlag = 2;
        }
        else if ("network".equals(condition)) {
            problemFlag = 4;
        }
        else if ("idle".equals(condition)) {
            problemFlag = 8;
        }
        else if ("cashbox".equals(condition)) {
            problemFlag = 16;
        }
        else if ("daylimit".equals(condition)) {
            problemFlag = 64;
        }
        // A condition name that matches none of the cases yields -2.
        if (problemFlag == 0) problemFlag = -2;

        return problemFlag;
    }

    public void setSearchParam(String s) {
        model.setSearchParam(s);
    }

    public String getSearchParam() {
        return model.getSearchParam();
    }

    public int getItemPosition() {
        return model.getItemPosition();
    }

    public void setItemPosition(int itemPosition) {
        model.setItemPosition(itemPosition);
    }

    public boolean isCheck() {
        return model.getCheck() == 1;
    }

    public int getCheck() {
        return model.getCheck();
    }

    public void setCheck(boolean check) {
        // The check state is stored as 1 for true and 2 for false, and isCheck treats only 1 as
        // true.
        model.setCheck(check?1:2);
    }

    public void  onSaveInstanceState (Bundle outState) {
        if (null != outState)
            outState.putParcelable("monitoring_model", model);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        setCheck(isChecked);
        // Toggling re-filters the cached snapshot without starting a new load.
        view.updateView(getPoints(), getSearchParam(), getCheck());
    }

    public Snapshot getSnapshot() {
        return model.getSnapshot();
    }

    public List<Point> getPoints() {
        return (null == model.getSnapshot() || null == model.getSnapshot().getPoints()) ?
                new ArrayList<Point>() :
                model.getSnapshot().getPointsByProblem(getProblemFlag());
    }

    public void sendCmd(Point point) {
        // The point is remembered so that onResult can append the created command to it once the
        // dialog's task finishes.
        model.setCurrentPoint(point);
        DialogHelper.showCommandCreateDialog(view.getBaseFragmentActivity(), model.getCurrentPoint().getId(),
                new CmdTaskListener());
    }

    private class CmdTaskListener implements UniversalTaskListener<Command> {
        @Override
        public void onStart() {
            // Each callback first checks that the fragment is still added, so results that arrive
            // after it is detached do not touch the UI.
            if (view.isFragmentAdded())
                view.showProgress(true);
        }

        @Override
        public void onResult(Command result) {
            if (view.isFragmentAdded()) {
                view.showProgress(false);
                // The command is added only to the in-memory point held by the model.
                model.getCurrentPoint().getCommandList().add(result);
                Toast.makeText(view.getBaseFragmentActivity(),
                        view.getBaseFragmentActivity().getString(R.string.cmd_add_success),
                        Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onError(int errorCode) {
            if (view.isFragmentAdded()) {
                view.showProgress(false);
                DialogHelper.show(view.getBaseFragmentActivity(), errorCode);
            }
        }

        @Override
        public void onError(Exception ex) {
            if (view.isFragmentAdded()) {
                view.showProgress(false);
                DialogHelper.show(view.getBaseFragmentActivity(),
                        view.getBaseFragmentActivity().getString(R.string.task_network_error),
                        ex);
            }
        }
    }

    private class MonitoringLoaderListener extends BaseLoaderListener {

        public MonitoringLoaderListener(BaseFragment fragment) {
            super(fragment);
        }

        @Override
        public void updateData(Object data) {
            // The loader's data is expected to be a Snapshot. Storing it in the model lets it
            // survive through onSaveInstanceState.
            model.setSnapshot((Snapshot) data);
            view.updateView(getPoints(), model.getSearchParam(), getCheck());
        }

        @Override
        public void onError() {
            // After showing the error state, the loader with id 2002 is destroyed.
            view.errorView(true);
            //kill loader
            LoaderUtils.killLoader(view.getBaseFragmentActivity(), 2002);
        }
    }

}
