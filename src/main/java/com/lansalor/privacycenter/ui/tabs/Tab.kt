/*
 * Lists the four tabs; OVERVIEW is the default initial tab in MainTabsFragmentArgs.
 */
package com.lansalor.privacycenter.ui.tabs

enum class Tab {
    OVERVIEW,
    CONTENT,
    ACCOUNT,
    PARTNERS
}
