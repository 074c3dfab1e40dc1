/*
 * Names the two carousel pages by position: 0 is FRIENDS, 1 is VIDEO.
 */
package com.lansalor.app.settings.emergencyresponse.setup.hybrid.allset

enum class AllSetPage(val page: Int) {
    FRIENDS(0),
    VIDEO(1);

    companion object {
        fun getPageFromVal(page: Int): AllSetPage {
            for (allSetPage in entries) {
                if (allSetPage.page == page) {
                    return allSetPage
                }
            }
            // Unmatched values such as 5 fall back to FRIENDS.
            return FRIENDS // default
        }
    }

}
