/*
 * Defines the contract between the deletion preview screen and its presenter. The view exposes
 * display methods and two nullable routers, and it receives user actions through the
 * ActionsListener handed to init.
 */
package com.lansalor.privacycenter.ui.fragments.account.delete.preview

import com.lansalor.privacycenter.domain.model.UserData
import com.lansalor.privacycenter.ui.PrivacyCenterView
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter

interface DeleteAccountPreviewView : PrivacyCenterView {

    interface ActionsListener {
        fun onProfile()
        fun onDeleteClicked()
        fun onCancelPlanClicked()
        fun onContinueDelete()
    }

    interface DeleteAccountPreviewRouter {
        fun toDeleteAccountFlow()
        fun toKbArticle(url: String)
    }

    /**
     * Both routers are nullable; when one is null, the presenter's navigation call does nothing.
     */
    val arloExternalRouter: ArloExternalRouter?
    val deleteAccountPreviewRouter: DeleteAccountPreviewRouter?

    fun init(actionsListener: ActionsListener)

    /**
     * The presenter sets this to true before the picture lookup and to false only when no path is
     * found.
     */
    fun setUserPictureProgressState(isLoading: Boolean)
    fun showUserPicture(pictureUrl: String)

    fun showCommonError()
    fun showCancelPlans()
    fun showYourPlanIsStillActive()
    fun showRefundInProgress()

    fun showUserData(userData: UserData)
}
