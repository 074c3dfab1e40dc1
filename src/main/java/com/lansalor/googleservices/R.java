package com.lansalor.googleservices;

public final class R {

    private R() {}

    public static final class string {
        public static final int app_name = 2132022179;

        private string() {}
    }

    public static final class raw {

        public static final int gmap_style_json = 2131951656;

        private raw() {}
    }
}
