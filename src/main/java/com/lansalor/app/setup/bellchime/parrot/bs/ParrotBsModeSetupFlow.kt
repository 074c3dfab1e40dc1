/*
 * A setup flow for the parrot product that shows a device-searching page and then moves on without
 * user action. Asking for the initial page starts a two-second timer on the main thread, and when
 * it ends the timer calls onNext, so the flow advances by itself.
 */
package com.lansalor.app.setup.bellchime.parrot.bs

import android.content.res.Resources
import com.lansalor.app.setup.SetupPageModel
import com.lansalor.app.setup.bellchime.parrot.ParrotSetupPageModelFactory
import com.lansalor.app.setup.flow.SetupFlow
import com.lansalor.app.setup.flow.SetupFlowHandler
import com.lansalor.app.setup.model.SetupSessionModel
import com.lansalor.devices.setup.enums.ProductType
import com.lansalor.devices.setup.enums.SetupPageType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ParrotBsModeSetupFlow(resources: Resources, setupSessionModel: SetupSessionModel, setupFlowHandler: SetupFlowHandler) :
    SetupFlow(resources, setupSessionModel, setupFlowHandler) {

    companion object {
        /**
         * How long, in milliseconds as delay expects, the searching page stays up before onNext
         * runs: 2000L is two seconds.
         */
        const val DELAY_TIMER = 2000L
    }

    private val factory: ParrotSetupPageModelFactory = ParrotSetupPageModelFactory(resources)

    /**
     * The timer is started before the page is returned, so each call to this method schedules one
     * more onNext.
     */
    override fun getInitialSetupPageModel(): SetupPageModel {
        startDiscover()
        return factory.createSearchingDevicesSetupPageModel(SetupPageType.discovery)
    }

    override fun getProductType(): ProductType = ProductType.parrot

    private fun startDiscover() {
        CoroutineScope(Dispatchers.Main).launch {
            delay(DELAY_TIMER)
            onNext()
        }
    }
}
