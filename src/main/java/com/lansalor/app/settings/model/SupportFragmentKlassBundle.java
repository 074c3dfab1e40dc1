/*
 * Pairs a fragment class with the argument bundle it should receive, plus an optional HTTP runner
 * and a target-fragment flag, so that a navigation request travels as one object. A flow
 * listener's nextFragment can then instantiate the class and apply the arguments. The constructors
 * chain so that each overload sets args and klass first and then adds its extras. Extras that are
 * not passed stay null or false.
 */
package com.lansalor.app.settings.model;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.lansalor.app.communication.IHttpRunner;

public class SupportFragmentKlassBundle {
    private Bundle args;
    /**
     * Package-private, unlike the other fields, so code in this package can read it directly;
     * outside code goes through getFragmentKlass.
     */
    Class<? extends Fragment> klass;
    private IHttpRunner httpGetRunner;
    private boolean isSetTargetFragment = false;

    public SupportFragmentKlassBundle(Bundle args, Class<? extends Fragment> klass) {
        this.args = args;
        this.klass = klass;
    }

    public SupportFragmentKlassBundle(Bundle args, Class<? extends Fragment> klass, IHttpRunner httpGetRunner) {
        this(args, klass);
        this.httpGetRunner = httpGetRunner;
    }

    public SupportFragmentKlassBundle(Bundle args, Class<? extends Fragment> klass, boolean isSetTargetFragment) {
        this(args, klass);
        this.isSetTargetFragment = isSetTargetFragment;
    }

    /**
     * Delegates through the HTTP-runner constructor, which in turn delegates to the two-argument
     * one, so all four fields are set.
     */
    public SupportFragmentKlassBundle(Bundle args, Class<? extends Fragment> klass, IHttpRunner httpGetRunner, boolean isSetTargetFragment) {
        this(args, klass, httpGetRunner);
        this.isSetTargetFragment = isSetTargetFragment;
    }

    public Bundle getArgs() {
        return args;
    }

    public void setArgs(Bundle args) {
        this.args = args;
    }

    public Class<? extends Fragment> getFragmentKlass() {
        return klass;
    }

    public void setFragmentKlass(Class<? extends Fragment> klass) {
        this.klass = klass;
    }

    public IHttpRunner getHttpGetRunner() {
        return httpGetRunner;
    }

    public void setHttpGetRunner(IHttpRunner httpGetRunner) {
        this.httpGetRunner = httpGetRunner;
    }

    public boolean isSetTargetFragment() {
        return isSetTargetFragment;
    }

    public void setSetTargetFragment(boolean isSetTargetFragment) {
        this.isSetTargetFragment = isSetTargetFragment;
    }
}
