package com.lansalor.app.settings

interface SplitScreenConfigurable {
    /**
     * Get information if device should be displayed in split screen frame or should take full screen size
     */
    fun isMainFrameSplittable(): Boolean
}
