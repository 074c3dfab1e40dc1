/*
 * Holds no extensions; registerAllExtensions leaves the given registry untouched.
 */
package com.lansalor.logging.proto;

import com.google.protobuf.ExtensionRegistryLite;

public final class LogObject {
    private LogObject() {
    }

    public static void registerAllExtensions(
        ExtensionRegistryLite registry) {
    }
}
