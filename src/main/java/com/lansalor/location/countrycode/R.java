package com.lansalor.location.countrycode;

public final class R {
    private R() {}
}
