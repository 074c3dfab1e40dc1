/*
 * Contract for objects that read their values from an Android Bundle and report a boolean outcome.
 */
package com.lansalor.app.settings.base;

import android.os.Bundle;

public interface Arguments {
    boolean parse(Bundle arguments);
}
