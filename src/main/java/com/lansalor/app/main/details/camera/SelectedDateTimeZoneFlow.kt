/*
 * A Flow that maps each upstream TimelineState to a pair of its selected date and time zone by
 * wrapping the downstream collector in SelectedDateTimeZoneCollector. The upstream is collected
 * only while this flow is collected.
 */
package com.lansalor.app.main.details.camera

import java.util.Date
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedDateTimeZoneFlow constructor(
    private val upstream: Flow<TimelineState>,
    private val viewModel: CameraDetailsViewModel
) :
    Flow<Pair<Date, String>> {
    override suspend fun collect(collector: FlowCollector<Pair<Date, String>>) {
        upstream.collect(
            collector = SelectedDateTimeZoneCollector(
                collector,
                viewModel
            )
        )
    }
}
