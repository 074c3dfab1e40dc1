/*
 * Callbacks from the melody screen: proceed with the chosen values, or change the melody.
 */
package com.lansalor.app.modes.melody.chime

interface ModeWizardMelodyActionListener {
  fun onNext(duration: Int?, loudness: Int?)
  fun onChangeMelody()
}
