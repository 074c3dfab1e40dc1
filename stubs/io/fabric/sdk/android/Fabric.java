// Stand-in for Fabric (old Crashlytics host): starting it only records the kits and reports
// success; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Fabric {

    private static Fabric instance;

    private final List<Kit> kits;
    private final InitializationCallback<Fabric> initializationCallback;

    private Fabric(List<Kit> kits, InitializationCallback<Fabric> initializationCallback) {
        this.kits = kits;
        this.initializationCallback = initializationCallback;
    }

    /**
     * Only the first Fabric is kept, and its callback hears success at once on the calling thread;
     * the kits are only stored, never started, and failure is never called.
     */
    public static synchronized Fabric with(Fabric fabric) {
        if (instance == null) {
            instance = fabric;
            if (fabric.initializationCallback != null) {
                fabric.initializationCallback.success(fabric);
            }
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }

    public static class Builder {

        private final Context context;
        private final List<Kit> kits = new ArrayList<>();
        private InitializationCallback<Fabric> initializationCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder kits(Kit... kits) {
            this.kits.addAll(Arrays.asList(kits));
            return this;
        }

        public Builder initializationCallback(InitializationCallback<Fabric> callback) {
            initializationCallback = callback;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, initializationCallback);
        }
    }
}
