package com.lansalor.ui.presentation.navigation

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import com.lansalor.ui.presentation.fragment.activated.ActivatedEmergencyFragment
import com.lansalor.ui.presentation.fragment.cancel.CancelEmergencyFragment
import com.lansalor.ui.presentation.fragment.canceled.CanceledEmergencyFragment
import com.lansalor.ui.presentation.fragment.confirm.ConfirmEmergencyFragment
import com.lansalor.ui.presentation.fragment.friends.FriendsListFragment
import com.lansalor.ui.presentation.fragment.panel.EmergencyPanelFragment
import com.lansalor.ui.presentation.model.EmergencyResponseLocation
import com.lansalor.ui.presentation.router.e911.E911Router
import com.lansalor.ui.presentation.state.EmergencyAction

class EmergencyRouter(
    val containerId: Int,
    val fragmentManager: FragmentManager
) {

    /**
     * Each tag is one fixed string per screen type, so every instance of a screen shares it and
     * findFragmentByTag returns only one of them.
     */
    private companion object {
        @Deprecated("This is no unique key should be unique per screen")
        const val PANEL_KEY = "panel"

        @Deprecated("This is no unique key should be unique per screen")
        const val CANCELED_KEY = "canceled"

        @Deprecated("This is no unique key should be unique per screen")
        const val CANCEL_KEY = "cancel"

        @Deprecated("This is no unique key should be unique per screen")
        const val ACTIVATED_KEY = "activated"

        @Deprecated("This is no unique key should be unique per screen")
        const val CONFIRM_KEY = "confirm"

        @Deprecated("This is no unique key should be unique per screen")
        const val FRIENDS_LIST_KEY = "friends_list"
    }

    /**
     * Start EmergencyPanel fragment with fade animation.
     */
    fun startPanelScreen() {
        startScreen(PANEL_KEY, EmergencyPanelFragment(), null)
    }

    /**
     * Start CanceledEmergency fragment with fade animation.
     *
     * @param emergencyAction emergency type, passed to the fragment by its ordinal.
     * @param canceledDate date passed to the fragment.
     */
    fun startCanceledScreen(emergencyAction: EmergencyAction, canceledDate: Long) {
        // Only the ordinal reaches the fragment, so inserting or reordering EmergencyAction
        // constants changes which type each index means.
        val fragment = CanceledEmergencyFragment.newInstance(
            emergencyAction.ordinal,
            canceledDate,
        )
        startScreen(CANCELED_KEY, fragment)
    }

    /**
     * Start CancelEmergency fragment screen with fade animation.
     *
     * @param emergencyAction emergency type, passed to the fragment by its ordinal.
     */
    fun startCancelScreen(emergencyAction: EmergencyAction) {
        val fragment = CancelEmergencyFragment.newInstance(emergencyAction.ordinal)
        startScreen(CANCEL_KEY, fragment)
    }

    /**
     * Start ActivatedEmergency fragment with fade animation.
     *
     * @param emergencyAction emergency type, passed to the fragment by its ordinal.
     * @param location emergency response location passed to the fragment.
     * @param isConfirming flag passed to the fragment.
     */
    fun startActivatedScreen(
        emergencyAction: EmergencyAction,
        location: EmergencyResponseLocation,
        isConfirming: Boolean
    ) {
        val fragment =
            ActivatedEmergencyFragment.newInstance(
                emergencyAction.ordinal,
                location,
                isConfirming,
            )

        startScreen(ACTIVATED_KEY, fragment)
    }

    /**
     * Start ConfirmEmergency fragment with fade animation.
     *
     * @param emergencyAction emergency type, passed to the fragment by its ordinal.
     * @param location emergency response location passed to the fragment.
     */
    fun startConfirmScreen(
        emergencyAction: EmergencyAction,
        location: EmergencyResponseLocation
    ) {
        startScreen(
            CONFIRM_KEY,
            ConfirmEmergencyFragment.newInstance(
                emergencyAction.ordinal, location
            )
        )
    }

    /**
     * Open CallScreen e911 through the given router.
     *
     * @param context context passed to the router.
     * @param userLocationId location id passed to the router.
     * @param e911Router use for open the screen.
     */
    fun startE911Confirmation(context: Context, userLocationId: String, e911Router: E911Router) {
        // Opens the call screen through the given router; this router's fragment manager and back
        // stack are not touched.
        e911Router.openE911CallScreen(context, userLocationId)
    }

    /**
     * Start FriendsList fragment with fade animation.
     */
    fun startFriendsListFragment() {
        startScreen(FRIENDS_LIST_KEY, FriendsListFragment.newInstance())
    }

    /**
     * back to the previous fragment
     */
    fun back() {
        // Runs the pop synchronously; does nothing when the back stack is empty.
        fragmentManager.popBackStackImmediate()
    }

    fun resetEmergencyFlow() {
        cleanBackStack {
            startPanelScreen()
        }
    }

    /**
     * Popping inclusively from the first entry removes every entry. The action runs only if there
     * was something to pop, so resetEmergencyFlow shows no panel on an empty stack.
     */
    fun cleanBackStack(action: (() -> Unit)? = null) {
        if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).id, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            // popBackStack is queued, and the action's commit is queued after it, so the new
            // screen is added once the stack is already cleared.
            action?.invoke()
        }
    }
    private fun startScreen(
        nextFragmentKey: String,
        fragment: Fragment,
        currentBackStackKey: String? = null
    ) {
        // Every caller here passes no current key, so this early return happens only when a key is
        // given and a fragment with that tag already exists.
        if (fragmentManager.findFragmentByTag(currentBackStackKey) != null) {
            return
        }
        // Without state loss allowed, a commit after the host has saved its state throws instead
        // of being dropped.
        fragmentManager.commit(allowStateLoss = false) {
            setCustomAnimations(
                android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out
            )

            setReorderingAllowed(true)

            // add, not replace: earlier screens stay in the container beneath the new one until
            // popped.
            add(containerId, fragment, nextFragmentKey)
            // Each screen gets its own unnamed back-stack entry, so back() undoes exactly one
            // screen.
            addToBackStack(currentBackStackKey)
        }
    }

    /**
     * True if any fragment tagged as the panel is in the manager, even if it is hidden beneath
     * other screens.
     */
    fun existPanelScreen() = fragmentManager.findFragmentByTag(PANEL_KEY) != null
}
