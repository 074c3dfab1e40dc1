/*
 * Names the tabs that getPositionForType maps to pager positions.
 */
package com.lansalor.routines.ui.tabs.adapter

enum class Tab {
    MODES,
    AUTOMATIONS,
    SHORTCUTS,
}
