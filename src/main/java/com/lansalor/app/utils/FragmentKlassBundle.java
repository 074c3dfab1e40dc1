package com.lansalor.app.utils;

import android.os.Bundle;

import com.lansalor.app.communication.IHttpRunner;
import com.lansalor.app.setup.SetupBaseFragment;

/**
 * A Class define to hold a Class reference to the type fragment we want to open, plus the arguments (Bundle) plus
 * the IHttpRunner reference (if available).
 */
public class FragmentKlassBundle {
    /**
     * This field is package-private so the subclass SettingsFragmentKlassBundle can read it
     * directly.
     */
    Class<? extends SetupBaseFragment> klass;
    private Bundle args;
    private IHttpRunner httpGetRunner;

    public FragmentKlassBundle(Bundle args, Class<? extends SetupBaseFragment> klass){
        this.args = args;
        this.klass = klass;
    }

    /**
     * The runner is optional, and the two-argument constructor leaves it null. Callers of
     * getHttpGetRunner must handle null.
     */
    public FragmentKlassBundle(Bundle args, Class<? extends SetupBaseFragment> klass,
                               IHttpRunner httpRunner){
        this(args, klass);
        this.httpGetRunner = httpRunner;
    }

    public Bundle getArgs() {
        return args;
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }

    public Class<? extends SetupBaseFragment> getFragmentKlass() {
        return klass;
    }

    public void setFragmentKlass(Class<? extends SetupBaseFragment> klass) {
        this.klass = klass;
    }

    public IHttpRunner getHttpGetRunner() {
        return httpGetRunner;
    }

    public void setHttpGetRunner(IHttpRunner httpGetRunner) {
        this.httpGetRunner = httpGetRunner;
    }
}
