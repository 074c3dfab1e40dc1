package com.lansalor.common_di;

/**
 * Common R file for DI module.
 */
public final class R {

    private R() {

    }
}
