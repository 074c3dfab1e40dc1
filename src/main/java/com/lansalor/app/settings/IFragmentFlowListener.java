package com.lansalor.app.settings;

import com.lansalor.app.settings.model.SupportFragmentKlassBundle;

/**
 * Host of a settings flow: opens the next fragment of the flow and steps back.
 */
public interface IFragmentFlowListener {

    void nextFragment(SupportFragmentKlassBundle fragmentKlassBundle);

    void onBack();

    void clearFragmentsBackStack();
}
