/*
 * Dagger component that injects a BLEDeviceManager into five fragments. factory() returns a
 * Factory whose create checks the Dependencies object for null and wraps it in
 * BLEUiInternalComponentImpl, the class that performs the injection. Each public inject overload
 * forwards to a private helper that asks dependencies.getBleDeviceManager() for the manager and
 * hands it to the fragment's static member-injector method. The component holds no manager of its
 * own, so every inject call asks the Dependencies again and gets whatever they return at that
 * moment.
 */
package com.lansalor.app.setup.essential2.di.component;

import com.lansalor.app.dashboard.DashboardFragment;
import com.lansalor.app.dashboard.DashboardFragment_MembersInjector;
import com.lansalor.app.setup.bridge.SetupBluetoothFragment;
import com.lansalor.app.setup.bridge.SetupBluetoothFragment_MembersInjector;
import com.lansalor.app.setup.bridge.SetupBridgeBLEConnectionFragment;
import com.lansalor.app.setup.essential2.Essential2DiscoveryFragment;
import com.lansalor.app.setup.essential2.Essential2DiscoveryFragment_MembersInjector;
import com.lansalor.app.setup.essential2.setupnetwork.PressHoldToConnectFragment;
import com.lansalor.app.setup.essential2.setupnetwork.PressHoldToConnectFragment_MembersInjector;
import com.lansalor.app.setup.fragment.SetupBaseBLEConnectionFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerBLEUiInternalComponent {
  /**
   * The class is used only through its static factory(); it is never instantiated.
   */
  private DaggerBLEUiInternalComponent() {
  }

  public static BLEUiInternalComponent.Factory factory() {
    return new Factory();
  }

  private static final class Factory implements BLEUiInternalComponent.Factory {
    @Override
    public BLEUiInternalComponent create(BLEUiInternalComponent.Dependencies dependencies) {
      // A null Dependencies fails here with NullPointerException instead of at the first inject
      // call.
      Preconditions.checkNotNull(dependencies);
      return new BLEUiInternalComponentImpl( dependencies);
    }
  }

  private static final class BLEUiInternalComponentImpl implements BLEUiInternalComponent {
    private final BLEUiInternalComponentImpl bLEUiInternalComponentImpl = this;

    private final BLEUiInternalComponent.Dependencies dependencies;

    private BLEUiInternalComponentImpl(BLEUiInternalComponent.Dependencies dependenciesParam) {

      this.dependencies = dependenciesParam;
    }

    @Override
    public void inject(DashboardFragment dashboardFragment) {
      injectDashboardFragment(dashboardFragment);
    }

    @Override
    public void inject(SetupBridgeBLEConnectionFragment setupBridgeBLEConnectionFragment) {
      injectSetupBridgeBLEConnectionFragment(setupBridgeBLEConnectionFragment);
    }

    @Override
    public void inject(PressHoldToConnectFragment pressHoldToConnectFragment) {
      injectPressHoldToConnectFragment(pressHoldToConnectFragment);
    }

    @Override
    public void inject(SetupBluetoothFragment setupBluetoothFragment) {
      injectSetupBluetoothFragment(setupBluetoothFragment);
    }

    @Override
    public void inject(Essential2DiscoveryFragment essential2DiscoveryFragment) {
      injectEssential2DiscoveryFragment(essential2DiscoveryFragment);
    }

    private DashboardFragment injectDashboardFragment(DashboardFragment instance) {
      // checkNotNullFromComponent throws NullPointerException when the Dependencies return null,
      // so a fragment never receives a null manager from this component.
      DashboardFragment_MembersInjector.injectBleDeviceManager(instance, Preconditions.checkNotNullFromComponent(dependencies.getBleDeviceManager()));
      // The helpers return the instance they received, though the inject overloads ignore the
      // result.
      return instance;
    }

    private SetupBridgeBLEConnectionFragment injectSetupBridgeBLEConnectionFragment(
        SetupBridgeBLEConnectionFragment instance) {
      // Unlike the others, this fragment is filled by the injector for
      // SetupBaseBLEConnectionFragment rather than by one of its own.
      SetupBaseBLEConnectionFragment_MembersInjector.injectBleDeviceManager(instance, Preconditions.checkNotNullFromComponent(dependencies.getBleDeviceManager()));
      return instance;
    }

    private PressHoldToConnectFragment injectPressHoldToConnectFragment(
        PressHoldToConnectFragment instance) {
      PressHoldToConnectFragment_MembersInjector.injectBleDeviceManager(instance, Preconditions.checkNotNullFromComponent(dependencies.getBleDeviceManager()));
      return instance;
    }

    private SetupBluetoothFragment injectSetupBluetoothFragment(SetupBluetoothFragment instance) {
      SetupBluetoothFragment_MembersInjector.injectBleDeviceManager(instance, Preconditions.checkNotNullFromComponent(dependencies.getBleDeviceManager()));
      return instance;
    }

    private Essential2DiscoveryFragment injectEssential2DiscoveryFragment(
        Essential2DiscoveryFragment instance) {
      Essential2DiscoveryFragment_MembersInjector.injectBleDeviceManager(instance, Preconditions.checkNotNullFromComponent(dependencies.getBleDeviceManager()));
      return instance;
    }
  }
}
