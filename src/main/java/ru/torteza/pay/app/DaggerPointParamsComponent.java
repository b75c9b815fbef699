/*
 * Fills the PointParams field of the application's local HTTP listener and of four fragments
 * (balance, entry, payment and payment view) from a single PointParams held per component. Build
 * it through builder() or create(). The builder supplies a default PointParamsModule when none is
 * set, and initialize wraps the module's factory so that every inject call on the same component
 * receives the same instance.
 */
package ru.torteza.pay.app;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import ru.torteza.pay.gui.balance.BalanceFragment;
import ru.torteza.pay.gui.balance.BalanceFragment_MembersInjector;
import ru.torteza.pay.gui.common.EntryFragment;
import ru.torteza.pay.gui.common.EntryFragment_MembersInjector;
import ru.torteza.pay.gui.payments.PaymentFragment;
import ru.torteza.pay.gui.payments.PaymentFragment_MembersInjector;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewFragment;
import ru.torteza.pay.gui.payments.paymentview.PaymentViewFragment_MembersInjector;

public final class DaggerPointParamsComponent implements PointParamsComponent {
  /**
   * A memoizing provider: the first get() asks the module's factory, and later calls return that
   * same object.
   */
  private Provider<PointParams> providePointParamsProvider;

  private DaggerPointParamsComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(), using the default module.
   */
  public static PointParamsComponent create() {
    return new Builder().build();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // DoubleCheck.provider caches the first value under a lock, so even concurrent first calls
    // yield one PointParams for this component.
    this.providePointParamsProvider = DoubleCheck.provider(PointParamsModule_ProvidePointParamsFactory.create(builder.pointParamsModule));
  }

  @Override
  public void inject(BaseApplication.LocalHttpConnectorListener localHttpConnectorListener) {
    injectLocalHttpConnectorListener(localHttpConnectorListener);
  }

  @Override
  public void inject(BalanceFragment balanceFragment) {
    injectBalanceFragment(balanceFragment);
  }

  @Override
  public void inject(EntryFragment entryFragment) {
    injectEntryFragment(entryFragment);
  }

  @Override
  public void inject(PaymentFragment paymentFragment) {
    injectPaymentFragment(paymentFragment);
  }

  @Override
  public void inject(PaymentViewFragment paymentViewFragment) {
    injectPaymentViewFragment(paymentViewFragment);
  }

  /**
   * Each inject helper passes the shared PointParams to the target's members injector and returns
   * the instance it was given.
   */
  private BaseApplication.LocalHttpConnectorListener injectLocalHttpConnectorListener(BaseApplication.LocalHttpConnectorListener instance) {
    BaseApplication_LocalHttpConnectorListener_MembersInjector.injectPointParams(instance, providePointParamsProvider.get());
    return instance;
  }

  private BalanceFragment injectBalanceFragment(BalanceFragment instance) {
    BalanceFragment_MembersInjector.injectPointParams(instance, providePointParamsProvider.get());
    return instance;
  }

  private EntryFragment injectEntryFragment(EntryFragment instance) {
    EntryFragment_MembersInjector.injectPointParams(instance, providePointParamsProvider.get());
    return instance;
  }

  private PaymentFragment injectPaymentFragment(PaymentFragment instance) {
    PaymentFragment_MembersInjector.injectPointParams(instance, providePointParamsProvider.get());
    return instance;
  }

  private PaymentViewFragment injectPaymentViewFragment(PaymentViewFragment instance) {
    PaymentViewFragment_MembersInjector.injectPointParams(instance, providePointParamsProvider.get());
    return instance;
  }

  public static final class Builder {
    private PointParamsModule pointParamsModule;

    private Builder() {
    }

    /**
     * Without an explicit module, a new default PointParamsModule is used, so the component is
     * never built with a null module.
     */
    public PointParamsComponent build() {
      if (pointParamsModule == null) {
        this.pointParamsModule = new PointParamsModule();
      }
      return new DaggerPointParamsComponent(this);
    }

    public Builder pointParamsModule(PointParamsModule pointParamsModule) {
      // Rejects null at once, so a missing module shows up here rather than when the provider is
      // first used.
      this.pointParamsModule = Preconditions.checkNotNull(pointParamsModule);
      return this;
    }
  }
}
