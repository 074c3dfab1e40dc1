package com.lansalor.app.widget.player.record

/**
 * What a camera's video view is opened for: the ordinary live stream, positioning the camera, or
 * testing its privacy shutter.
 */
enum class StreamMode {
    INTERACTIVE_LIVE_STREAM,
    CAMERA_POSITION,
    PRIVACY_SHUTTER_TEST
}
