/*
 * Presents the About screen: license actions and the terms of service link open through the
 * router, and a logs request goes to the view. The router is copied from the view at bind time, so
 * routing calls made before bind, or when the view has no router, do nothing. The terms action
 * starts loading on the view, and responseProcessor stops it on either outcome.
 */
package com.lansalor.app.settings.about

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.utils.FeatureAvailability
import com.lansalor.app.utils.VuezoneModel
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.logger.ArloLog
import com.lansalor.transactionallog.domain.interactor.UploadAllTransactionalLogsInteractor
import kotlinx.coroutines.launch
import org.json.JSONObject

class SettingsAboutPresenter(
    private val uploadAllTransactionalLogsInteractor: UploadAllTransactionalLogsInteractor
) : SettingsAboutContract.Presenter() {

    var router: SettingsAboutContract.Router? = null

    override fun bind(view: SettingsAboutContract.View?) {
        super.bind(view)

        // Captured once here, so a later change to the view's router is not seen until the next
        // bind.
        router = view?.router
        view?.setItems()
    }

    val responseProcessor = object : OnResultProcessor<JSONObject?> {
        override fun onSuccess(result: JSONObject?) {
            view?.stopLoading()
            ArloLog.d(SettingsAboutFragment.LOG_TAG, "APD - JSONResponse from termsAndConditionsLink: " + result?.toString())
            // For example, a body with success true and a data object holding tocLink u opens u;
            // if success is false or absent, or data or tocLink is missing, only the loading
            // indicator is stopped.
            result?.takeIf { it.optBoolean("success", false) && it.has("data") }?.getJSONObject("data")?.let {
                if (it.has("tocLink")) {
                    val url = it.getString("tocLink")
                    router?.toWebFrameScreen(url)
                }
            }
        }

        override fun onFailure(code: Int, error: String?) {
            ArloLog.w(SettingsAboutFragment.LOG_TAG, "Basestation request failed on hmsweb. Error ID:$code Error message:$error")
            view?.stopLoading()
            // Passes the error message to VuezoneModel.reportUIError with an empty first argument
            // after stopping loading.
            VuezoneModel.reportUIError("", error)
        }
    }

    override fun onTermsOfServiceAction() {
        view?.startLoading()
        HttpApi.getInstance().getCurrentURLForTOC(responseProcessor)
    }

    override fun onFFMpegLicenseAction(url: String) {
        router?.toWebFrameScreen(url)
    }

    override fun onArloOpenSourceLicenseAction(url: String) {
        router?.toWebFrameScreen(url)
    }

    /**
     * The view is asked to send logs first. Only when transactional logs are enabled does an
     * upload also start in presenterScope; runCatching keeps a failing upload from propagating,
     * and either outcome is just logged.
     */
    override fun onLogsSendRequested() {
        view?.sendLogs()

        if (FeatureAvailability.isTransactionalLogsEnabled()) {
            presenterScope.launch {
                runCatching {
                    uploadAllTransactionalLogsInteractor.invoke()
                }.onSuccess {
                    ArloLog.d(this@SettingsAboutPresenter.TAG, "All transactional logs uploaded success")
                }.onFailure {
                    ArloLog.w(this@SettingsAboutPresenter.TAG, "Transactional logs uploaded failed", it)
                }
            }
        }
    }
}
