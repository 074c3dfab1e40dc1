/*
 * Callback that stores a preference so the air sensor timelines educational hint is no longer
 * shown.
 */
package com.lansalor.app.main.details.camera

internal class AirSensorEducationalDismissAction(
    private val viewModel: CameraDetailsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.preferencesManager.setShouldShowAirSensorTimelinesEducational(false)
    }
}
