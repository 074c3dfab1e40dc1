/*
 * Shows a feed limited to one device inside a host activity's container. The companion object
 * builds the fragment with the device id in its arguments and provides the bundle other screens
 * send back with a calendar date. Once the view exists, the fragment listens for that date result
 * and registers with the host activity for feed actions. It drops that registration when the view
 * is destroyed. Storage permission requests go to the host activity.
 */
package com.lansalor.feed.ui.main.details

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import com.lansalor.commonresources.R
import com.lansalor.feed.module.FeedModuleListener
import com.lansalor.feed.ui.main.FeedFragment
import com.lansalor.feed.ui.main.FeedNavArgument
import com.lansalor.feed.ui.main.FeedRouter
import com.lansalor.feed.ui.toolbar.FeedFragmentHost
import java.util.Date

class DeviceDetailsFeedFragment : FeedFragment(),
    FeedFragmentHost.OnNotificationReceiveListener {

    /**
     * Calendar navigation does nothing here, so a date can only arrive through the fragment result
     * listener set up in onViewCreated.
     */
    override val router: FeedRouter = object : FeedRouter {
        override fun openCalendar(jumpDate: Date?, listOfDates: List<String>) {}
    }

    override fun onDestroyView() {
        (activity as? FeedFragmentHost)?.setFeedActionListener(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setFragmentResultListener(FRAGMENT_REQUEST_KEY) { _, result ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // API 33 and above use the typed overload, while older versions cast the untyped
                // result; a missing or non-Date value gives null, so updateCalendarDate is not
                // called.
                result.getSerializable(CALENDAR_DATE_KEY, Date::class.java)
            } else {
                @Suppress("DEPRECATION")
                result.getSerializable(CALENDAR_DATE_KEY) as? Date
            }?.let(::updateCalendarDate)

        }
        try {
            (activity as FeedFragmentHost).setFeedActionListener(this)
        } catch (e: ClassCastException) {
            // A host activity that lacks FeedFragmentHost fails here at view creation, with a
            // message naming that activity.
            throw ClassCastException("$activity must implement FeedFragmentHost")
        }
    }

    companion object {

        const val FRAGMENT_REQUEST_KEY = "DeviceDetailsFeedFragment_request_key"
        private const val CALENDAR_DATE_KEY = "calendar_date"

        fun showDetailsFeedInContainer(
            fragmentManager: FragmentManager,
            containerId: Int,
            deviceId: String
        ) {
            val details = createInstance(deviceId)
            fragmentManager.beginTransaction()
                .replace(containerId, details, "DeviceDetailsFeedFragment")
                .commit()
        }

        private fun createInstance(deviceId: String): FeedFragment {
            return DeviceDetailsFeedFragment().apply {
                arguments = bundleOf(
                    "feed_screen_params" to FeedNavArgument.Device(deviceId)
                )
            }
        }

        /**
         * Pair this bundle with FRAGMENT_REQUEST_KEY; a null date reaches the listener as null and
         * is ignored.
         */
        fun createArgumentBundle(date: Date?): Bundle {
            return bundleOf(CALENDAR_DATE_KEY to date)
        }
    }

    /**
     * If the activity is not a FeedModuleListener, nothing is requested and the callback never
     * runs.
     */
    override fun requestStoragePermission(callback: () -> Unit) {
        (activity as? FeedModuleListener)?.checkFeedPermissionsAndRun(
            getString(R.string.error_failed_to_download_media_allow_access_to_storage),
            callback,
            null,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    override fun onNotificationReceived(feedID: String, action: String?) {
        onNotification(feedID, action)
    }
}
