package com.lansalor.app.setupnew.args;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Serializable, so the args object can be passed as a whole as well as turned into a bundle.
 */
public abstract class SetupFlowArgs implements Serializable {

    /**
     * Generate the arguments bundle.
     * @return The bundle.
     */
    public abstract Bundle generateBundle();
}
