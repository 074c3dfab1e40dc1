package com.lansalor.ui.filepicker;

public final class R {
    private R() {

    }

    public static final class xml {
        public static final int file_provider_paths=0x7f170001;

        private xml() {

        }
    }
}
