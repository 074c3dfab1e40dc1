/*
 * Keeps track of which coach mark types are on screen and routes requests to show or close them.
 * Callers first ask whether a type is needed (map plus CoachMarkStatusProvider), build a CoachMark
 * with generateCoachMark, then call one of the displayCoachMark overloads. All display overloads
 * end in the anchor-provider version, which checks the feature gate and the map, stores a fresh
 * VihTarbCoachMarkDisplayer and hands the work to it. The shared map is the only state: an entry
 * blocks further displays of that type until onCoachMarkClosed removes it.
 */
package com.lansalor.app.widget.coachmarks

import android.content.Context
import android.view.View

import com.lansalor.app.utils.feature.access.FeaturesAccessUtils
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.VihTarbCoachMarkDisplayer
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.FirstVisibleAnchorProvider
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.SingleAnchorProvider
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.VisibleAnchorProvider
import com.lansalor.devices.ArloSmartDevice
import com.lansalor.devices.utils.PreferencesManagerProvider
import com.lansalor.devices.widget.coachmarks.CoachMarkType

object CoachMarkManager {

    /**
     * One entry per type from the moment displayCoachMark stores a displayer until
     * onCoachMarkClosed removes it; having a key is what counts as displaying, whatever the
     * displayer's own state.
     */
    private var coachMarkDisplayingMap = HashMap<CoachMarkType, CoachMarkDisplayer>()

    /**
     * Returns true when a device is given, the coach mark isn't currently displayed,
     * and the device state and stored preferences allow showing it.
     */
    @JvmStatic
    fun coachMarkDisplayIsNeeded(
        coachMarkType: CoachMarkType, arloSmartDevice: ArloSmartDevice?): Boolean {
        // Short-circuit order: a null device returns false before any status provider is built,
        // and a type already in the map skips the preference and device checks.
        return arloSmartDevice != null &&
                !coachMarkDisplayingMap.containsKey(coachMarkType) &&
                CoachMarkStatusProvider().shouldDisplayCoachMark(coachMarkType, arloSmartDevice)
    }

    /**
     * Device-free variant: only the map and the one-argument status query decide the result.
     */
    @JvmStatic
    fun coachMarkDisplayIsNeeded(
        coachMarkType: CoachMarkType): Boolean {
        return !coachMarkDisplayingMap.containsKey(coachMarkType) &&
                CoachMarkStatusProvider().shouldDisplayCoachMark(coachMarkType)
    }

    @JvmStatic
    fun generateCoachMark(context: Context, coachMarkType: CoachMarkType): CoachMark {
        // A new factory is made on every call and nothing is recorded in the map, so building a
        // coach mark does not by itself block another one of the same type.
        return CoachMarkFactory().createCoachMark(context, coachMarkType)
    }

    @JvmStatic
    fun displayCoachMark(
        attachedViews: List<View>,
        coachMark: CoachMark,
        coachMarkConstraints: CoachMarkConstraints?,
        coachMarkCloseHandler: CoachMarkCloseHandler?
    ) {
        // toMutableList makes a new list, so the anchor provider gets its own copy of the caller's
        // views.
        displayCoachMark(
                FirstVisibleAnchorProvider(attachedViews.toMutableList()),
                coachMark,
                coachMarkConstraints,
                coachMarkCloseHandler
        )
    }

    @JvmStatic
    fun displayCoachMark(
        attachedView: View,
        coachMark: CoachMark,
        coachMarkConstraints: CoachMarkConstraints?,
        coachMarkCloseHandler: CoachMarkCloseHandler?
    ) {
        // The single-view path passes no action listener.
        displayCoachMark(
                SingleAnchorProvider(attachedView),
                coachMark,
                coachMarkConstraints,
                coachMarkCloseHandler,
                null
        )
    }

