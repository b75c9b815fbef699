/*
 * Fills the pointParams field of a LocalHttpConnectorListener from a PointParams provider;
 * injectMembers fetches one value per call via get() and assigns it through injectPointParams,
 * which can also be called directly with a ready value.
 */
package ru.torteza.pay.app;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseApplication_LocalHttpConnectorListener_MembersInjector implements MembersInjector<BaseApplication.LocalHttpConnectorListener> {
  private final Provider<PointParams> pointParamsProvider;

  public BaseApplication_LocalHttpConnectorListener_MembersInjector(
      Provider<PointParams> pointParamsProvider) {  
    this.pointParamsProvider = pointParamsProvider;
  }

  public static MembersInjector<BaseApplication.LocalHttpConnectorListener> create(
      Provider<PointParams> pointParamsProvider) {  
      return new BaseApplication_LocalHttpConnectorListener_MembersInjector(pointParamsProvider);
  }

  @Override
  public void injectMembers(BaseApplication.LocalHttpConnectorListener instance) {  
    injectPointParams(instance, pointParamsProvider.get());
  }

  /**
   * Writes the field directly, which requires pointParams to be non-private in the listener.
   */
  public static void injectPointParams(
      BaseApplication.LocalHttpConnectorListener instance, PointParams pointParams) {  
    instance.pointParams = pointParams;
  }
}
