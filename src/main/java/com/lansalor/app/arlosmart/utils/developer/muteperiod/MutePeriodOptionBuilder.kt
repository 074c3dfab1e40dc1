/*
 * Wires the mute period option, with a fresh MutePeriodOptionView as its layout and
 * MutePeriodOptionController to load and save it.
 */
package com.lansalor.app.arlosmart.utils.developer.muteperiod

import android.content.Context
import com.lansalor.app.arlosmart.utils.developer.base.DeveloperOptionBuilder
import com.lansalor.app.arlosmart.utils.developer.base.DeveloperOptionController
import com.lansalor.app.arlosmart.utils.developer.base.LayoutProvider

class MutePeriodOptionBuilder : DeveloperOptionBuilder<MutePeriodOptionView>() {
    override val layoutProvider: LayoutProvider<MutePeriodOptionView> =
        object : LayoutProvider<MutePeriodOptionView> {
            // Each build call creates a new view, while the one controller instance is shared
            // across builds of this builder.
            override fun getView(context: Context) = MutePeriodOptionView(context)
        }
    override val controller: DeveloperOptionController<MutePeriodOptionView> =
        MutePeriodOptionController()
}
