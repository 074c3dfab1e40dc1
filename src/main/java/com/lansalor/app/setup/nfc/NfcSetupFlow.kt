/*
 * Picks each page from the type of the page now shown, so no list of steps is kept and the order
 * lives entirely in getNextSetupPageModel. The one piece of state is flowState, which only
 * setFlowState and the failure branch change. It decides whether the naming page ends the flow or
 * leads to the failure page. setFlowState therefore has to be called before the page after naming
 * is requested.
 */
package com.lansalor.app.setup.nfc

import android.content.res.Resources
import com.lansalor.app.R
import com.lansalor.app.setup.SetupFlowState
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.fragment.SetupInformationalFragment
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.app.setup.nfc.create.CreateArloPassFragment
import com.lansalor.app.setup.nfc.create.SetupNameThePassFragment
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.security.hub.SecurityHub
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType

/**
 * Creates an NFC pass (a Google Wallet pass) that disarms the security hub with [uniqueId]:
 * requirements check, then naming and saving the pass. When saving fails the presenters set
 * [SetupFlowState.NfcPassCreationFailed] before moving on, and this flow shows the failure page,
 * whose button goes back to naming.
 */
class NfcSetupFlow(
    resources: Resources,
    setupSessionModel: SetupSessionModel,
    setupFlowHandler: SetupFlowHandler,
    private val uniqueId: String
) : SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    /**
     * Starts as InitialSetup; only NfcPassCreationFailed changes routing, and it is put back to
     * InitialSetup when the failure page is left.
     */
    private var flowState: SetupFlowState = SetupFlowState.InitialSetup

    /**
     * If the failure is reported after the next page has already been asked for, the flow has by
     * then returned null and the failure page is never shown.
     */
    fun setFlowState(flowState: SetupFlowState) {
        this.flowState = flowState
    }

    /**
     * Throws when no security hub with [uniqueId] is known.
     */
    fun getSecurityHub(): SecurityHub =
        requireNotNull(DeviceUtils.getInstance().getDeviceByUniqueId(uniqueId, SecurityHub::class.java))

    /**
     * Always the security hub, whatever device uniqueId names.
     */
    override fun getProductType(): ProductType = ProductType.securityHub

    override fun getInitialSetupPageModel(): SetupPageModel = createArloPassSetupPageModel()

    /**
     * Trace: no page yields create-pass, then naming; after naming, a failed state yields the
     * failure page, whose continue gives naming again; any other state or page type yields null,
     * so this flow offers no further page.
     */
    override fun getNextSetupPageModel(): SetupPageModel? =
        when (currentSetupPageModel?.setupPageType) {
            null -> getInitialSetupPageModel()
            SetupPageType.createArloPass -> createNameArloPassSetupPageModel()
            SetupPageType.nameArloPass ->
                if (flowState == SetupFlowState.NfcPassCreationFailed) createPassCreationFailedSetupPageModel() else null
            SetupPageType.nfcPassCreationFailed -> {
                // Reset before naming is shown again, so that after the retry naming leads to the
                // failure page only if the failure is reported anew; left as failed, even a good
                // retry would loop back here.
                flowState = SetupFlowState.InitialSetup
                createNameArloPassSetupPageModel()
            }
            else -> null
        }

    private fun createArloPassSetupPageModel(): SetupPageModel =
        SetupPageModel.Builder(SetupPageType.createArloPass, CreateArloPassFragment::class.java)
            .setTitle(resources.getString(R.string.google_pay_pass))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    private fun createNameArloPassSetupPageModel(): SetupPageModel =
        SetupPageModel.Builder(SetupPageType.nameArloPass, SetupNameThePassFragment::class.java)
            .setTitle(resources.getString(R.string.google_pay_pass))
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_continue))
            .create()

    /**
     * The visible button says continue, but its spoken description says try again, because
     * continuing returns to the naming page through getNextSetupPageModel.
     */
    private fun createPassCreationFailedSetupPageModel(): SetupPageModel =
        SetupPageModel.Builder(SetupPageType.nfcPassCreationFailed, SetupInformationalFragment::class.java)
            .setTitle(resources.getString(R.string.smth_went_wrong))
            .setDescription(resources.getString(R.string.error_try_again))
            .setImageResourceId(R.drawable.result_fail)
            .setButtonText(resources.getString(R.string.activity_continue))
            .setButtonContentDescription(resources.getString(R.string.auto_try_again))
            .create()
}
