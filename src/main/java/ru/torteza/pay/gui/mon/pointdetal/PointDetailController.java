/*
 * Holds the point being shown and starts command creation for it. The point is read once from the
 * fragment's arguments. sendCmd opens a dialog whose task reports back through a listener, and
 * that listener drives the view's progress indicator, command list and messages.
 */
package ru.torteza.pay.gui.mon.pointdetal;

import android.os.Bundle;
import android.widget.Toast;

import ru.torteza.pay.R;
import ru.torteza.pay.app.DialogHelper;
import ru.torteza.pay.tasks.UniversalTaskListener;

import slat.model.Command;
import slat.model.Point;

public class PointDetailController {

  private IPointDetailView view;
  private Point point;
  public static final String POINT_TAG = "point";

  public PointDetailController(IPointDetailView view, Bundle args) {
    this.view = view;
    if(args != null) {
      // Stays null when no arguments are given; the fragment checks getPoint and closes the screen
      // in that case.
      point = (Point) args.getSerializable(POINT_TAG);
    }
  }

  public Point getPoint() {
    return point;
  }

  public void sendCmd(){
    // Requires a non-null point, since its id is read here.
    DialogHelper.showCommandCreateDialog(view.getBaseFragmentActivity(),point.getId(),new CmdTaskListener());
  }

  private class CmdTaskListener implements UniversalTaskListener<Command> {

    @Override
    public void onStart() {
      // Each callback first checks that the fragment is still added, so results that arrive after
      // it has left the screen are ignored.
      if(view.isFragmentAdded()) {
        view.showProgress(true);
      }
    }

    @Override
    public void onResult(Command result) {
      if(view.isFragmentAdded()) {
        view.showProgress(false);

        view.addCommand(result);
        Toast.makeText(view.getBaseFragmentActivity(),
                       view.getBaseFragmentActivity().getString(R.string.cmd_add_success),
                       Toast.LENGTH_LONG).show();

      }
    }

    @Override
    public void onError(int errorCode) {
      if(view.isFragmentAdded()) {
        view.showProgress(false);
        DialogHelper.show(view.getBaseFragmentActivity(), errorCode);
      }
    }

    @Override
    public void onError(Exception ex) {
      if(view.isFragmentAdded()) {
        view.showProgress(false);
        DialogHelper.show(view.getBaseFragmentActivity(), view.getBaseFragmentActivity().getString(R.string.task_network_error), ex);
      }
    }
  }
}
