/*
 * Drives the warnings screen: on creation it fetches help article URLs, and on bind it loads the
 * affected devices and hands them to the view. Both loads run in presenterScope and swallow their
 * errors, so the screen still shows, with no devices or no help button. It also acts as the view's
 * action listener, turning clicks into router calls.
 */
package com.lansalor.migration.ui.warnings

import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.migration.domain.articles.GetKbArticlesInteractor
import com.lansalor.migration.domain.articles.KbArticleUrls
import com.lansalor.migration.domain.device.GetArloDevicesThatWillNotWorkAfterAccountMigration
import com.lansalor.migration.ui.warnings.model.WarningTypeModel
import kotlinx.coroutines.launch

class MigrationWarningsPresenter(
    private val arloDevicesInteractor: GetArloDevicesThatWillNotWorkAfterAccountMigration,
    private val getKbArticlesInteractor: GetKbArticlesInteractor
) : MigrationWarningsContract.Presenter() {

    /**
     * Null until the article fetch succeeds, and reset to null if it fails.
     */
    private var kbArticles: KbArticleUrls? = null

    /**
     * Runs once per presenter, possibly before any view is bound; the result is applied then, and
     * bind applies it again, so whichever of the two finishes later shows the help button.
     */
    init {
        presenterScope.launch {
            try {
                kbArticles = getKbArticlesInteractor.invoke()
                updateButtonsVisibility()
            } catch (throwable: Throwable) {
                kbArticles = null
            }
        }
    }

    private fun updateButtonsVisibility() {
        if (kbArticles?.migrationWarning != null) {
            view?.showNeedHelp()
        }
    }

    override fun bind(view: MigrationWarningsContract.MigrationView) {
        super.bind(view)
        view.setActionListener(this)
        updateButtonsVisibility()
        presenterScope.launch {
            // A failure is logged and replaced by an empty list, so the view still receives a
            // DeviceWarnings with zero devices.
            val arloDevices = try {
                arloDevicesInteractor.invoke()
            } catch (throwable: Throwable) {
                ArloLog.w(
                    tag = TAG,
                    message = "Can not get Arlo Devices that will not work after account migration"
                )
                emptyList()
            }
            this@MigrationWarningsPresenter.view?.showWarningsContent(WarningTypeModel.DeviceWarnings(arloDevices))
        }
    }

    /**
     * Clears the listener first so clicks after unbinding no longer reach this presenter.
     */
    override fun unbind() {
        view?.setActionListener(null)
        super.unbind()
    }

    /**
     * Sends an empty string when no article URL was loaded, though the help button is only
     * revealed once one exists.
     */
    override fun onNeedHelp() {
        view?.router?.toNeedHelp(kbArticles?.migrationWarning ?: "")
    }

    override fun onUpgradeAnyways() {
        view?.router?.toUpgrade()
    }
}
