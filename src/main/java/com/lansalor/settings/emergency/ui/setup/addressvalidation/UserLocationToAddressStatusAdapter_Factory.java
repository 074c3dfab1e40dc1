/*
 * Supplies UserLocationToAddressStatusAdapter objects, which need no dependencies: get delegates
 * to newInstance, which builds a new adapter on every call, while create hands out one shared
 * factory.
 */
package com.lansalor.settings.emergency.ui.setup.addressvalidation;

import dagger.internal.Factory;

public final class UserLocationToAddressStatusAdapter_Factory implements Factory<UserLocationToAddressStatusAdapter> {

    public UserLocationToAddressStatusAdapter_Factory() {
    }

    @Override
    public UserLocationToAddressStatusAdapter get() {
        return newInstance();
    }

    public static UserLocationToAddressStatusAdapter_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static UserLocationToAddressStatusAdapter newInstance() {
        return new UserLocationToAddressStatusAdapter();
    }

    /**
     * Holder class: the JVM builds the shared factory once, when create first touches this class.
     */
    private static final class InstanceHolder {

        private static final UserLocationToAddressStatusAdapter_Factory INSTANCE = new UserLocationToAddressStatusAdapter_Factory();

    }
}
