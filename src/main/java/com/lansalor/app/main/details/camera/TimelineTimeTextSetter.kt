/*
 * Writes a string into the timeline time view, and does nothing while the fragment's viewBinding
 * is null.
 */
package com.lansalor.app.main.details.camera

internal class TimelineTimeTextSetter(private val fragment: CameraDetailsFragment) : Function1<String, Unit> {

    override fun invoke(p1: String) {
        val binding = fragment.viewBinding
        binding?.timelineInclude?.time?.text = p1
    }

}
