package com.lansalor.app.gcmutils;

import android.content.Context;

/**
 * Title keys ("pn-title-loc-key") that the app shows from its own strings. None is known to this
 * build, so every payload title goes through the raw title-loc-key text (GCMMessage catches the
 * IllegalArgumentException of valueOf).
 */
public enum PnTitleLocKey {
    ;

    private final int stringResource;

    PnTitleLocKey(int stringResource) {
        this.stringResource = stringResource;
    }

    /**
     * A null array becomes empty, so getString is called with no format arguments.
     */
    public String getLocalizedMessage(Context context, String... args) {
        if (args == null) {
            args = new String[0];
        }
        return context.getString(stringResource, (Object[]) args);
    }
}
