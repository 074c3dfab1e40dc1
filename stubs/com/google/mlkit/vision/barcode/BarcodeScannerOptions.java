// Stand-in for ML Kit's barcode scanning (barcode-scanning 16.x; its decoder is a native library
// that does not load on the JVM): the formats that a scanner looks for.
package com.google.mlkit.vision.barcode;

import java.util.HashSet;
import java.util.Set;

public class BarcodeScannerOptions {

    private final Set<Integer> formats;

    private BarcodeScannerOptions(Set<Integer> formats) {
        this.formats = formats;
    }

    boolean looksFor(int format) {
        return formats.contains(format);
    }

    public static class Builder {
        private final Set<Integer> formats = new HashSet<>();

        public Builder setBarcodeFormats(int format, int... moreFormats) {
            formats.clear();
            formats.add(format);
            for (int more : moreFormats) {
                formats.add(more);
            }
            return this;
        }

        public BarcodeScannerOptions build() {
            return new BarcodeScannerOptions(new HashSet<>(formats));
        }
    }
}
