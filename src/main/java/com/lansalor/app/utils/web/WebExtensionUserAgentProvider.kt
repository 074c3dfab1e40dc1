/*
 * Appends the app version and area to the platform's http.agent property.
 */
package com.lansalor.app.utils.web

fun getUserAgent(versionName: String, area: String): String {
    return "${System.getProperty("http.agent")} Arlo/$versionName ($area)"
}
