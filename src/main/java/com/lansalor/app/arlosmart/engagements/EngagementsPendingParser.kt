/*
 * Converts one engagements JSON object into a map from Engagement to its pending flag.
 */
package com.lansalor.app.arlosmart.engagements

import org.json.JSONObject

internal open class EngagementsPendingParser {

    fun parse(json: JSONObject): Map<Engagement, Boolean> {
        return json.keys()
            .asSequence()
            .map { Engagement.fromParameterName(it) }
            .filterNotNull()
            .associateWith { json.optBoolean(it.parameterName) }
    }
}
