/*
 * One-method contract: a screen reports whether the wizard is kept on return.
 */
package com.lansalor.app.modes;

public interface SteadyWizard {
    boolean shouldKeepWizardOnReturn();
}
