package com.lansalor.logger;

public final class R {
    private R() {
    }
}
