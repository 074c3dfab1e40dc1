/*
 * Contract the presenter uses to drive the content screen: availability setters for the learn-more
 * button and the two erase items, plus routers for leaving the screen.
 */
package com.lansalor.privacycenter.ui.fragments.content

import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter

interface ContentFragmentView : PrivacyCenterView {
    fun changeLearnMoreAvailability(available: Boolean)
    val contentRouter: ContentRouter
    val kbArticlesRouter: KbArticlesRouter
    fun setResetAndEraseAvailability(isAvailable: Boolean)
    fun setEraseCloudAvailability(isAvailable: Boolean)
    interface ContentRouter {
        fun toEraseArloCloud()
        fun toEraseAndResetArloDevices()
    }
}
