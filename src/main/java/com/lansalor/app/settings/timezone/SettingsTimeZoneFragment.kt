/*
 * Shows a list of time zones and reports the row the user taps. The presenter built in
 * createPresenter drives the view through the SettingsTimeZoneView calls: loading, the list, the
 * empty-list error, the starting selection and finish. Taps go out to whatever
 * TimeZoneSelectedListener was set through setTimeZoneSelectedListener. The binding and adapter
 * exist only between onCreateView and onDestroyView, so each view call checks them for null and
 * does nothing once the view is gone.
 */
package com.lansalor.app.settings.timezone

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.lansalor.app.R
import com.lansalor.app.databinding.SettingsTimezoneBinding
import com.lansalor.app.main.locations.editor.timezone.TimezoneFragment
import com.lansalor.app.settings.base.presenter.SettingsPresenter
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment
import com.lansalor.app.settings.timezone.domain.interactor.ChangeLocationTimeZoneInteractor
import com.lansalor.app.settings.timezone.factory.TimeZoneEntityFactory
import com.lansalor.devices.utils.NetgearTimeZone
import com.lansalor.locations.domain.model.LocationTimeZone

/**
 * Time zone list for a device, a user location, or a picker that hands the chosen zone back to
 * the caller. Which one comes from SettingsTimeZoneScreenParams in the arguments.
 */
class SettingsTimeZoneFragment : BaseSettingsViewFragment(R.layout.settings_timezone), SettingsTimeZoneView {

    /**
     * Cleared in onDestroyView, so view calls that come later are no-ops.
     */
    private var binding: SettingsTimezoneBinding? = null
    /**
     * Replaced on each displayTimeZones and null before the first list arrives, so taps made
     * before then are ignored.
     */
    private var adapter: TimeZoneAdapter? = null
    /**
     * With no listener, a tap still moves the highlight but reports nothing.
     */
    private var listener: TimeZoneSelectedListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = SettingsTimezoneBinding.inflate(inflater).apply {
            arloToolbar.setTitle(getString(R.string.base_station_settings_label_time_zone))
            arloToolbar.setBackClickListener { onBack() }
            timeZoneListView.setOnItemClickListener { _, _, position, _ ->
                // Selecting a row applies it at once; there is no separate confirm step.
                val timeZoneAdapter = adapter ?: return@setOnItemClickListener
                if (position >= 0) {
                    timeZoneAdapter.setSelectedIndex(position)
                    timeZoneAdapter.notifyDataSetChanged()
                    // Read after setSelectedIndex, so the listener gets the zone at the tapped
                    // position.
                    listener?.onTimeZoneSelected(timeZoneAdapter.selectedTimeZone)
                }
            }
        }
        this.binding = binding
        return binding.root
    }

    override fun createPresenter(savedInstanceState: Bundle?): SettingsPresenter<*> {
        // Screen params are required; missing arguments fail at once with the
        // IllegalStateException thrown by error().
        val screenParams = SettingsTimeZoneScreenParams.readArgument(arguments)
            ?: error("No screen params provided")
        return TimeZoneSelectedPresenter(
            screenParams,
            TimeZoneEntityFactory.create(),
            ChangeLocationTimeZoneInteractor.create()
        )
    }

    override fun setTimeZoneSelectedListener(listener: TimeZoneSelectedListener?) {
        this.listener = listener
    }

    override fun displayTimeZones(timeZones: List<NetgearTimeZone>) {
        val binding = binding ?: return
        // A new adapter drops any earlier highlight, so selectTimeZone has to come after
        // displayTimeZones to mark a row.
        adapter = TimeZoneAdapter(requireContext(), R.layout.settings_timezone_item, timeZones)
        binding.timeZoneListView.adapter = adapter
        binding.timeZoneListView.isVisible = true
        binding.timeZoneError.isVisible = false
    }

    override fun displayEmptyListError() {
        binding?.run {
            timeZoneListView.isVisible = false
            timeZoneError.isVisible = true
        }
    }

    override fun selectTimeZone(selectedIndex: Int) {
        // A negative index leaves the highlight and the scroll position as they were.
        if (selectedIndex < 0) return
        adapter?.run {
            setSelectedIndex(selectedIndex)
            notifyDataSetChanged()
        }
        binding?.timeZoneListView?.run {
            // setSelection brings the row into view at once, and smoothScrollToPosition then
            // scrolls to it with animation.
            setSelection(selectedIndex)
            smoothScrollToPosition(selectedIndex)
        }
    }

    override fun startLoading() {
        binding?.timeZoneProgressBar?.isVisible = true
    }

    override fun stopLoading() {
        binding?.timeZoneProgressBar?.isVisible = false
    }

    /**
     * Picker mode: the chosen zone goes back to the caller in the activity result.
     */
    override fun finish(timeZone: LocationTimeZone) {
        // With no attached activity, no result is set and nothing finishes.
        activity?.run {
            setResult(
                Activity.RESULT_OK,
                Intent().putExtra(TimezoneFragment.RESULT_SELECTED_TIMEZONE, timeZone)
            )
            finish()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }
}
