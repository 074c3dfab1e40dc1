/*
 * Widget variant of DeviceStatusPanel that supplies its own layout and turns trigger states into
 * motion and audio icons. Each setter picks a drawable, visibility and content description. There
 * are two sets of setters, one for the devices.enums TriggerState and one for the devices.states
 * TriggerState (the Ux4 setters). The panel also works out secure-link status from the device's RF
 * connectivity capability and the camera's RF data. The constructors only forward to the base
 * view.
 */
package com.lansalor.app.widget.device.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lansalor.app.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.camera.data.ArloRFData;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.enums.TriggerState;

public class DeviceWidgetStatusPanel extends DeviceStatusPanel {

    public DeviceWidgetStatusPanel(final Context context) {
        super(context);
    }

    public DeviceWidgetStatusPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceWidgetStatusPanel(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * Null hides the icon. The three listed states each set a drawable, make the icon visible and
     * set a matching content description.
     */
    @Override
    public void setMotionState(TriggerState motionState) {
        // DeviceStatusPanelController passes null here when the device has no motion trigger
        // capability, so null means the indicator does not apply.
        if (motionState == null) {
            getImageMotion().setVisibility(View.GONE);
        } else {

            switch (motionState) {
                case triggered:
                    getImageMotion().setImageResource(R.drawable.ic_devices_motiondetection_active);
                    getImageMotion().setVisibility(View.VISIBLE);
                    getImageMotion().setContentDescription(getContext().getString(R.string.auto_motion_triggered));
                    break;
                case armed:
                    getImageMotion().setImageResource(R.drawable.ic_devices_motiondetection_enabled_ui_color_videoview_icon);
                    getImageMotion().setVisibility(View.VISIBLE);
                    getImageMotion().setContentDescription(getContext().getString(R.string.auto_motion_armed));
                    break;
                case disarmed:
                    getImageMotion().setImageResource(R.drawable.ic_devices_motiondetection_disabled_ui_color_videoview_icon);
                    getImageMotion().setVisibility(View.VISIBLE);
                    getImageMotion().setContentDescription(getContext().getString(R.string.auto_motion_disarmed));
                    break;
                // Any constant not listed above hides the icon instead of showing a fallback
                // drawable.
                default:
                    getImageMotion().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same mapping as setMotionState, applied to the audio icon with audio drawables and
     * descriptions.
     */
    @Override
    public void setAudioState(TriggerState audioState) {
        if (audioState == null) {
            getImageAudio().setVisibility(View.GONE);
        } else {

            switch (audioState) {
                case triggered:
                    getImageAudio().setImageResource(R.drawable.ic_devices_audiodetection_active);
                    getImageAudio().setVisibility(View.VISIBLE);
                    getImageAudio().setContentDescription(getContext().getString(R.string.auto_audio_triggered));
                    break;
                case armed:
                    getImageAudio().setImageResource(R.drawable.ic_devices_audiodetection_enabled_ui_color_videoview_icon);
                    getImageAudio().setVisibility(View.VISIBLE);
                    getImageAudio().setContentDescription(getContext().getString(R.string.auto_audio_armed));
                    break;
                case disarmed:
                    getImageAudio().setImageResource(R.drawable.ic_devices_audiodetection_disabled_ui_color_videoview_icon);
                    getImageAudio().setVisibility(View.VISIBLE);
                    getImageAudio().setContentDescription(getContext().getString(R.string.auto_audio_disarmed));

                    break;
                default:
                    getImageAudio().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Maps the other TriggerState enum, where Triggered, Active and Deactivated play the roles of
     * triggered, armed and disarmed. Null still hides the icon.
     */
    @Override
    public void setMotionStateUx4(com.lansalor.devices.states.TriggerState motionState) {
        if (motionState == null) {
            getImageMotion().setVisibility(View.GONE);
        } else {
            switch (motionState) {
                case Triggered:
                    getImageMotion().setImageResource(R.drawable.devices_motiondetection_triggered_ui_color);
                    getImageMotion().setVisibility(View.VISIBLE);
                    getImageMotion().setContentDescription(getContext().getString(R.string.auto_motion_triggered));
                    break;
                case Active:
                    getImageMotion().setImageResource(R.drawable.devices_motiondetection_activated_ui_color);
                    getImageMotion().setVisibility(View.VISIBLE);
                    getImageMotion().setContentDescription(getContext().getString(R.string.auto_motion_armed));
                    break;
                case Deactivated:
                    getImageMotion().setImageResource(R.drawable.devices_motiondetection_deactivated_ui_color);
                    getImageMotion().setVisibility(View.VISIBLE);
                    getImageMotion().setContentDescription(getContext().getString(R.string.auto_motion_disarmed));
                    break;
                // Unlike setMotionState, an unlisted value keeps the icon visible with the
                // disabled drawable. This branch sets no content description, so the previous one
                // stays in place.
                default:
                    getImageMotion().setImageResource(R.drawable.devices_motiondetection_disabled_ui_color);
                    getImageMotion().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Same mapping as setMotionStateUx4 for the audio icon, including the visible disabled
     * drawable for unlisted values.
     */
    @Override
    public void setAudioStateUx4(com.lansalor.devices.states.TriggerState audioState) {
        if (audioState == null) {
            getImageAudio().setVisibility(View.GONE);
        } else {
            switch (audioState) {
                case Triggered:
                    getImageAudio().setImageResource(R.drawable.devices_audiodetection_triggered_ui_color);
                    getImageAudio().setVisibility(View.VISIBLE);
                    getImageAudio().setContentDescription(getContext().getString(R.string.auto_audio_triggered));
                    break;
                case Active:
                    getImageAudio().setImageResource(R.drawable.devices_audiodetection_activated_ui_color);
                    getImageAudio().setVisibility(View.VISIBLE);
                    getImageAudio().setContentDescription(getContext().getString(R.string.auto_audio_armed));
                    break;
                case Deactivated:
                    getImageAudio().setImageResource(R.drawable.devices_audiodetection_deactivated_ui_color);
                    getImageAudio().setVisibility(View.VISIBLE);
                    getImageAudio().setContentDescription(getContext().getString(R.string.auto_audio_disarmed));

                    break;
                default:
                    getImageAudio().setImageResource(R.drawable.devices_audiodetection_disabled_ui_color);
                    getImageAudio().setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Gives DeviceStatusPanel the layout resource for this widget variant.
     */
    @Override
    protected int getLayoutResource(){
        return R.layout.view_device_widget_status_panel;
    }

    /**
     * True only when both conditions hold: capabilities report RF connectivity support, and the
     * device is a camera whose RF data is present and onboarded. For example, a camera with RF
     * supported but getOnboarded() false yields false. A non-camera device, null capabilities or
     * null RF data also yield false.
     */
    @Override
    public boolean hasSecureLinkConnection(ArloSmartDevice device) {

        boolean isArloRFEnabled = false;
        DeviceCapabilities capabilities = device.getDeviceCapabilities();
        if(capabilities != null){
            // hasConnectivity() is tested first, so the && short-circuits and getConnectivity() is
            // not called when connectivity is absent.
            isArloRFEnabled= capabilities.hasConnectivity() && capabilities.getConnectivity().isArloRFSupported();
        }

        boolean isBaseStationOnboarded = false;

        ArloRFData arloRFData;
        // The assignment inside the condition reads the RF data once and null-checks it in the
        // same step. It is evaluated only after the instanceof test passes, so the cast cannot
        // fail.
        if(device instanceof CameraInfo && (arloRFData = ((CameraInfo) device).getPropertiesData().getArloRFData()) != null){
            isBaseStationOnboarded = arloRFData.getOnboarded();
        }

        return isArloRFEnabled && isBaseStationOnboarded;
    }

    /**
     * Returns the RF data's connection state for a camera that has RF data, and false otherwise.
     * It does not check the RF capability or onboarding as hasSecureLinkConnection does.
     */
    @Override
    public boolean isSecureLinkConnected(ArloSmartDevice device) {
        ArloRFData arloRFData;
        if(device instanceof CameraInfo && (arloRFData = ((CameraInfo) device).getPropertiesData().getArloRFData()) != null){
            return arloRFData.getConnectionState();
        }

        return false;
    }
}
