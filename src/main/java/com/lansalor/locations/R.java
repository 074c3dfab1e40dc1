package com.lansalor.locations;

public final class R {
    private R() {}
}
