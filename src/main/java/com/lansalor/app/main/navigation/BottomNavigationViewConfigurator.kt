/*
 * Shows each bottom navigation menu item whose id matches one of the given tabs and hides every
 * other item, so an empty list hides them all.
 */
package com.lansalor.app.main.navigation

import com.google.android.material.bottomnavigation.BottomNavigationView

fun configureBottomNavigationView(
    view: BottomNavigationView,
    tabs: List<MainScreenTab>
) {
    with(view.menu) {
        (0 until size()).forEach { index ->
            with(getItem(index)) {
                isVisible = tabs.any {
                    it.menuItemId == itemId
                }
            }
        }
    }
}
