/*
 * Fills BalanceFragment's pointParams field from a Provider. injectMembers asks the provider for
 * one PointParams per call and hands it to the static setter. The setter writes the field
 * directly, so the field must stay non-private and in this package.
 */
package ru.torteza.pay.gui.balance;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.PointParams;

public final class BalanceFragment_MembersInjector implements MembersInjector<BalanceFragment> {
  private final Provider<PointParams> pointParamsProvider;

  public BalanceFragment_MembersInjector(Provider<PointParams> pointParamsProvider) {  
    this.pointParamsProvider = pointParamsProvider;
  }

  public static MembersInjector<BalanceFragment> create(Provider<PointParams> pointParamsProvider) {
      return new BalanceFragment_MembersInjector(pointParamsProvider);
  }

  @Override
  public void injectMembers(BalanceFragment instance) {
    injectPointParams(instance, pointParamsProvider.get());
  }

  public static void injectPointParams(BalanceFragment instance, PointParams pointParams) {
    instance.pointParams = pointParams;
  }
}
