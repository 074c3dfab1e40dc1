/*
 * Keeps the current language and locale in static fields and tells registered listeners when the
 * system locale changes. When the system broadcasts a locale change, onReceive reads the new
 * locale from the receiver's context, stores it under a lock and then calls every listener. The
 * static getters fill the fields on first use from the application context's resources.
 * updateValues re-reads the locale on demand and reports whether the language changed. All reads
 * and writes of language and locale happen while holding lock.
 */
package com.lansalor.devices.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lansalor.devices.di.CoreDevicesModule;
import com.lansalor.ui.utils.LocaleUtils;

import java.util.ArrayList;
import java.util.Locale;

public class LocaleChangeReceiver extends BroadcastReceiver {


    /**
     *Callback after a locale change
     */
    public interface ILocaleChangeListener {
        void onLocaleChanged( Locale s);
    }

    /**
     * Listeners are shared by every instance and are added and removed while locked on the list
     * itself.
     */
    private static ArrayList<ILocaleChangeListener> listeners = new ArrayList<>();

    public static void addConnectionChangeListener(ILocaleChangeListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public static void removeConnectionChangeListener(ILocaleChangeListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Guards language and locale so that the two are always set together.
     */
    private static Object lock = new Object();
    private static String language;
    private static Locale locale;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcast actions are ignored, so listeners are called only for a locale change.
        if (intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED))  {
            Locale newLocale;
            synchronized (lock)
            {
                // The locale comes from the resources of the context handed to this broadcast, not
                // from the application context that initValues uses.
                newLocale = LocaleUtils.getLocaleFromResources(context.getResources());
                language = newLocale.getLanguage();
                locale = newLocale;
            }
            ArrayList<ILocaleChangeListener> currentListeners;
            // Listeners are called on a copy of the list, so a callback can add or remove
            // listeners without changing the loop over them.
            synchronized (listeners) {
                currentListeners = new ArrayList<>(listeners);
            }
            // Listeners run outside both locks, so a callback may call getLocale or getLanguage
            // without blocking.
            for (ILocaleChangeListener listener : currentListeners) {
                listener.onLocaleChanged(newLocale);
            }
        }
    }

    @Nullable
    public static String getLanguage(){
        // Both fields are filled on the first call, so later calls return the cached value until a
        // broadcast or updateValues replaces it.
        synchronized (lock) {
            if( language == null)
            {
                initValues();
            }
            return language;
        }
    }

    @Nullable
    public static Locale getLocale(){
        synchronized (lock) {
            if( locale == null)
            {
                initValues();
            }
            return locale;
        }
    }

    @NonNull
    public static String getLanguageCountryString(){
        synchronized (lock) {
            if( locale == null || language == null)
            {
                initValues();
            }

            // For example, a locale for English in the United States gives "en-US". A locale with
            // no country gives "en-".
            return language + "-" + locale.getCountry();
        }
    }


    /**
     * Callers must already hold lock, because this method writes both fields without
     * synchronizing.
     */
    private static void initValues()
    {
        Locale newLocale = LocaleUtils.getLocaleFromResources( getResources());
        language = newLocale.getLanguage();
        locale = newLocale;
    }

    /**
     * Re-reads the locale from the application resources and returns true only if a previously
     * known language differs from the new one, ignoring case.
     */
    public boolean updateValues(){
        boolean changed = false;
         synchronized (lock) {
             String prev_language = language;
             Locale newLocale = LocaleUtils.getLocaleFromResources( getResources());
             language = newLocale.getLanguage();
             locale = newLocale;

             // If the language goes from "en" to "fr" the result is true. If the language was
             // still unset (null) or goes from "en" to "EN" the result is false, so the first call
             // always returns false.
             changed = (prev_language != null && !prev_language.equalsIgnoreCase(language));
         }
        return changed;
    }

    private static Resources getResources()
    {
        // The application context comes from the dependency container, so this works even when no
        // broadcast has been received.
        return CoreDevicesModule.INSTANCE.getDependencies().getContext().getResources();
    }
}
