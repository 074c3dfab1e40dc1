/*
 * Names the two bulk selection actions: select all or deselect all.
 */
package com.lansalor.feed.ui.filter

enum class SelectionAction {
    SELECT_ALL,
    DESELECT_ALL
}
