package com.lansalor.commonaccount.util;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Gives the account screens a context in the app's current language.
 */
public final class LanguageHelper {

    private LanguageHelper() {
    }

    public static Context onAttach(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(Locale.getDefault());
        return context.createConfigurationContext(configuration);
    }
}
