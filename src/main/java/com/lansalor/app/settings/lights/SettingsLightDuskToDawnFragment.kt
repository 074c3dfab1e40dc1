/*
 * Shows the dusk-to-dawn sensitivity screen as a seek bar and a reset button, and forwards user
 * input to whichever listener was registered, normally the presenter. A presenter is created only
 * when the light has the needed capabilities. The presenter then sets the bar's range and value
 * through initLightSensitivity and updateLightSensitivity; both do nothing while the seek bar is
 * null.
 */
package com.lansalor.app.settings.lights

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.lansalor.app.R
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.fragments.CommonFlowBaseFragment
import com.lansalor.app.utils.AppSingleton
import com.lansalor.app.utils.seekbar.SimpleSeekBarChangeListener
import com.lansalor.ui.view.ArloButton
import com.lansalor.ui.view.ArloToolbar

class SettingsLightDuskToDawnFragment : BaseSettingsViewFragment(R.layout.settings_light_ambient_sensitivity),
    SettingsDuskToDawnView {

    private var seekBar: SeekBar? = null
    private var lightSensitivityListener: LightSensitivityChangedListener? = null

    override fun initArloToolBar(arloToolbar: ArloToolbar) {
        super.initArloToolBar(arloToolbar)
        arloToolbar.title = getString(com.lansalor.commonresources.R.string.lights_setting_title_dusk_to_dawn)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        super.onCreateView(inflater, container, savedInstanceState)?.apply {
            AppSingleton.getInstance().sendViewGA("LightSettings_DuskToDawn")
            seekBar = findViewById(R.id.seekBar)
            seekBar?.setOnSeekBarChangeListener(object : SimpleSeekBarChangeListener() {
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    // Only the position on release is sent, not each drag step; this requires that
                    // setLightSensitivityChangedListener was called before the user can touch the
                    // bar.
                    lightSensitivityListener!!.onLightSensitivityChanged(seekBar!!.progress)
                }
            })
            findViewById<ArloButton>(R.id.buttonResetDefault)?.setOnClickListener {
                lightSensitivityListener?.onLightSensitivityReset()
            }
        }

    override fun onPause() {
        CommonFlowBaseFragment.hideSoftKeyboard(activity)
        super.onPause()
    }

    /**
     * Yields null, so no presenter exists, when the bundle carries no light or the light lacks
     * device capabilities, a light setting or an ALS sensitivity entry.
     */
    override fun createPresenter(bundle: Bundle): SettingsPresenter<*>? = SettingsLightArguments().run {
        parse(bundle)
        light?.run {
            val deviceCaps = getDeviceCapabilities()
            if (deviceCaps != null && deviceCaps.lightSetting != null && deviceCaps.lightAlsSensitivity != null) {
                SettingsLightDuskToDawnPresenter(light)
            } else {
                null
            }
        }
    }

    override fun setLightSensitivityChangedListener(listener: LightSensitivityChangedListener) {
        lightSensitivityListener = listener
    }

    override fun initLightSensitivity(min: Int, max: Int, current: Int) {
        seekBar?.apply {
            // Max is set before progress so the current value is not clamped to a smaller previous
            // maximum; the capability minimum is not applied to the bar, and the presenter raises
            // lower values instead.
            this.max = max
            progress = current
        }
    }

    override fun updateLightSensitivity(value: Int) {
        // Receives the device-confirmed value after a change, or the stored value to move the bar
        // back after a failure.
        seekBar?.apply { progress = value }
    }
}
