/*
 * Dagger members injector that sets the pointParams field of a PaymentFragment, asking its
 * provider for a value on each injectMembers call.
 */
package ru.torteza.pay.gui.payments;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.PointParams;

public final class PaymentFragment_MembersInjector implements MembersInjector<PaymentFragment> {
  private final Provider<PointParams> pointParamsProvider;

  public PaymentFragment_MembersInjector(Provider<PointParams> pointParamsProvider) {  
    this.pointParamsProvider = pointParamsProvider;
  }

  public static MembersInjector<PaymentFragment> create(Provider<PointParams> pointParamsProvider) {  
      return new PaymentFragment_MembersInjector(pointParamsProvider);
  }

  @Override
  public void injectMembers(PaymentFragment instance) {
    injectPointParams(instance, pointParamsProvider.get());
  }

  /**
   * Assigns the field directly, so pointParams in PaymentFragment must not be private.
   */
  public static void injectPointParams(PaymentFragment instance, PointParams pointParams) {
    instance.pointParams = pointParams;
  }
}
