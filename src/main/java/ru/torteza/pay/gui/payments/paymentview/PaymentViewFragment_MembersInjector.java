/*
 * Dagger members injector for PaymentViewFragment: injectMembers takes one PointParams from the
 * provider and assigns it through the static helper. The fragment calls it from onCreateView,
 * before pointParams decides whether the repeat button shows.
 */
package ru.torteza.pay.gui.payments.paymentview;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.PointParams;

public final class PaymentViewFragment_MembersInjector implements MembersInjector<PaymentViewFragment> {
  private final Provider<PointParams> pointParamsProvider;

  public PaymentViewFragment_MembersInjector(Provider<PointParams> pointParamsProvider) {
    this.pointParamsProvider = pointParamsProvider;
  }

  public static MembersInjector<PaymentViewFragment> create(
      Provider<PointParams> pointParamsProvider) {
    return new PaymentViewFragment_MembersInjector(pointParamsProvider);
  }

  @Override
  public void injectMembers(PaymentViewFragment instance) {
    injectPointParams(instance, pointParamsProvider.get());
  }

  /**
   * Writes the field directly, which is why pointParams is package-visible rather than private.
   */
  public static void injectPointParams(PaymentViewFragment instance, PointParams pointParams) {
    instance.pointParams = pointParams;
  }
}
