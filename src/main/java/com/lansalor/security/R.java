package com.lansalor.security;

public final class R {
    private R() {
    }
}
