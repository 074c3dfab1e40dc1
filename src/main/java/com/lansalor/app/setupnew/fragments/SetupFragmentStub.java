/*
 * Placeholder page that asks the flow handler to move on as soon as its content view is requested,
 * and supplies no view of its own.
 */
package com.lansalor.app.setupnew.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SetupFragmentStub extends SetupNewBaseFragment {
    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setupFlow.getFlowHandler().onNext();
        return null;
    }
}
