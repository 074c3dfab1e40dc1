package com.lansalor.audioplayer;

@SuppressWarnings("all")
public final class R {

    private R() {
        // Do nothing
    }

}
