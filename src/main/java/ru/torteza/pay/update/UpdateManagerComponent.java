/*
 * Dagger subcomponent in the update scope that builds UpdateManagerModule's bindings and injects
 * them into QueueAgent, BaseMenuFragment and EntryController; its builder takes no arguments.
 */
package ru.torteza.pay.update;

import dagger.Subcomponent;

import ru.torteza.pay.app.queue.QueueAgent;
import ru.torteza.pay.app.scopes.UpdateScope;
import ru.torteza.pay.gui.common.EntryController;
import ru.torteza.pay.gui.menu.BaseMenuFragment;

@UpdateScope
@Subcomponent(modules = UpdateManagerModule.class)
public interface UpdateManagerComponent {

    @Subcomponent.Builder
    interface Builder {
        UpdateManagerComponent build();
    }

    void inject(QueueAgent queueAgent);
    void inject(BaseMenuFragment baseMenuFragment);
    void inject(EntryController target);

}
