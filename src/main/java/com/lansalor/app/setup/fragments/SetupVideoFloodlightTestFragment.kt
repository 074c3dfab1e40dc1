/*
 * Runs an interactive floodlight test during camera mounting setup. Tapping the image drives a
 * four-state machine. From OFF or ON it shows CONNECTING and sends an enable or disable request
 * through SetFloodlightEnableInteractor. ON and OFF themselves are set only when a floodlight
 * notification arrives, from the camera's cached floodlight state, while a request error moves the
 * screen to FAILED. turnLightOn applies image, text, colour, tip, spinner and secondary-action
 * visibility, and records testingStatus. Notifications are received from onResume to onStop, and
 * onStop switches the light off and resets the screen to OFF.
 */
package com.lansalor.app.setup.fragments

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.widget.TextViewCompat
import com.lansalor.app.R
import com.lansalor.app.data.setup.devices.SetFloodlightEnableInteractor
import com.lansalor.app.setup.flow.VideoFloodlightMountingSetupFlow
import com.lansalor.app.setup.fragment.SetupSimpleFragment
import com.lansalor.base.utils.extension.any.TAG
import com.lansalor.devices.DeviceUtils
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.devices.communication.IBSNotification
import com.lansalor.devices.communication.INotificationListener
import com.lansalor.devices.communication.SseUtils
import com.lansalor.logger.ArloLog
import com.lansalor.app.logger.common.ArloContext
import com.lansalor.ui.utils.AppTypeface
import com.lansalor.ui.utils.AttrUtil
import com.lansalor.ui.view.ArloTextView

class SetupVideoFloodlightTestFragment : SetupSimpleFragment(), INotificationListener {

    /**
     * CONNECTING is the only state in which taps are ignored; the click handler just logs it.
     */
    enum class TestingStatus {
        OFF,
        ON,
        CONNECTING,
        FAILED
    }

    private var testImage: ImageView? = null
    private var testText: ArloTextView? = null
    private var tvTipText: ArloTextView? = null
    private var pbConnecting: ProgressBar? = null
    private var mCamera: CameraInfo? = null
    /**
     * Starts at OFF, is written by turnLightOn and the failure callback, and is read by the click
     * handler to choose the next step.
     */
    private var testingStatus = TestingStatus.OFF

    override fun onCreateContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = super.onCreateContentView(inflater, container, savedInstanceState)

        // Inflated without a parent and attached afterwards through setMainContentView.
        val testFloodlightView = inflater.inflate(R.layout.setup_floodlight_test, null)
        this.testImage =
            testFloodlightView?.findViewById<View>(R.id.ivTestFloodlight) as ImageView
        this.testText =
            testFloodlightView?.findViewById<View>(R.id.tvTestingText) as ArloTextView
        this.pbConnecting =
            testFloodlightView.findViewById<View>(R.id.pbConnecting) as ProgressBar

        // The tip view comes from the base layout in rootView, not from the test layout; if it is
        // absent, the non-null cast throws.
        this.tvTipText = rootView?.findViewById<View>(R.id.setup_tip) as ArloTextView
        this.tvTipText?.setText(com.lansalor.commonresources.R.string.a73e237e86470d390392babb89b0ccf83)
        this.tvTipText?.setTypeface(AppTypeface.ITALIC)
        // Clears any click listener on the tip so it only shows text.
        this.tvTipText?.setOnClickListener(null)
        this.tvTipText?.setVisibility(View.VISIBLE)

        setSecondaryActionVisible(false)

