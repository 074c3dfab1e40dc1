/*
 * Shows the setup_factory_reset_fragment layout as the body of the simple setup page frame.
 */
package com.lansalor.app.setup.bridge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansalor.app.R;
import com.lansalor.app.setup.fragment.SetupSimpleFragment;

public class SetupBridgeFactoryResetFragment extends SetupSimpleFragment {

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = super.onCreateContentView(inflater, container, savedInstanceState);
        // Inflated with no parent and passed to setMainContentView as the page body. The
        // superclass frame in contentView is what gets returned.
        View fragmentView = inflater.inflate(R.layout.setup_factory_reset_fragment, null);

        setMainContentView(fragmentView);

        return contentView;
    }
}
