/*
 * Serializable base for setup-flow arguments, each able to write itself into a Bundle.
 */
package com.lansalor.app.setup.args;

import android.os.Bundle;

import java.io.Serializable;

public abstract class SetupFlowArgs implements Serializable {

    public abstract Bundle generateBundle();

}
