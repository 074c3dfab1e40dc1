/*
 * Creates EmergencyResponseSetupFlowPresenter objects that need no dependencies: create hands out
 * one shared factory, while each get or newInstance call constructs a new presenter.
 */
package com.lansalor.settings.emergency.ui.setup.flow;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmergencyResponseSetupFlowPresenter_Factory implements Factory<EmergencyResponseSetupFlowPresenter> {
  @Override
  public EmergencyResponseSetupFlowPresenter get() {
    return newInstance();
  }

  public static EmergencyResponseSetupFlowPresenter_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static EmergencyResponseSetupFlowPresenter newInstance() {
    return new EmergencyResponseSetupFlowPresenter();
  }

  // The holder defers building the shared factory until create first touches it, and the JVM runs
  // that class initialization only once even with concurrent callers.
  private static final class InstanceHolder {
    private static final EmergencyResponseSetupFlowPresenter_Factory INSTANCE = new EmergencyResponseSetupFlowPresenter_Factory();
  }
}
