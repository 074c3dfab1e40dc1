/*
 * Enumerates the two details content modes: CVR_TIMELINE and MINI_FEED.
 */
package com.lansalor.app.main.details.camera

enum class DetailsContentMode {
    CVR_TIMELINE, MINI_FEED
}
