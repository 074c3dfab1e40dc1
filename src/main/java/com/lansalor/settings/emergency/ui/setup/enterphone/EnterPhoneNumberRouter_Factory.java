/*
 * Supplies EnterPhoneNumberRouter objects, which take no dependencies: get calls newInstance, so
 * every call returns a new router, while create returns one factory shared by all callers.
 */
package com.lansalor.settings.emergency.ui.setup.enterphone;

import dagger.internal.Factory;

public final class EnterPhoneNumberRouter_Factory implements Factory<EnterPhoneNumberRouter> {

    public EnterPhoneNumberRouter_Factory() {
    }

    @Override
    public EnterPhoneNumberRouter get() {
        return newInstance();
    }

    public static EnterPhoneNumberRouter_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static EnterPhoneNumberRouter newInstance() {
        return new EnterPhoneNumberRouter();
    }

    /**
     * The nested holder delays building that factory until create first runs.
     */
    private static final class InstanceHolder {

        private static final EnterPhoneNumberRouter_Factory INSTANCE = new EnterPhoneNumberRouter_Factory();

    }
}
