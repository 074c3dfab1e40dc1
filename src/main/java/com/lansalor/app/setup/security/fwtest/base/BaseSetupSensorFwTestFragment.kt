/*
 * Base fragment for sensor firmware test setup pages. It inflates a firmware test layout into the
 * standard setup page's content area and gives subclasses protected setters for status text, a
 * progress indicator, a radiating rings result, a learn more link and a configurable slider.
 * During bind the presenter registers itself through setBaseActionListener, and learn more taps
 * are passed on to it. Both bindings are null before onCreateContentView and after onDestroyView,
 * so the layout setters do nothing outside that window.
 */
package com.lansalor.app.setup.security.fwtest.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.AttrRes
import androidx.core.os.bundleOf

import com.lansalor.app.databinding.SettingsSensorFwTestFragmentBinding
import com.lansalor.app.databinding.SetupSimpleFragmentBinding
import com.lansalor.app.setup.SetupBasePresenter
import com.lansalor.app.setup.SetupBaseView
import com.lansalor.app.setup.args.SetupFlowArgs
import com.lansalor.app.setup.fragment.SetupBaseViewFragment
import com.lansalor.app.setup.security.fwtest.motion.domain.SliderData
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.AttrUtil
import com.google.android.material.slider.Slider

import ir.mahdi.mzip.R
import com.lansalor.commonresources.R as CommonResourcesR

