/*
 * Caches the app's current locale and its language code in static fields and refreshes them when
 * the system broadcasts a locale change. The static getters fill the cache lazily from the
 * application resources on first use. On each locale-change broadcast the receiver recomputes the
 * cache, copies the registered listener list and then calls each listener outside both locks. Two
 * monitors are used: lock guards the cached locale and language, and the listeners list guards
 * itself.
 */
package com.lansalor.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lansalor.ui.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Locale;

public class LocaleChangeReceiver extends BroadcastReceiver {
    public static interface ILocaleChangeListener {
        void onLocaleChanged(Locale newLocale);
    }

    /**
     * Guards locale and language together so readers never see a language that belongs to a
     * different locale.
     */
    private static Object lock = new Object();
    private static String language;
    private static Locale locale;


    private static ArrayList<ILocaleChangeListener> listeners = new ArrayList<>();

    public LocaleChangeReceiver() {
        super();
    }

    /**
     * Registers a locale listener; ArrayList allows duplicates, so adding the same listener twice
     * makes it fire twice per change.
     */
    public static void addConnectionChangeListener(ILocaleChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Removes only the first matching registration.
     */
    public static void removeConnectionChangeListener(ILocaleChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            Locale newLocale;
            synchronized (lock) {
                locale = LocaleUtils.getLocaleFromResources(context.getResources());
                language = locale.getLanguage();
                newLocale = locale;
            }
            ArrayList<ILocaleChangeListener> currentListeners;
            synchronized (listeners) {
                // Callbacks run on this copy, so a listener may add or remove listeners during
                // onLocaleChanged without a ConcurrentModificationException, and no lock is held
                // while listeners run.
                currentListeners = new ArrayList<>(listeners);
            }
            for (ILocaleChangeListener listener : currentListeners) {
                listener.onLocaleChanged(newLocale);
            }
        }
    }

    public static String getLanguage() {
        synchronized (lock) {
            if (language == null) {
                initValues();
            }
            return language;
        }
    }

    public static Locale getLocale() {
        synchronized (lock) {
            if (locale == null) {
                initValues();
            }
            return locale;
        }
    }

    public static String getLanguageCountryString() {
        synchronized (lock) {
            if (locale == null || language == null) {
                initValues();
            }
            // A locale with language "en" and country "US" gives "en-US"; a locale with no country
            // gives "en-".
            return language + "-" + locale.getCountry();
        }
    }


    /**
     * Callers must already hold lock, as every getter above does.
     */
    private static void initValues() {
        locale = LocaleUtils.getLocaleFromResources(AppSingleton.getInstance().getResources());
        language = locale.getLanguage();
    }

    /**
     * Reload the locale and language from the application resources.
     *
     * @return true if language have been changed, false otherwise
     */
    public boolean updateValues() {
        boolean languageChanged = false;
        synchronized (lock) {
            String currentLanguage = language;
            locale = LocaleUtils.getLocaleFromResources(AppSingleton.getInstance().getResources());
            language = locale.getLanguage();

            // Stays false on the first load, when no language was cached yet; the comparison
            // ignores case.
            languageChanged = currentLanguage != null && !currentLanguage.equalsIgnoreCase(language);
        }
        return languageChanged;
    }
}
