package com.lansalor.web;

public final class R {
    private R() {}

    public static final class id {
        private id() {}

        public static final int progressBar = 2131364127;
        public static final int webView = 2131365345;
    }

    public static final class layout {
        private layout() {}

        public static final int web_frame_activity = 2131559485;
    }
}
