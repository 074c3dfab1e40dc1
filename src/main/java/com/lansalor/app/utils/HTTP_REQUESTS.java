/*
 * Maps each request name to the Activity class that handles it; the single constant, settings,
 * resolves to SettingsFragmentsActivity through getActivity.
 */
package com.lansalor.app.utils;

import android.app.Activity;

import com.lansalor.app.settings.SettingsFragmentsActivity;

public enum HTTP_REQUESTS {
    settings(SettingsFragmentsActivity.class);

    private Class<? extends Activity> klass;


    HTTP_REQUESTS( Class<? extends Activity> klass) {
        this.klass = klass;
    }

    public Class<? extends Activity> getActivity(){
        return klass;
    }
}
