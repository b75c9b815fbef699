/*
 * Sets the package-private queueAgent field of a PreferencesController from a Provider of
 * QueueAgent. create wraps a provider in a new injector. injectMembers asks that provider for a
 * QueueAgent on every call and hands it to injectQueueAgent, which assigns it directly without a
 * null check.
 */
package ru.torteza.pay.gui.common.preferences;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.queue.QueueAgent;

public final class PreferencesController_MembersInjector implements MembersInjector<PreferencesController> {
  private final Provider<QueueAgent> queueAgentProvider;

  public PreferencesController_MembersInjector(Provider<QueueAgent> queueAgentProvider) {
    this.queueAgentProvider = queueAgentProvider;
  }

  public static MembersInjector<PreferencesController> create(Provider<QueueAgent> queueAgentProvider) {
    return new PreferencesController_MembersInjector(queueAgentProvider);
  }

  @Override
  public void injectMembers(PreferencesController instance) {
    injectQueueAgent(instance, queueAgentProvider.get());
  }

  public static void injectQueueAgent(PreferencesController instance, QueueAgent queueAgent) {
    instance.queueAgent = queueAgent;
  }
}
