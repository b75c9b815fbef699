/*
 * Sets the Connector field of a VerifyPaymentDataTask: injectMembers takes a value from the
 * provider on each call and assigns it through injectConn, which writes the package-visible conn
 * field directly.
 */
package ru.torteza.pay.tasks;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.srv.Connector;

public final class VerifyPaymentDataTask_MembersInjector implements MembersInjector<VerifyPaymentDataTask> {
  private final Provider<Connector> connProvider;

  public VerifyPaymentDataTask_MembersInjector(Provider<Connector> connProvider) {  
    this.connProvider = connProvider;
  }

  public static MembersInjector<VerifyPaymentDataTask> create(Provider<Connector> connProvider) {  
      return new VerifyPaymentDataTask_MembersInjector(connProvider);
  }

  @Override
  public void injectMembers(VerifyPaymentDataTask instance) {  
    injectConn(instance, connProvider.get());
  }

  /**
   * Must live in the same package because conn has default access.
   */
  public static void injectConn(VerifyPaymentDataTask instance, Connector conn) {  
    instance.conn = conn;
  }
}
