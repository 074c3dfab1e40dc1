/*
 * Supplies AllSetRouter objects without dependencies: get calls newInstance, which makes a new
 * router per call, and create hands out one shared factory.
 */
package com.lansalor.settings.emergency.ui.setup.allset;

import dagger.internal.Factory;

public final class AllSetRouter_Factory implements Factory<AllSetRouter> {

    public AllSetRouter_Factory() {
    }

    @Override
    public AllSetRouter get() {
        return newInstance();
    }

    public static AllSetRouter_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AllSetRouter newInstance() {
        return new AllSetRouter();
    }

    /**
     * Holds the shared factory, made when create first runs.
     */
    private static final class InstanceHolder {

        private static final AllSetRouter_Factory INSTANCE = new AllSetRouter_Factory();

    }
}