        // Text shrinks uniformly between 11 and 16 sp in 1 sp steps to fit. testText is non-null
        // here, because the cast above would otherwise have thrown.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            testText!!, MIN_TEST_TEXT_SIZE_SP, MAX_TEST_TEXT_SIZE_SP,
            TEST_TEXT_SIZE_GRANULARITY_SP, TypedValue.COMPLEX_UNIT_SP
        )

        setMainContentView(testFloodlightView)

        // The cast throws for any other flow type. If no camera matches the id, mCamera is null
        // and enableFloodlight sends nothing.
        mCamera = DeviceUtils.getInstance()
            .getCamera((setupFlow as VideoFloodlightMountingSetupFlow).selectedCameraDeviceId)

        this.testImage?.setOnClickListener {
            // Example: a tap in OFF shows CONNECTING and sends enable(true), and the next
            // floodlight notification then shows ON. A tap in FAILED only resets to OFF, without
            // sending a request.
            when (testingStatus) {
                TestingStatus.OFF -> {
                    turnLightOn(TestingStatus.CONNECTING)
                    enableFloodlight(true)
                }
                TestingStatus.ON -> {
                    turnLightOn(TestingStatus.CONNECTING)
                    enableFloodlight(false)
                }
                TestingStatus.FAILED -> {
                    turnLightOn(TestingStatus.OFF)
                }
                else -> {
                    ArloLog.d(TAG, "unsupported status: $testingStatus")
                }
            }
        }

        return rootView
    }

    /**
     * Applies whichever status is passed, including OFF, and is the only writer of testingStatus
     * apart from the failure callback. The secondary action is shown only in FAILED.
     */
    private fun turnLightOn(status: TestingStatus) {
        when (status) {
            TestingStatus.OFF -> {
                this.testImage?.setImageResource(R.drawable.img_floodlight_press_to_test)
                this.testText?.setText(com.lansalor.commonresources.R.string.mode_wiz_label_turn_light_on)
                context?.let {
                    this.testText?.setTextColor(
                        AttrUtil.getColorFromAttr(
                            it,
                            android.R.attr.textColorLink
                        )
                    )
                }
                this.tvTipText?.setText(com.lansalor.commonresources.R.string.a73e237e86470d390392babb89b0ccf83)
                this.tvTipText?.setVisibility(View.VISIBLE)
                this.pbConnecting?.setVisibility(View.GONE)

                testingStatus = status
                setSecondaryActionVisible(false)
            }

            TestingStatus.ON -> {
                this.testImage?.setImageResource(R.drawable.img_testing)
                this.testText?.setText(com.lansalor.commonresources.R.string.ae18000f69387c069d5284462678a335b)
                context?.let {
                    this.testText?.setTextColor(AttrUtil.getColorFromAttr(it, ir.mahdi.mzip.R.attr.colorPrimary))
                }
                this.tvTipText?.setVisibility(View.VISIBLE)
                this.pbConnecting?.setVisibility(View.GONE)

                testingStatus = status
                setSecondaryActionVisible(false)
            }

            TestingStatus.FAILED -> {
                this.testImage?.setImageResource(R.drawable.img_testing_error)
                this.testText?.setText(com.lansalor.commonresources.R.string.a5619a98e1fbbf5215950317f9980485d)
                context?.let {
                    this.testText?.setTextColor(
                        AttrUtil.getColorFromAttr(
                            it,
                            com.lansalor.commonresources.R.attr.uiColorError
                        )
                    )
                }
                // INVISIBLE rather than GONE keeps the tip's space, so the layout does not shift
                // in FAILED or CONNECTING.
                this.tvTipText?.setVisibility(View.INVISIBLE)
                this.pbConnecting?.setVisibility(View.GONE)

                testingStatus = status
                setSecondaryActionVisible(true)
            }

            TestingStatus.CONNECTING -> {
                this.testImage?.setImageResource(R.drawable.img_floodlight_press_to_test)
                this.testText?.setText(com.lansalor.commonresources.R.string.cw_Connecting)
                context?.let {
                    this.testText?.setTextColor(
                        AttrUtil.getColorFromAttr(
                            it,
                            android.R.attr.textColorLink
                        )
                    )
                }
                this.tvTipText?.setVisibility(View.INVISIBLE)
                this.pbConnecting?.setVisibility(View.VISIBLE)

                testingStatus = status
                setSecondaryActionVisible(false)
            }
        }
    }

    /**
     * The success callback is empty because the ON/OFF display comes from notifications. Each
     * request gets a new transaction id, and an error is logged and then switches the screen to
     * FAILED.
     */
    private fun enableFloodlight(isEnabled: Boolean) {
        mCamera?.let {
            SetFloodlightEnableInteractor(
                camera = it,
                isEnabled = isEnabled,
                arloContext = ArloContext.withNewTransId(),
                callback = {},
                errorCallback = {
                    ArloLog.w(TAG, it)
                    onEnabledFailureCallbackFunction()
                }
            )
                .invoke()
        }
    }

    /**
     * The error callback may run off the main thread, so the UI change is posted. testingStatus is
     * also set at once, so a tap arriving before the post runs, or with no activity, already sees
     * FAILED.
     */
    private fun onEnabledFailureCallbackFunction() {
        activity?.runOnUiThread {
            turnLightOn(TestingStatus.FAILED)
        }
        testingStatus = TestingStatus.FAILED
    }

    override fun onResume() {
        super.onResume()
        SseUtils.addSSEListener(this)
    }

    override fun onStop() {
        super.onStop()
        ArloLog.d(TAG, "onStop")
        // Leaving the screen switches the floodlight off and shows OFF; the resulting notification
        // arrives after the listener is removed.
        enableFloodlight(false)
        activity?.runOnUiThread {
            turnLightOn(TestingStatus.OFF)
        }

        SseUtils.removeSSEListener(this)
    }

    /**
     * Only the notification type is checked. The on/off value is read from mCamera's cached
     * floodlight and counts as off when the camera or floodlight is null. A null notification or
     * any other type is only logged.
     */
    override fun onNotification(notification: IBSNotification?) {
        when (val type = notification?.type) {
            IBSNotification.NotificationType.floodlight -> {
                val turnOn = mCamera?.floodlight?.isLightOn ?: false
                if (turnOn) {
                    activity?.runOnUiThread { turnLightOn(TestingStatus.ON) }
                } else {
                    activity?.runOnUiThread { turnLightOn(TestingStatus.OFF) }
                }
            }
            else -> {
                ArloLog.d(TAG, "unsupported state: " + type)
            }
        }
    }

    /**
     * Auto-size bounds for the test text, in sp.
     */
    companion object{
        const val MIN_TEST_TEXT_SIZE_SP = 11
        const val MAX_TEST_TEXT_SIZE_SP = 16
        const val TEST_TEXT_SIZE_GRANULARITY_SP = 1
    }
}
