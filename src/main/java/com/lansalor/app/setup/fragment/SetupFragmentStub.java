package com.lansalor.app.setup.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Empty setup fragment, which is used only for stub purposes and just moves setup to the next step
 */
public class SetupFragmentStub extends SetupNewBaseFragment {

    public SetupFragmentStub() {
        super();
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Advances the flow as soon as content would be created and returns no view, so this step
        // never shows anything.
        setupFlow.onNext();

        return null;
    }

}
