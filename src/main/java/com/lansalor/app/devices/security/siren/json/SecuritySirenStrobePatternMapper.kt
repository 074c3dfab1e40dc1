/*
 * Converts between strobe pattern text and StrobePattern values in both directions.
 */
package com.lansalor.app.devices.security.siren.json

import com.lansalor.app.devices.security.siren.SecuritySirenModule.SirenType
import com.lansalor.base.function.BaseTwoWayMapper

class SecuritySirenStrobePatternMapper : BaseTwoWayMapper<String, SirenType.Strobe.StrobePattern>	{

    override fun map(entity: String): SirenType.Strobe.StrobePattern {
        // Input is lowercased first, so "FAST" and "Fast" both give Fast; any other text throws
        // IllegalArgumentException naming the input.
        return when (entity.lowercase()) {
            "slow" -> SirenType.Strobe.StrobePattern.Slow
            "med" -> SirenType.Strobe.StrobePattern.Med
            "fast" -> SirenType.Strobe.StrobePattern.Fast
            else -> throw IllegalArgumentException("$entity is not supported type")
        }
    }

    override fun mapInverse(entity: SirenType.Strobe.StrobePattern): String {
        // The when covers every pattern without an else, and output is always lowercase, so
        // map(mapInverse(p)) gives back p.
        return when (entity) {
            SirenType.Strobe.StrobePattern.Slow -> "slow"
            SirenType.Strobe.StrobePattern.Med -> "med"
            SirenType.Strobe.StrobePattern.Fast -> "fast"
        }
    }

}
