/*
 * Builds ExternalServicesComponentInternal instances. factory() returns a Factory, and create() is
 * a shortcut that calls it. Each Factory.create call returns a new implementation object whose
 * only field is a reference to itself, so it provides no bindings.
 */
package com.lansalor.externalservices.di.component;

public final class DaggerExternalServicesComponentInternal {

    private DaggerExternalServicesComponentInternal() {
    }

    public static ExternalServicesComponentInternal.Factory factory() {
        return new Factory();
    }

    public static ExternalServicesComponentInternal create() {
        return new Factory().create();
    }

    private static final class Factory implements ExternalServicesComponentInternal.Factory {

        @Override
        public ExternalServicesComponentInternal create() {
            return new ExternalServicesComponentInternalImpl();
        }
    }

    private static final class ExternalServicesComponentInternalImpl implements ExternalServicesComponentInternal {

        private final ExternalServicesComponentInternalImpl externalServicesComponentInternalImpl = this;
    }
}