    @JvmStatic
    @JvmOverloads
    fun displayCoachMark(
        anchorProvider: VisibleAnchorProvider,
        coachMark: CoachMark,
        coachMarkConstraints: CoachMarkConstraints?,
        coachMarkCloseHandler: CoachMarkCloseHandler?,
        onAction: View.OnClickListener? = null
    ) {
        // With educational scenes disallowed the call does nothing and leaves the map unchanged.
        if (!FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
            return
        }

        val coachMarkType = coachMark.coachMarkType

        // A second request for a type already in the map is dropped, even if its anchor or
        // constraints differ.
        if (isDisplaying(coachMarkType)) {
            return
        }
        // The displayer is stored before it runs, so isDisplaying reports true at once and close
        // can reach this instance later.
        val displayer = VihTarbCoachMarkDisplayer()
        coachMarkDisplayingMap[coachMarkType] = displayer

        displayer.displayCoachMark(
                anchorProvider,
                coachMark,
                coachMarkConstraints,
                coachMarkCloseHandler,
                onAction
        )
    }

    @JvmStatic
    fun displayCoachMarkIfNeeded(
        coachMarkType: CoachMarkType,
        view: View,
        coachMarkConstraints: CoachMarkConstraints?,
        coachMarkCloseHandler: CoachMarkCloseHandler?
    ) {
        // If the check fails, no coach mark is built and nothing is shown.
        if (!coachMarkDisplayIsNeeded(coachMarkType)) return

        val context = view.context
        val coachMark = generateCoachMark(context, coachMarkType)
        // The named arguments select the single-view overload, so the coach mark anchors to this
        // view.
        displayCoachMark(
                attachedView = view,
                coachMark = coachMark,
                coachMarkConstraints = coachMarkConstraints,
                coachMarkCloseHandler = coachMarkCloseHandler
        )
    }

    @JvmStatic
    fun onCoachMarkClosed(coachMarkType: CoachMarkType) {
        // This is the only call that removes an entry; until it runs for a type, every display
        // request for that type returns early.
        coachMarkDisplayingMap.remove(coachMarkType)
    }

    @JvmStatic
    fun isDisplaying(coachMarkType: CoachMarkType): Boolean {
        return coachMarkDisplayingMap.containsKey(coachMarkType)
    }

    @JvmStatic
    fun close(coachMarkType: CoachMarkType) {
        // Does nothing for a type that is not in the map, and it does not remove the entry itself.
        coachMarkDisplayingMap[coachMarkType]?.close()
    }

    /**
     * Unlike displayCoachMarkIfNeeded this does not ask the status provider first; only the
     * feature gate and the map check in displayCoachMark apply.
     */
    @JvmStatic
    @JvmOverloads
    fun displayCoachmark(
        type: CoachMarkType,
        anchor: View,
        onAction: View.OnClickListener? = null,
        onClosed: View.OnClickListener? = null,
        coachMarkAlignment: CoachMarkAlignment = CoachMarkAlignment.BOTTOM
    ) {
        val context = anchor.context
        val coachMark = this
            .generateCoachMark(context, type)

        val handler = CoachMarkCloseHandler(
            type,
            object : CoachMarkCloseHandler.CoachMarkClosedListener {
                override fun onCoachMarkClosed(coachMarkType: CoachMarkType) {
                    // The shown flag is written before the caller's onClosed runs, and the anchor
                    // is passed to it as the clicked view.
                    SetShownCoachmarkInteractor(PreferencesManagerProvider.getPreferencesManager(), type).invoke()
                    onClosed?.onClick(anchor)
                }
            })

        // The alignment, BOTTOM by default, is wrapped in fresh constraints.
        this.displayCoachMark(
            SingleAnchorProvider(anchor),
            coachMark,
            CoachMarkConstraints(coachMarkAlignment),
            handler,
            onAction = onAction
        )
    }

    @JvmStatic
    @JvmOverloads
    fun displayCoachMarkIfNeeded(
        coachMarkType: CoachMarkType,
        view: View,
        coachMarkConstraints: CoachMarkConstraints? = null
    ) {
        // The close handler is created with a null listener, so closing records nothing in
        // preferences here.
        this.displayCoachMarkIfNeeded(coachMarkType, view, coachMarkConstraints,
            CoachMarkCloseHandler(coachMarkType, null)
        )
    }
}
