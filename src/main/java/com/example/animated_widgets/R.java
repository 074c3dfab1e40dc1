package com.example.animated_widgets;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int ic_ring = 2131232188;
        public static final int platter = 2131232988;
    }

    public static final class id {
        private id() {}

        public static final int ivPlatter = 2131363358;
        public static final int ivRing1 = 2131363360;
        public static final int ivRing2 = 2131363361;
        public static final int ivRing3 = 2131363362;
        public static final int tvSecondaryStatus = 2131365207;
        public static final int tvStatus = 2131365208;
    }

    public static final class layout {
        private layout() {}

        public static final int radiating_rings_widget = 2131559090;
    }
}
