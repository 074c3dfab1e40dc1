/*
 * Converts a seekbar index into a siren duration and back through one fixed table.
 */
package com.lansalor.app.settings.locations.details.siren.mapper

import com.lansalor.base.function.BaseTwoWayMapper

/**
 * Maps seekbar progress index to siren duration.
 * 0 -> 1, 1 -> 2, ...
 */
class SeekbarProgressToSirenDurationMapper : BaseTwoWayMapper<Int, Int> {
    companion object {
        private val SIREN_DURATIONS = arrayOf(1, 2, 3, 4, 5)
    }

    /**
     * Index 2 gives 3; any index outside 0..4 throws.
     */
    override fun map(entity: Int): Int = SIREN_DURATIONS[entity]

    /**
     * Duration 4 gives index 3; a value not in the table gives -1.
     */
    override fun mapInverse(entity: Int): Int = SIREN_DURATIONS.indexOf(entity)

}
