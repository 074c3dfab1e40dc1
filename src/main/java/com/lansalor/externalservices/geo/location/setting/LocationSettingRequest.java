/*
 * Contract for prompting about location settings from an activity or a fragment, with a request
 * code for the result.
 */
package com.lansalor.externalservices.geo.location.setting;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class LocationSettingRequest {

    public abstract void show(AppCompatActivity activity, int requestCode);
    public abstract void show(Fragment fragment, int requestCode);

}
