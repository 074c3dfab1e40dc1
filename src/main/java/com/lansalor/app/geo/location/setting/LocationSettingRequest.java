/*
 * Picks how to prompt for location settings: the Play services resolution dialog when those
 * services are available, otherwise a plain alert linking to system settings. Callers get an
 * instance from create() and then call one of the two show overloads with a request code.
 */
package com.lansalor.app.geo.location.setting;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lansalor.app.utils.AppSingleton;

public abstract class LocationSettingRequest {

    public static LocationSettingRequest create() {
        if(AppSingleton.getInstance().isGooglePlayServicesAvailable()) {
            return new GoogleLocationSettingRequest();
        }
        else {
            return new AlertLocationSettingRequest();
        }
    }

    public abstract void show(@NonNull AppCompatActivity activity, int requestCode);
    public abstract void show(@NonNull Fragment fragment, int requestCode);
}
