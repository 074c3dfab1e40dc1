/*
 * Supplies AllSetPresenter objects with no dependencies; get goes through newInstance and builds a
 * new presenter each time, while create returns one shared factory.
 */
package com.lansalor.settings.emergency.ui.setup.allset;

import dagger.internal.Factory;

public final class AllSetPresenter_Factory implements Factory<AllSetPresenter> {

    public AllSetPresenter_Factory() {
    }

    @Override
    public AllSetPresenter get() {
        return newInstance();
    }

    public static AllSetPresenter_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AllSetPresenter newInstance() {
        return new AllSetPresenter();
    }

    /**
     * Built once, by class initialization, when create first runs.
     */
    private static final class InstanceHolder {

        private static final AllSetPresenter_Factory INSTANCE = new AllSetPresenter_Factory();

    }
}
