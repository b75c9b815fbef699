/*
 * Lets the controller push loaded subagent and transfer lists into the screen, and reach the
 * hosting fragment and activity for loaders and navigation.
 */
package ru.torteza.pay.gui.replenishment;

import java.util.List;

import ru.torteza.pay.gui.BaseFragment;
import ru.torteza.pay.gui.BaseFragmentActivity;

import slat.model.Subagent;
import slat.model.Transfer;

public interface ISubagentsView {

    void updateTransferView(List<Transfer> list, int direction);

    void updateSubagentView(List<Subagent> list, String param);

    boolean isFragmentAdded();

    BaseFragment getBaseFragment();

    BaseFragmentActivity getBaseFragmentActivity();
}
