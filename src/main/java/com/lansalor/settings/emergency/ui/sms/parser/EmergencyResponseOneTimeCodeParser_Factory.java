/*
 * Supplies EmergencyResponseOneTimeCodeParser objects to Dagger. Both get and newInstance build a
 * new parser on each call, while create always returns the same shared factory.
 */
package com.lansalor.settings.emergency.ui.sms.parser;

import dagger.internal.Factory;

public final class EmergencyResponseOneTimeCodeParser_Factory implements Factory<EmergencyResponseOneTimeCodeParser> {
    @Override
    public EmergencyResponseOneTimeCodeParser get() {
        return newInstance();
    }

    public static EmergencyResponseOneTimeCodeParser_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static EmergencyResponseOneTimeCodeParser newInstance() {
        return new EmergencyResponseOneTimeCodeParser();
    }

    /**
     * Holder idiom: the JVM sets INSTANCE the first time create is called, and class
     * initialization makes this thread-safe without explicit locking.
     */
    private static final class InstanceHolder {


        private static final EmergencyResponseOneTimeCodeParser_Factory INSTANCE =

                new EmergencyResponseOneTimeCodeParser_Factory();

    }
}
