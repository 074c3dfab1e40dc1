/*
 * Shows the active motion and audio mode as an icon and a text label inside a FrameLayout. Setting
 * mode or useMonitoringTerms posts a render to the view's message queue. render picks the icon and
 * text for the mode it is given, and reads useMonitoringTerms at the moment it runs. Armed,
 * Disarmed and Overridden are compared by equality, while Custom, Geofencing and Schedule are
 * matched by type and supply their own fields to the label.
 */
package com.lansalor.app.settings.motionaudio.activemode

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.lansalor.app.R
import com.lansalor.app.databinding.ViewMotionAudioSettingsActiveModeWidgetBinding
import com.lansalor.commonresources.R as CommonR
import com.lansalor.ui.utils.AttrUtil
import kotlin.properties.Delegates

class SettingsMotionAudioActiveModeWidget @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), SettingsMotionAudioActiveModeView {

    /**
     * The observer fires only on assignment, so the initial Disarmed value is not drawn until mode
     * is first set. Each assignment queues its own render, so the last one posted decides what is
     * shown.
     */
    override var mode: Mode by Delegates.observable(Mode.Disarmed) { _, _, value ->
        post { render(value) }
    }

    /**
     * Re-renders whatever mode holds when the posted task runs, since render reads
     * useMonitoringTerms directly rather than taking it as an argument.
     */
    override var useMonitoringTerms: Boolean by Delegates.observable(false) { _, _, _ ->
        post { render(mode) }
    }

    /**
     * Inflated with attachToParent true, so the layout becomes this FrameLayout's child.
     */
    private val binding: ViewMotionAudioSettingsActiveModeWidgetBinding =
            ViewMotionAudioSettingsActiveModeWidgetBinding.inflate((context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater), this, true)

    init {
        // The tint stays on the ImageView, so it also applies to every icon that render sets
        // later.
        binding.activeModeImage.setColorFilter(AttrUtil.getColorFromAttr(context, R.attr.colorIconSecondary))
    }

    fun render(mode: Mode) {
        binding.run {
            // Each visible branch sets VISIBLE again because the Overridden branch hides the icon.
            // A mode matching no branch leaves the views as they were.
            if (mode == Mode.Armed) {
                activeModeImage.setImageResource(R.drawable.ic_mode_armed)
                activeModeImage.visibility = View.VISIBLE
                activeModeNameText.text = if (useMonitoringTerms) context.getString(R.string.settings_video_quick_settings_mode_away)
                else context.getString(R.string.settings_video_quick_settings_mode_armed)

            } else if (mode == Mode.Disarmed) {
                activeModeImage.setImageResource(R.drawable.ic_mode_disarmed)
                activeModeImage.visibility = View.VISIBLE
                activeModeNameText.text = if (useMonitoringTerms) context.getString(R.string.settings_video_quick_settings_mode_home)
                else context.getString(R.string.settings_video_quick_settings_mode_disarmed)
            } else if (mode == Mode.Overridden) {
                activeModeImage.visibility = View.GONE

                activeModeNameText.text = context.getString(CommonR.string.quick_alert_settings_label_custom_notification_currently_active)
            } else if (mode is Mode.Custom) {
                activeModeImage.setImageResource(R.drawable.ic_mode_custom)
                activeModeImage.visibility = View.VISIBLE
                activeModeNameText.text = mode.name
            } else if (mode is Mode.Geofencing) {
                activeModeImage.setImageResource(R.drawable.ic_location_image_color_accent)
                activeModeImage.visibility = View.VISIBLE
                // If the mode is not overridden, isHome picks the term, e.g. isHome true gives the
                // mode label, ": " and then the home term.
                activeModeNameText.text = mode.run {
                    if (isOverridden) context.getString(CommonR.string.quick_alert_settings_label_updates_effective_until_location_change)
                    else context.getString(R.string.settings_motion_label_mode) + ": " + (if (isHome) context.getString(CommonR.string.geo_pn_arlo5_term_home) else context.getString(CommonR.string.geo_pn_arlo5_term_away))
                }
            } else if (mode is Mode.Schedule) {
                activeModeImage.setImageResource(R.drawable.ic_mode_schedule)
                activeModeImage.visibility = View.VISIBLE
                // Follows the Geofencing pattern, but the label is the schedule title, ": " and
                // then modeName.
                activeModeNameText.text = mode.run {
                    if (isOverridden) context.getString(CommonR.string.quick_alert_settings_label_updates_effective_until_schedule_change)
                    else context.getString(CommonR.string.base_station_schedule_label_title) + ": " + modeName
                }
            }
        }
    }
}
