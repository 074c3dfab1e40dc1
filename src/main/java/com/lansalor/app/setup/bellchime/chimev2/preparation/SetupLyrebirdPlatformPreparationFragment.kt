/*
 * Setup screen that shows the platform-preparation layout and, on Next, asks the surrounding setup
 * flow to run preparation, keeping Next disabled until the flow reports completion.
 */
package com.lansalor.app.setup.bellchime.chimev2.preparation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lansalor.app.R
import com.lansalor.app.setup.fragment.SetupSimpleFragment

class SetupLyrebirdPlatformPreparationFragment: SetupSimpleFragment() {

    /**
     * Resolved on every access by casting setupFlow, so the flow hosting this fragment must
     * implement the controller or a ClassCastException is thrown.
     */
    private val controller: ChimeV2PlatformPreparationController
        get() = setupFlow as ChimeV2PlatformPreparationController

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateContentView(inflater,container, savedInstanceState)
        setMainContentView(inflater.inflate(R.layout.setup_lyrebird_platform_preparation_fragment, null))
        return view
    }

    override fun onNextClick() {
        // Blocks repeated taps from starting preparation twice while it runs.
        setNextButtonEnabled(false)
        controller.initiatePlatformPreparation(
            finishCallback = { setNextButtonEnabled(true) }
        )
    }
}
