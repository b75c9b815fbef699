/*
 * Dagger subcomponent that injects the server connection into the listed loader and tasks. It uses
 * ConnectorDataModule for the inputs and ConnectorModule for the Connector itself. Under
 * DataScope, one Connector is built per component and shared by everything it injects.
 */
package ru.torteza.pay.srv;

import dagger.Subcomponent;

import ru.torteza.pay.app.scopes.DataScope;
import ru.torteza.pay.gui.common.registration.RegistrationStateTask;
import ru.torteza.pay.gui.common.registration.RegistrationTask;
import ru.torteza.pay.gui.mon.collections.detals.DetailsTask;
import ru.torteza.pay.gui.mon.command.CreateCommandTask;
import ru.torteza.pay.gui.mon.reports.PointAndAgentListsTask;
import ru.torteza.pay.gui.mon.reports.account.flow.LoadAccountFlowTask;
import ru.torteza.pay.gui.mon.reports.dealer.fee.LoadDealerFeeTask;
import ru.torteza.pay.gui.mon.reports.transactions.LockUnlockTask;
import ru.torteza.pay.gui.mon.reports.transactions.SearchMonPayItemTask;
import ru.torteza.pay.gui.reports.ReportsTask;
import ru.torteza.pay.loaders.UniversalLoader;
import ru.torteza.pay.tasks.CheckMarketAppVersionTask;
import ru.torteza.pay.tasks.PingTask;

/**
 * Server access without the database graph, for the monitoring mode.
 */
@DataScope
@Subcomponent(modules = {ConnectorDataModule.class, ConnectorModule.class})
public interface ConnectorComponent {
    // Each inject fills the injected members of the given object. A type not listed here gets
    // nothing from this component.
    void inject(UniversalLoader loader);
    void inject(CheckMarketAppVersionTask task);
    void inject(CreateCommandTask task);
    void inject(DetailsTask task);
    void inject(LoadAccountFlowTask task);
    void inject(LoadDealerFeeTask task);
    void inject(SearchMonPayItemTask task);
    void inject(LockUnlockTask task);
    void inject(PingTask task);
    void inject(PointAndAgentListsTask task);
    void inject(RegistrationStateTask task);
    void inject(RegistrationTask task);
    void inject(ReportsTask task);

    // ConnectorDataModule must be given before build(), because it has no no-argument constructor
    // for Dagger to call. ConnectorModule may be left out, and Dagger then makes it.
    @Subcomponent.Builder
    interface Builder {
        Builder connectorDataModule(ConnectorDataModule module);
        Builder connectorModule(ConnectorModule module);
        ConnectorComponent build();
    }
}
