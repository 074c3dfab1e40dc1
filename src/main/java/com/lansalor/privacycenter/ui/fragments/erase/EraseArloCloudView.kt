/*
 * Defines the contract between the erase screen and its presenter: the presenter sets
 * actionListener to receive button taps, then pushes empty-state, result and article-routing calls
 * back.
 */
package com.lansalor.privacycenter.ui.fragments.erase

import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.privacycenter.ui.baseclasses.KbArticlesRouter

interface EraseArloCloudView : PrivacyCenterView {
    interface ActionListener {
        fun onEraseCloudContent()
        fun onLearnMore()
    }

    var actionListener: ActionListener

    fun showNoContentView(includeLearnMoreButton: Boolean)
    fun displayEraseCloudSuccess()
    fun displayEraseCloudFailure()

    val kbArticlesRouter: KbArticlesRouter?
}
