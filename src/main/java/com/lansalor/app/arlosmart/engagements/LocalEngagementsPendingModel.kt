package com.lansalor.app.arlosmart.engagements

/**
 * One process-wide, initially empty model; its set and reset calls mutate shared state.
 */
internal object LocalEngagementsPendingModel : EngagementsPendingModel()
