/*
 * Turns each TimelineState into a pair of its selectedDate and the camera's actualOlsonTimeZone,
 * reading the zone again on every emission.
 */
package com.lansalor.app.main.details.camera

import java.util.Date
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedDateTimeZoneCollector constructor(
    private val collector: FlowCollector<Pair<Date, String>>,
    private val viewModel: CameraDetailsViewModel
) :
    FlowCollector<TimelineState> {
    override suspend fun emit(value: TimelineState) {
        collector.emit(value.selectedDate to viewModel.cameraInfo.actualOlsonTimeZone)
    }
}
