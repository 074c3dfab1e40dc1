package com.lansalor.webextension;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}

        public static final int file_provider_paths = 2132213761;
    }
}
