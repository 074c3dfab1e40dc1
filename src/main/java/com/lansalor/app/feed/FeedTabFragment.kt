/*
 * Hosts the shared feed screen as an app tab, wiring it to the host activity's toolbar actions,
 * storage permission checks, navigation and a one-time filter coach mark. onViewCreated registers
 * this fragment as the host's action listener and starts watching the view model's coach-mark
 * flow, and onDestroyView undoes both. Showing the coach mark depends on the filter view in the
 * activity layout, so if it is not there yet a global layout listener waits for it. That pending
 * listener is kept in a field so that it can be replaced or removed when the view is destroyed.
 */
package com.lansalor.app.feed

import android.Manifest
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.navigation.fragment.findNavController
import com.lansalor.app.R
import com.lansalor.app.camera.ArloFragmentInterface
import com.lansalor.app.settings.IPermissionChecker
import com.lansalor.app.widget.coachmarks.CoachMarkAlignment
import com.lansalor.app.widget.coachmarks.CoachMarkManager
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.feed.ui.main.FeedFragment
import com.lansalor.feed.ui.main.FeedRouter
import com.lansalor.feed.ui.toolbar.FeedFragmentHost
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.observeFlow

class FeedTabFragment : FeedFragment(), ArloFragmentInterface, FeedFragmentHost.OnFeedActionListener
{

    // A new router is built on every access, so it always uses the nav controller found at that
    // moment.
    override val router: FeedRouter
        get() = FeedTabRouter(findNavController())

    // Set by a safe cast, so it stays null when the activity cannot check permissions.
    private var permissionsChecker: IPermissionChecker? = null

    // The layout listener still waiting for the filter anchor, or null when none is pending.
    private var filterCoachMarkLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host cast is strict: an activity that is not a FeedFragmentHost fails here with a
        // clearer message.
        try {
            (activity as FeedFragmentHost).setFeedActionListener(this)
            permissionsChecker = activity as? IPermissionChecker
        } catch (e: ClassCastException) {
            throw ClassCastException("$activity must implement FeedFragmentHost")
        }

        viewModel.feedFilterCoachMark.observeFlow(viewLifecycleOwner) { shouldShowCoachMark ->
            if(shouldShowCoachMark)
            {
                showFilterCoachMark()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        onTabUnselected()
        filterCoachMarkLayoutListener?.let {
            activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
        }
        // Removing the listener before the view is gone keeps a late layout pass from showing the
        // coach mark on a dead screen.
        filterCoachMarkLayoutListener = null
        (activity as FeedFragmentHost).setFeedActionListener(null)
    }

    // If the activity gave no permission checker, the callback is never run.
    override fun requestStoragePermission(callback: () -> Unit) {
        permissionsChecker?.checkPermissionsAndRun(
            getString(R.string.permissions_rationale_save_to_external_storage),
            { callback() },
            null,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    override fun onLocationSelected(locationId: String) {
       onLocationChanged(locationId)
    }

    override fun onNotificationReceived(feedId: String, action: String?) {
        onNotification(feedId, action)
    }

    override fun jumpToFirstEvent() {
        jumpToTop()
    }

    override fun exitBulkEdit() {
        exitBulkEditMode()
    }

    override fun refreshAllEvents() {
        refreshAll()
    }

    override fun onTabSelected() {

    }

    override fun onTabUnselected() {

    }

    companion object {

        fun newInstance(): FeedTabFragment {
            return FeedTabFragment()
        }

        /**
         * Marks the coach mark as shown in the view model right after displaying it.
         */
        private fun showCoachMark(fragment: FeedTabFragment, anchorView: View) {
            CoachMarkManager.displayCoachmark(CoachMarkType.EXPLAIN_USING_FEED_FILTER,
                anchorView,
                coachMarkAlignment = CoachMarkAlignment.BOTTOM)

            fragment.viewModel.onFilterCoachMarkShown()
            ArloLog.i(TAG, "showFilterCoachMark: Feed filter coach mark shown")
        }

        /**
         * Looks in the activity, not the fragment's own view, because the filter view is part of
         * the host layout.
         */
        private fun getAnchorView(fragment: FeedTabFragment): View? {
            return fragment.activity?.findViewById(R.id.filter_view)
        }

    }

    private fun showFilterCoachMark() {
        // showCoachMark returns Unit, so the expression is null only when no anchor was found.
        if (getAnchorView(this)?.let { showCoachMark(this, it) } == null) {
            ArloLog.d(TAG, "showFilterCoachMark: anchor view not found")
            // The anchor may not be laid out yet; retry on each layout pass until it appears
            val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    getAnchorView(this@FeedTabFragment)?.let {
                        ArloLog.d(TAG, "onGlobalLayout: anchor view found, showing coach mark")
                        showCoachMark(this@FeedTabFragment, it)
                        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(
                            this
                        )
                        // The identity check clears the field only if a newer listener has not
                        // replaced this one.
                        if (filterCoachMarkLayoutListener === this) filterCoachMarkLayoutListener = null
                    } ?: ArloLog.d(TAG, "onGlobalLayout: anchor view not found")
                }
            }
            // Removing an older pending listener first keeps at most one listener waiting, so
            // repeated flow emissions cannot stack up and show the coach mark twice.
            filterCoachMarkLayoutListener?.let {
                activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(it)
            }
            filterCoachMarkLayoutListener = onGlobalLayoutListener
            activity?.window?.decorView?.viewTreeObserver?.addOnGlobalLayoutListener(
                onGlobalLayoutListener
            )
        }
    }
}
