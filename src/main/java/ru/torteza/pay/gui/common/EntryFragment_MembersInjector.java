/*
 * Dagger members injector for EntryFragment. It holds a PointParams provider and, on
 * injectMembers, takes one instance from it and assigns it to the fragment's package-visible
 * pointParams field.
 */
package ru.torteza.pay.gui.common;

import dagger.MembersInjector;

import javax.inject.Provider;

import ru.torteza.pay.app.PointParams;

public final class EntryFragment_MembersInjector implements MembersInjector<EntryFragment> {
  private final Provider<PointParams> pointParamsProvider;

  public EntryFragment_MembersInjector(Provider<PointParams> pointParamsProvider) {
    this.pointParamsProvider = pointParamsProvider;
  }

  public static MembersInjector<EntryFragment> create(Provider<PointParams> pointParamsProvider) {
    return new EntryFragment_MembersInjector(pointParamsProvider);
  }

  @Override
  public void injectMembers(EntryFragment instance) {
    injectPointParams(instance, pointParamsProvider.get());
  }

  /**
   * Writes the given value straight into the field.
   */
  public static void injectPointParams(EntryFragment instance, PointParams pointParams) {
    instance.pointParams = pointParams;
  }
}
