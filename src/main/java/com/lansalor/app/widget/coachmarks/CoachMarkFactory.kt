/*
 * Builds the CoachMark for a given CoachMarkType by looking up that type's message string in the
 * context's resources. Each type maps to its own string resource. Only EXPLAIN_GOV2_CONNECT_TO_LTE
 * also fills actionText, and it stores a string resource id there rather than resolved text. The
 * returned value is what CoachMarkDisplayer.displayCoachMark takes as its coachMark argument.
 */
package com.lansalor.app.widget.coachmarks

import android.content.Context

import com.lansalor.commonresources.R
import com.lansalor.devices.widget.coachmarks.CoachMarkType
import com.lansalor.devices.widget.coachmarks.CoachMarkType.*

class CoachMarkFactory {
    val TAG = "CoachMarkFactory"

    /**
     * This is where we create the coach marks
     */
    fun createCoachMark(context: Context, coachMarkType: CoachMarkType): CoachMark {
        // This when is an expression with no else branch, so it compiles only while it covers
        // every CoachMarkType, and a new type needs a branch here. Strings are resolved at call
        // time, so the text follows the configuration of the context passed in.
        return when (coachMarkType) {
            EXPLAIN_LIBRARY_VIDEO_DOORBELL -> {
                val message = context.resources.getString(R.string.libraryVideoDoorbellCoachMark)
                // Every branch passes a message, so CoachMark's empty-string default never applies
                // here; actionText keeps its default of 0.
                CoachMark(coachMarkType, message)
            }

            EXPLAIN_LIVE_STREAM_VIDEO_DOORBELL -> {
                val message = context.resources.getString(R.string.liveStreamVideoDoorbellCoachMark)
                CoachMark(coachMarkType, message)
            }
            EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_BATTERY_MODE -> {
                val message = context.resources.getString(R.string.floodlightBrightnessBatteryModeCoachMark)
                CoachMark(coachMarkType, message)
            }
            EXPLAIN_FLOODLIGHT_BRIGHTNESS_SLIDER_POWERED_MODE -> {
                val message = context.resources.getString(R.string.floodlightBrightnessPoweredModeCoachMark)
                CoachMark(coachMarkType, message)
            }
            EXPLAIN_CVR_TIMELINE -> {
                val message = context.resources.getString(R.string.cvrTimelineCoachMark)
                CoachMark(coachMarkType, message)
            }
            // CoachMarkCloseHandler stores no flag for this type, so closing it only reaches the
            // manager, the debug log and the listener.
            EXPLAIN_EMERGENCY_RESPONSE_EMERGENCY_MENU -> {
                val message =
                    context.resources.getString(R.string.emergencyResponseEmergencyMenuCoachMark)
                CoachMark(coachMarkType, message)
            }
            EXPLAIN_GOV2_CONNECT_TO_WIFI -> {
                val message = context.resources.getString(R.string.govConnectToWifiCoachMark)
                CoachMark(coachMarkType, message)
            }
            EXPLAIN_GOV2_CONNECT_TO_LTE -> {
                val message = context.resources.getString(R.string.govConnectToLteCoachMark)
                // This is the only branch that passes actionText; the id stays unresolved, unlike
                // message, so whoever shows the action has to turn it into text.
                CoachMark(coachMarkType, message, R.string.govConnectToLteCoachMarkAction)
            }
            EXPLAIN_GOV2_SETUP_LTE -> {
                val message = context.resources.getString(R.string.govSetupLteCoachMark)
                CoachMark(coachMarkType, message)
            }
            EXPLAIN_BACKUP_BOX_SETUP_LTE -> {
                val message = context.resources.getString(R.string.backupBoxSetupLteCoachMark)
                CoachMark(coachMarkType, message)
            }
            // This type and the four after it also have no branch in CoachMarkCloseHandler, so
            // closing any of them writes no preference.
            EXPLAIN_FIND_SETTINGS -> {
                val message = context.resources.getString(R.string.findSettingsCoachMark)
                CoachMark(coachMarkType, message)
            }

             EXPLAIN_AUTOMATION_TAB -> {
                val message = context.resources.getString(R.string.automationTabCoachMark)
                CoachMark(coachMarkType, message)
             }

            EXPLAIN_USING_CALENDAR -> {
                val message = context.resources.getString(R.string.usingCalendarCoachMark)
                CoachMark(coachMarkType, message)
            }

            EXPLAIN_USING_FEED_FILTER -> {
                val message = context.resources.getString(R.string.usingFeedFilterCoachMark)
                CoachMark(coachMarkType, message)
            }

            EXPLAIN_FEED_CLIPS_SWIPING -> {
                val message = context.resources.getString(R.string.feedClipsSwipingCoachMark)
                CoachMark(coachMarkType, message)
            }

            EXPLAIN_ADDING_NEW_DEVICES -> {
                val message = context.resources.getString(R.string.addingNewDevicesCoachMark)
                CoachMark(coachMarkType, message)
            }
        }
    }
}
