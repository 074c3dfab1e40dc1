/*
 * Callback a container implements to learn the mode wizard finished.
 */
package com.lansalor.app.modes;

public interface IModeWizardContainer {
  void onModeWizardFinished();
}
