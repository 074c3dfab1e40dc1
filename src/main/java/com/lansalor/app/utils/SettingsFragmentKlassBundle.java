package com.lansalor.app.utils;

import android.os.Bundle;

import com.lansalor.app.setup.SetupBaseFragment;

/**
 * A sub Class define to hold a Class reference to the type fragment we want to open, plus the arguments (Bundle).
 */
public class SettingsFragmentKlassBundle extends FragmentKlassBundle {
    public SettingsFragmentKlassBundle(Bundle args, Class<? extends SetupBaseFragment> klass) {
        super(args, klass);
    }

    /**
     * This returns the same value as getFragmentKlass().
     */
    public Class<? extends SetupBaseFragment> getKlassSetupBaseFragment(){
        return super.klass;
    }
}
