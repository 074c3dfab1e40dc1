/*
 * Wires presenters into three UI classes: the edit-geofence-devices fragment, the
 * rename-geofence-device dialog and the account fragment. The Factory rejects a null Dependencies
 * object, and the constructor stores it and runs initialize() before any inject call can happen.
 * Each inject overload delegates to a private method that writes one field through the matching
 * members injector. The edit presenter is built from five interactors read from Dependencies. The
 * account presenter uses a statically obtained provider. The rename dialog receives a presenter
 * factory that initialize() sets up once per component.
 */
package com.lansalor.privacycenter.di.component;

import com.lansalor.privacycenter.ui.fragments.account.AccountFragment;
import com.lansalor.privacycenter.ui.fragments.account.AccountFragment_MembersInjector;
import com.lansalor.privacycenter.ui.fragments.account.AccountPresenter;
import com.lansalor.privacycenter.ui.fragments.geofence.EditGeofenceDevicesFragment;
import com.lansalor.privacycenter.ui.fragments.geofence.EditGeofenceDevicesFragment_MembersInjector;
import com.lansalor.privacycenter.ui.fragments.geofence.EditGeofenceDevicesPresenter;
import com.lansalor.privacycenter.ui.fragments.geofence.rename.RenameGeofenceDeviceDialog;
import com.lansalor.privacycenter.ui.fragments.geofence.rename.RenameGeofenceDeviceDialog_MembersInjector;
import com.lansalor.privacycenter.ui.fragments.geofence.rename.RenameGeofenceDevicePresenter;
import com.lansalor.privacycenter.ui.fragments.geofence.rename.RenameGeofenceDevicePresenter_Factory;
import com.lansalor.privacycenter.ui.fragments.geofence.rename.RenameGeofenceDevicePresenter_Factory_Impl;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPrivacyCenterUiPublicComponentInternal {
  private DaggerPrivacyCenterUiPublicComponentInternal() {
  }

  public static PrivacyCenterUiPublicComponentInternal.Factory factory() {
    return new Factory();
  }

  private static final class PrivacyCenterUiPublicComponentInternalImpl implements PrivacyCenterUiPublicComponentInternal {
    private final Dependencies dependencies;

    private final PrivacyCenterUiPublicComponentInternalImpl privacyCenterUiPublicComponentInternalImpl = this;

    /**
     * Set once in initialize(). Each rename-dialog injection calls get() on it.
     */
    private Provider<RenameGeofenceDevicePresenter.Factory> factoryProvider;

    /**
     * The presenter factory that factoryProvider wraps. It must exist before the wrapper is
     * created.
     */
    private RenameGeofenceDevicePresenter_Factory renameGeofenceDevicePresenterProvider;

    private PrivacyCenterUiPublicComponentInternalImpl(Dependencies dependencies) {

      this.dependencies = dependencies;
      // This must run in the constructor: without it factoryProvider stays null and injecting a
      // RenameGeofenceDeviceDialog would throw a NullPointerException.
      initialize(dependencies);
    }

    /**
     * Builds a new presenter on every call, so each fragment injection gets its own instance. The
     * interactors are read from dependencies in constructor order: all devices, rename, delete,
     * current device id, user names. If any of them returns null, a NullPointerException is thrown
     * at injection time.
     */
    private EditGeofenceDevicesPresenter editGeofenceDevicesPresenter() {
      return new EditGeofenceDevicesPresenter(Preconditions.checkNotNullFromComponent(dependencies.getGetAllGeofenceDevicesInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getRenameUserGeofenceDeviceInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getDeleteGeofenceDeviceInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getGetCurrentGeofenceDeviceIdInteractor()), Preconditions.checkNotNullFromComponent(dependencies.getGetUserNamesInteractor()));
    }

    private AccountPresenter accountPresenter() {
      // The data provider comes from a static call, not from the Dependencies object.
      return new AccountPresenter(DeprecatedModule_Companion_ProvideFactory.provide());
    }

    private void initialize(final Dependencies dependencies) {
      // The order matters, because the wrapper on the next line is created from this factory.
      this.renameGeofenceDevicePresenterProvider = RenameGeofenceDevicePresenter_Factory.create();
      this.factoryProvider = RenameGeofenceDevicePresenter_Factory_Impl.create(renameGeofenceDevicePresenterProvider);
    }

    @Override
    public void inject(EditGeofenceDevicesFragment fragment) {
      injectEditGeofenceDevicesFragment(fragment);
    }

    @Override
    public void inject(RenameGeofenceDeviceDialog dialog) {
      injectRenameGeofenceDeviceDialog(dialog);
    }

    @Override
    public void inject(AccountFragment accountFragment) {
      injectAccountFragment(accountFragment);
    }

    private EditGeofenceDevicesFragment injectEditGeofenceDevicesFragment(
        EditGeofenceDevicesFragment instance) {
      // The fragment gets a new presenter from editGeofenceDevicesPresenter() on each injection.
      EditGeofenceDevicesFragment_MembersInjector.injectInjectedPresenter(instance, editGeofenceDevicesPresenter());
      return instance;
    }

    private RenameGeofenceDeviceDialog injectRenameGeofenceDeviceDialog(
        RenameGeofenceDeviceDialog instance) {
      // The dialog receives a presenter factory rather than a finished presenter.
      RenameGeofenceDeviceDialog_MembersInjector.injectPresenterFactory(instance, factoryProvider.get());
      return instance;
    }

    private AccountFragment injectAccountFragment(AccountFragment instance) {
      AccountFragment_MembersInjector.injectInjectedPresenter(instance, accountPresenter());
      return instance;
    }
  }

  private static final class Factory implements PrivacyCenterUiPublicComponentInternal.Factory {
    @Override
    public PrivacyCenterUiPublicComponentInternal create(
        PrivacyCenterUiPublicComponentInternal.Dependencies dependencies) {
      // A null Dependencies object fails here, before the component is built.
      Preconditions.checkNotNull(dependencies);
      return new PrivacyCenterUiPublicComponentInternalImpl(dependencies);
    }
  }
}
