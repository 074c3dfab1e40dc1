package com.lansalor.app.widget.player.size

/**
 * The size a camera's video view is laid out in; LARGE also shows the optional status indicators.
 */
enum class WidgetSize(val spanCount: Int) {
    MEDIUM(1),
    LARGE(2)
}
