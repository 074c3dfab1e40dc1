/*
 * Callback that stores a preference so the sound player playlist educational hint is no longer
 * shown.
 */
package com.lansalor.app.main.details.camera

internal class MusicEducationalDismissAction(
    private val viewModel: CameraDetailsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.preferencesManager.setShouldShowSoundPlayerPlayListEducational(false)
    }
}
