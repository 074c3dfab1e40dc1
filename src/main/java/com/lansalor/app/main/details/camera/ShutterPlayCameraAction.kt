/*
 * Callback that signals the view model's _playCamera flow with tryEmit, so it never suspends.
 */
package com.lansalor.app.main.details.camera

internal class ShutterPlayCameraAction(
    private val viewModel: CameraDetailsViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel._playCamera.tryEmit(Unit)
    }
}
