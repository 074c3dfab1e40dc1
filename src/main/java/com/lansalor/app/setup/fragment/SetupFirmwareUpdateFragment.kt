/*
 * Shows firmware update progress during setup as a phased indicator and a step-of-total status
 * text. onCreateContentView builds the page from setupPageModel, starts the text at step 1 of
 * numberOfSteps, then registers a step callback when the setup flow implements
 * RegisterFirmwareUpdateCallback. Each step the flow reports is applied on the UI thread to the
 * indicator and, when in range, to the text.
 */
package com.lansalor.app.setup.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lansalor.app.R
import com.lansalor.app.setup.update.RegisterFirmwareUpdateCallback
import com.lansalor.app.setup.widget.ImageWithAnimationConstraintLayout
import com.lansalor.app.utils.extension.fragment.runOnUiThread

/**
 * Fragment to show Firmware update progress in the setup
 * It shows that some step is done during the firmware update
 */
class SetupFirmwareUpdateFragment : SetupInformationalFragment() {

    var multiPhaseProgressIndicator: MultiPhaseProgressIndicator? = null
    var updateStatusText: TextView? = null

    /**
     * Total shown in the status text; steps outside 1..3 still move the indicator but leave the
     * text as it was.
     */
    private val numberOfSteps = 3

    @Suppress("USELESS_CAST")
    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The parent builds the outer page; the firmware layout is placed inside it through
        // setMainContentView, and rootView is what gets returned.
        val rootView = super.onCreateContentView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.setup_firmware_update_fragment, null)

        imageWithAnimationLayout =
            view?.findViewById(R.id.setup_image_with_animation_container) as ImageWithAnimationConstraintLayout?
        multiPhaseProgressIndicator =
            view?.findViewById(R.id.setup_firmware_update_indicator) as MultiPhaseProgressIndicator?
        updateStatusText =
            view?.findViewById(R.id.setup_firmware_update_description) as TextView?
        setMainContentView(view)


        rootView?.keepScreenOn = setupPageModel.isKeepScreenOn
        setImage(setupPageModel.imageResourceId)
        setAnimation(setupPageModel.animationResourceId, setupPageModel.animationScale)
        setAnimationPosition(setupPageModel.animationPosition)
        setupPageModel.animationSpeed?.let {
            setAnimationSpeed(it.toFloat())
        }

        // Before the flow reports anything, the text reads as step 1 of 3.
        updateStatusText?.text = getString(
            com.lansalor.commonresources.R.string.a9c94783ec94d72dd462a3c5ca11529fc,
            "1",
            numberOfSteps.toString()
        )

        // Registered after the views are assigned, so the callback finds the indicator and text
        // already set.
        registerSetupFlowCallback()

        animatorUpdateListener = setupPageModel.animationAction?.animationActionListener

        return rootView
    }

    private fun registerSetupFlowCallback() {
        (setupFlow as? RegisterFirmwareUpdateCallback)?.let {
            // Views may only be touched on the main thread, so each step is posted with
            // runOnUiThread.
            it.registerCallback { step: Int ->
                runOnUiThread {
                    multiPhaseProgressIndicator?.transitionToState(step)
                    // Example: step 2 gives the text for 2 of 3, while step 0 or 4 only calls
                    // transitionToState.
                    if (step in 1..numberOfSteps) {
                        updateStatusText?.text = getString(
                            com.lansalor.commonresources.R.string.a9c94783ec94d72dd462a3c5ca11529fc,
                            step.toString(),
                            numberOfSteps.toString()
                        )
                    }
                }
            }
        }
    }
}
