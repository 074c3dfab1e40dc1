/*
 * Shows a coach mark as a Tooltip anchored through a VisibleAnchorProvider, built one second after
 * the request on the main thread. displayCoachMark maps the constraint alignment to a gravity,
 * picks UX4 or UX3 styling from the locations flag, stores the close handler and posts the build.
 * close() cancels any pending post, dismisses the current tooltip and notifies the stored handler.
 * Both fields are shared by the two calls, so a later displayCoachMark replaces what close() acts
 * on.
 */
package com.lansalor.app.widget.coachmarks.vihtarb_implementation

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import com.lansalor.app.locations.UserLocationsStateUtils
import com.lansalor.app.widget.coachmarks.CoachMark
import com.lansalor.app.widget.coachmarks.CoachMarkAlignment
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler
import com.lansalor.app.widget.coachmarks.CoachMarkConstraints
import com.lansalor.app.widget.coachmarks.CoachMarkDisplayer
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.VisibleAnchorProvider
import com.lansalor.base.utils.extension.any.getTAG
import com.lansalor.devices.utils.Constants
import com.lansalor.helpcenter.R
import com.lansalor.logger.ArloLog
import com.lansalor.ui.utils.AttrUtil

/**
 * CoachMarkDisplayer implementation based on Tooltip library.
 */
class VihTarbCoachMarkDisplayer : CoachMarkDisplayer {

    /**
     * Set only inside the posted runnable, so it stays null until the delay has run and close()
     * before that only cancels the post.
     */
    private var coachMarkToolTip: Tooltip? = null
    /**
     * Holds the handler from the latest displayCoachMark, and close() calls it even when no
     * tooltip was ever shown.
     */
    private var coachMarkCloseHandler: CoachMarkCloseHandler? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Delay in milliseconds before the tooltip is built.
     */
    private val COACHMARK_DELAY: Long = 1000

    override fun close() {
        // A null token removes every pending runnable and message on this handler, including a
        // display that has not run yet.
        handler.removeCallbacksAndMessages(null)
        coachMarkToolTip?.dismiss()
        // Called directly here, separately from the dismiss listener's own conditional call.
        coachMarkCloseHandler?.processCoachMarkClose()
    }

    override fun displayCoachMark(
        anchorProvider: VisibleAnchorProvider,
        coachMark: CoachMark,
        coachMarkConstraints: CoachMarkConstraints?,
        coachMarkCloseHandler: CoachMarkCloseHandler?,
        onAction: View.OnClickListener?
    ) {

        // BOTTOM stays when constraints are null or the alignment matches no case; for example,
        // null constraints give a null alignment, so the else branch logs and gravity stays
        // BOTTOM.
        var gravity = Gravity.BOTTOM
        val alignment = coachMarkConstraints?.alignment
        when (alignment) {
            CoachMarkAlignment.TOP -> gravity = Gravity.TOP
            CoachMarkAlignment.BOTTOM -> gravity = Gravity.BOTTOM
            // START and END follow the layout direction, so they are not fixed screen sides.
            CoachMarkAlignment.LEFT -> gravity = Gravity.START
            CoachMarkAlignment.RIGHT -> gravity = Gravity.END
            else -> {
                ArloLog.d(getTAG(this), "unsupported alignment: $alignment")
            }
        }

        this.coachMarkCloseHandler = coachMarkCloseHandler
        // The style is fixed when this method is called, while the text color below checks the
        // same flag again when the runnable runs.
        val tooltipCustomStyle: TooltipCustomStyle = if (UserLocationsStateUtils.isLocationsEnabled()) {
            TooltipCustomStyle.UX4
        } else {
            TooltipCustomStyle.UX3
        }
        // Posting to the main looper runs the view work on the UI thread whatever thread called
        // in. The Handler is kept, so close() can cancel a pending post.
        handler.postDelayed({
            try {
                coachMarkToolTip = Tooltip.Builder(anchorProvider)
                    .setText(coachMark.message)
                    .setGravity(gravity)
                    .setOnDismissListener {
                        // This uses the captured parameter rather than the field, so it forwards
                        // only to the handler passed with this coach mark.
                        if (coachMarkToolTip?.shouldProcessCoachMarkDismiss() == true &&
                            coachMarkCloseHandler != null
                        ) {
                            coachMarkCloseHandler.processCoachMarkClose()
                        }
                    }
                    .setDismissOnClick(true)
                    .setCornerRadius(Constants.CM_CORNER_RADIUS)
                    .setTextSize(tooltipCustomStyle.textSizeRes)
                    .setCancelable(true)
                    .setCloseType(Tooltip.TooltipCloseType.CLOSE_ICON)
                    .setCloseIconRes(tooltipCustomStyle.closeIconRes)
                    .setPadding(Constants.CM_PADDING)
                    .setVerticalPadding(Utils.dpToPx(tooltipCustomStyle.verticalPaddingDp).toInt())
                    .setHorizontalPadding(Utils.dpToPx(tooltipCustomStyle.horizontalPaddingDp).toInt())
                    .setDrawablePadding(Constants.CM_DRAWABLEPADDING)
                    .setBackgroundColor(AttrUtil.getColorFromAttr(anchorProvider.context, tooltipCustomStyle.backgroundColorAttr))
                    .setTextColor(if(UserLocationsStateUtils.isLocationsEnabled()) anchorProvider.context.resources.getColor(R.color.arlo_white) else AttrUtil.getColorFromAttr(anchorProvider.context, R.attr.colorPrimary))
                    .setOnActionClickListener(onAction)
                    .setActionText(coachMark.actionText)
                    .setActionButtonStyle(tooltipCustomStyle.actionButtonStyle)
                    .show()

            } catch (e: Exception) {
                // The failure is logged and swallowed, and coachMarkToolTip keeps its previous
                // value because the assignment never completed.
                ArloLog.e(getTAG(this), "Error displaying Coach Mark", e)
            }
        }, COACHMARK_DELAY)
    }
}
