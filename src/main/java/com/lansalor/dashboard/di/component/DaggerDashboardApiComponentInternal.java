package com.lansalor.dashboard.di.component;

/**
 * Builds a dashboard API component that has no dependencies, so both factory() and create() return a
 * new empty instance.
 */
public final class DaggerDashboardApiComponentInternal {
  private DaggerDashboardApiComponentInternal() {}

  public static DashboardApiComponentInternal.Factory factory() {
    return new Factory();
  }

  public static DashboardApiComponentInternal create() {
    return new Factory().create();
  }

  private static final class DashboardApiComponentInternalImpl implements DashboardApiComponentInternal {
    /**
     * This is a reference to itself and holds no state.
     */
    private final DashboardApiComponentInternalImpl dashboardApiComponentInternalImpl = this;

    private DashboardApiComponentInternalImpl() {

    }
  }

  private static final class Factory implements DashboardApiComponentInternal.Factory {
    @Override
    public DashboardApiComponentInternal create() {
      return new DashboardApiComponentInternalImpl();
    }
  }
}