abstract class BaseSetupSensorFwTestFragment<V : SetupBaseView, P : SetupBasePresenter<V>> :
    SetupBaseViewFragment<V, P>(), BaseSetupSensorFwTestView {

    /**
     * Stores the unique id under "com.lansalor.app.UNIQUE_ID"; the entry is present with a null value
     * when no id was given.
     */
    class Arguments(private val uniqueId: String? = null) : SetupFlowArgs() {
        public override fun generateBundle(): Bundle = bundleOf(
            "com.lansalor.app.UNIQUE_ID" to uniqueId
        )
    }

    private var parentBinding: SetupSimpleFragmentBinding? = null
    private var binding: SettingsSensorFwTestFragmentBinding? = null
    private var actionListener: BaseSetupSensorActionListener? = null

    override fun setBaseActionListener(actionListener: BaseSetupSensorActionListener) {
        this.actionListener = actionListener
    }

    /**
     * Builds the base presenter around this fragment's setup flow and returns it as P.
     */
    override fun createPresenter(): P? = BaseSetupSensorFwTestPresenter<BaseSetupSensorFwTestView>(this.setupFlow) as P

    override fun onCreateContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The parent builds the standard setup page first. Its root is rebound as parentBinding
        // for the continue button and learn more text. The firmware test layout is inflated
        // unattached and then installed as the main content.
        val view = super.onCreateContentView(inflater, container, savedInstanceState)
        binding = SettingsSensorFwTestFragmentBinding.inflate(inflater, container, false)
        parentBinding = view?.let(SetupSimpleFragmentBinding::bind)

        // Sets the page model's image, if there is one, on the firmware test layout's image view,
        // so binding has to be inflated before this step.
        this.setupPageModel.imageResourceId?.let { imageResId ->
            setMainImage(imageResId)
        }

        this.binding?.let {
            // The tap goes to whatever listener the presenter registered. A tap before
            // registration is dropped.
            it.learnMore?.setOnClickListener {
                this.actionListener?.onLearnMore()
            }
        }

        // Override the view content
        setMainContentView(this.binding?.root)

        return view
    }

    override fun onDestroyView() {
        // Clearing both bindings after super releases the destroyed views and turns later setter
        // calls into no-ops.
        super.onDestroyView()
        this.binding = null
        this.parentBinding = null
    }

    override fun setLoading(loadingVisible: Boolean) {
        // Uses the shared progress dialog, not the statusProgress view in the layout.
        when (loadingVisible) {
            true -> progressDialogManager.showProgress()
            else -> progressDialogManager.hideProgress()
        }
    }

    override fun setError(errorMsg: String?)
    { }

    override fun finish() {
        // Finishing the test moves the setup flow on to its next step.
        setupFlow.onNext()
    }

    override fun setNextButtonVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift when
        // the button returns.
        this.parentBinding?.setupFragmentButtonContinue?.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    protected fun setLearnMoreVisibility(visible: Boolean) {
        // Unlike the parent's learn more text below, the link is removed with GONE and gives up
        // its space.
        this.binding?.learnMore?.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.GONE
        }
    }

    protected fun setLearnMoreDescriptionVisibility(visible: Boolean) {
        this.parentBinding?.setupTextLearnMore?.visibility = when (visible) {
            true -> View.VISIBLE
            else -> View.INVISIBLE
        }
    }

    protected fun setLearnMoreText(text: String) {
        this.binding?.learnMore?.text = text
    }

    protected fun setStatusVisibility(visible: Boolean) {
        this.binding?.status?.visibility = when (visible) {
            false -> View.GONE
            else -> View.VISIBLE
        }
    }

    protected fun setSecondaryDescriptionVisibility(visible: Boolean) {
        this.binding?.description?.visibility = when (visible) {
            false -> View.GONE
            else -> View.VISIBLE
        }
    }

    /**
     * Setting the text also makes the description visible, so callers don't need
     * setSecondaryDescriptionVisibility first.
     */
    protected fun setSecondaryDescription(txt: String) {
        this.binding?.let {
            it.description.visibility = View.VISIBLE
            it.description.text = txt
        }
    }

    /**
     * Setting the message also makes it visible.
     */
    protected fun setStatusMessage(msg: String) {
        this.binding?.let {
            it.statusMessage.visibility = View.VISIBLE
            it.statusMessage.text = msg
        }
    }

    /**
     * Takes a theme attribute, not a color resource, and resolves it against the current theme.
     * requireContext throws if the fragment is not attached.
     */
    protected fun setStatusMessageColor(@AttrRes colorRes: Int) {
        this.binding?.let {
            it.statusMessage.setTextColor(AttrUtil.getColorFromAttr(requireContext(), colorRes))
        }
    }

    protected fun setStatusProgress(visible: Boolean) {
        binding?.statusProgress?.visibility = when (visible) {
           true -> View.VISIBLE
           false -> View.GONE
        }
    }

    protected fun setMainImage(imageResId: Int) {
        binding?.setupMainImage?.setImageResource(imageResId)
    }

    /**
     * Shows the rings and styles them by outcome. Success uses the accent color and one message,
     * with the secondary line hidden. Failure uses the error color with both a primary and a
     * secondary message.
     */
    protected fun setRadiatingRingsPositive(positiveResponse: Boolean) {
        binding?.let {
            it.radiatingRings.visibility = View.VISIBLE
            if (positiveResponse) {
                it.radiatingRings.setWidgetColor(
                    AttrUtil.getResourceFromAttr(
                        requireContext(),
                        R.attr.colorAccent
                    )
                )
                it.radiatingRings.setStatusMessage(this.resources.getString(CommonResourcesR.string.ac59c7796dbdc9bbe033eb72264cad81c))
                it.radiatingRings.hideSecondaryMessage()
            } else {
                it.radiatingRings.setWidgetColor(
                    AttrUtil.getResourceFromAttr(
                        requireContext(),
                        CommonResourcesR.attr.uiColorError
                    )
                )
                it.radiatingRings.setStatusMessage(this.resources.getString(CommonResourcesR.string.aec9cb5585049570a86eb9133dd4b5c5f))
                it.radiatingRings.setSecondaryMessage(this.resources.getString(CommonResourcesR.string.afda77202e8299e5cb73474266feaadc2))
            }
        }
    }

    /**
     * Also shows the slider and leaves it enabled. Listeners are added, not replaced, so repeated
     * calls register duplicates.
     */
    protected fun setSliderTouchListener(touchEventListener : Slider.OnSliderTouchListener) {
        binding?.let {
            it.slider.visibility = View.VISIBLE
            it.slider.isEnabled = false
            it.slider.addOnSliderTouchListener(touchEventListener)
            it.slider.isEnabled = true
        }
    }

    /**
     * Same pattern as the touch listener. Every call adds one more change listener.
     */
    protected fun setSliderChangeListener(changeListener : Slider.OnChangeListener) {
        binding?.let {
            it.slider.visibility = View.VISIBLE
            it.slider.isEnabled = false
            it.slider.addOnChangeListener(changeListener)
            it.slider.isEnabled = true
        }
    }

    protected fun setSliderData(sliderData: SliderData) {
        ArloLog.d(TAG, "Current slider data $sliderData")
        binding?.let {
            it.slider.visibility = View.VISIBLE
            // Shows the slider and both end descriptions, copying value, range and step from
            // sliderData.
            it.slider.value = sliderData.value
            it.slider.valueFrom = sliderData.min
            it.slider.valueTo = sliderData.max
            it.slider.stepSize = sliderData.step

            it.startDesc.visibility = View.VISIBLE
            it.startDesc.text = sliderData.startDescription

            it.endDesc.visibility = View.VISIBLE
            it.endDesc.text = sliderData.endDescription

            it.sliderValue.visibility = View.VISIBLE
            // The label shows the value truncated toward zero, so 3.7 shows as "3".
            it.sliderValue.text = "${sliderData.value.toInt()}"
        }
    }

    /**
     * Replaces the numeric label written by setSliderData. Visibility is not changed.
     */
    protected fun setSliderValueDescription(s: String) {
        binding?.let {
            it.sliderValue.text = s
        }
    }
}
