/*
 * Row of device status icons whose layout comes from the subclass through getLayoutResource. Setup
 * inflates that layout, looks up eight indicator ImageViews by id and hides each one, so nothing
 * shows until a caller pushes state. Each public setter then maps one state value to a drawable, a
 * drawable level, a tint or an enabled flag and decides that icon's visibility on its own, with
 * null hiding the icon in most setters. setActive and the network coach mark read the shared
 * indicator fields those setters maintain.
 */
package com.lansalor.app.widget.device.status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.view.ViewKt;

import com.lansalor.app.R;
import com.lansalor.app.widget.coachmarks.CoachMark;
import com.lansalor.app.widget.coachmarks.CoachMarkCloseHandler;
import com.lansalor.app.widget.coachmarks.CoachMarkManager;
import com.lansalor.app.widget.coachmarks.vihtarb_implementation.anchor.SingleAnchorProvider;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.enums.SilentModeState;
import com.lansalor.devices.enums.TriggerState;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.PowerState;
import com.lansalor.devices.state.SolarState;
import com.lansalor.devices.state.StorageIconState;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AttrUtil;

import java.util.Collection;

import kotlin.collections.CollectionsKt;

public abstract class DeviceStatusPanel extends FrameLayout {

    private ImageView imageMotion;
    private ImageView imageAudio;
    private ImageView imageSecureLink;
    private ImageView imageNetwork;
    private ImageView imagePower;
    private ImageView imageSolar;
    private ImageView imageStorage;
    private ImageView imageSilent;

    /**
     * The six icons setActive toggles; the secure link and solar icons are not in it.
     */
    private Collection<ImageView> ivStatusIndicators;

    /**
     * Drawable level used for LTE when the reported signal strength is negative.
     */
    private final int IMAGE_LEVEL_DEVICE_OFFLINE = 0;
    /**
     * Drawable level used for Wi-Fi when the device is offline, disconnected or on low signal.
     */
    private final int IMAGE_WIFI_LEVEL_DEVICE_OFFLINE = 4;

    public DeviceStatusPanel(Context context) {
        super(context);
        setup();
    }

    public DeviceStatusPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public DeviceStatusPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * With ux3Based true, setup is skipped: nothing is inflated and the indicator fields stay
     * null; false behaves like the two-argument constructor.
     */
    public DeviceStatusPanel(Context context, AttributeSet attrs, boolean ux3Based) {
        super(context, attrs);
        if(!ux3Based) setup();
    }

    /**
     * getLayoutResource is called from the constructor chain, so a subclass override must not
     * depend on its own fields; the layout must contain all eight ids below because each lookup
     * result is used immediately.
     */
    private void setup() {
        LayoutInflater.from(getContext()).inflate(getLayoutResource(), this, true);
        imageMotion = findViewById(R.id.ivMotion);
        imageMotion.setVisibility(GONE);
        imageAudio = findViewById(R.id.ivAudio);
        imageAudio.setVisibility(GONE);
        imageSecureLink = findViewById(R.id.ivSecureLink);
        imageSecureLink.setVisibility(GONE);
        imageNetwork = findViewById(R.id.ivNetwork);
        imageNetwork.setVisibility(GONE);
        imagePower = findViewById(R.id.ivPower);
        imagePower.setVisibility(GONE);
        imageSolar = findViewById(R.id.ivSolar);
        imageSolar.setVisibility(GONE);
        imageStorage = findViewById(R.id.ivStorage);
        imageStorage.setVisibility(GONE);
        imageSilent = findViewById(R.id.ivSilent);
        imageSilent.setVisibility(GONE);

        ivStatusIndicators = CollectionsKt.arrayListOf(imageMotion, imageAudio,
                imageNetwork, imagePower, imageStorage, imageSilent);
    }

    /**
     * The optionalIndicators view must be in the layout; false sets it to GONE rather than
     * INVISIBLE, so it also frees its space.
     */
    public void setOptionalIndicatorsVisible(boolean visible) {
        View view = findViewById(R.id.optionalIndicators);
        ViewKt.setVisible(view, visible);
    }

    /**
     * Changes only the enabled state of the six listed icons; visibility and drawables stay as the
     * setters left them.
     */
    public void setActive(boolean active) {
        for(ImageView image : ivStatusIndicators) {
            image.setEnabled(active);
        }
    }

    protected abstract int getLayoutResource();

    /**
     * A camera counts as online only when it is online and isConnectedSecureLinkAndOffline is
     * false; other devices use isOnline alone.
     */
    protected boolean isDeviceOnline(ArloSmartDevice device) {
        if(device instanceof CameraInfo) {
            return device.isOnline() && !((CameraInfo) device).isConnectedSecureLinkAndOffline();
        }
        return device.isOnline();
    }

    /**
     * triggered and armed each pick their own motion drawable and show it; null or any other state
     * hides the icon.
     */
    @SuppressLint("ResourceAsColor")
    public void setMotionState(TriggerState eventState) {
        if (eventState == null) {
            this.imageMotion.setVisibility(GONE);
        } else {
            switch (eventState) {
                case triggered:
                    imageMotion.setImageResource(R.drawable.ic_devices_motiondetection_active);
                    imageMotion.setVisibility(VISIBLE);
                    break;
                case armed:
                    imageMotion.setImageResource(R.drawable.ic_devices_motiondetection_enabled_ui_color_videoview_icon);
                    imageMotion.setVisibility(VISIBLE);
                    break;
                default:
                    imageMotion.setVisibility(GONE);
                    break;
            }
        }
    }

    /**
     * Empty here; being protected, it can be overridden by subclasses to handle the other
     * TriggerState type.
     */
    protected void setMotionStateUx4(com.lansalor.devices.states.TriggerState triggerState) {
    }

    /**
     * Same mapping as setMotionState, with the audio drawables.
     */
    @SuppressLint("ResourceAsColor")
    public void setAudioState(TriggerState eventState) {
        if (eventState == null) {
            imageAudio.setVisibility(GONE);
        } else {
            switch (eventState) {
                case triggered:
                    imageAudio.setImageResource(R.drawable.ic_devices_audiodetection_active);
                    imageAudio.setVisibility(VISIBLE);
                    break;
                case armed:
                    imageAudio.setImageResource(R.drawable.ic_devices_audiodetection_enabled_ui_color_videoview_icon);
                    imageAudio.setVisibility(VISIBLE);
                    break;
                default:
                    imageAudio.setVisibility(GONE);
                    break;
            }
        }
    }

    protected void setAudioStateUx4(com.lansalor.devices.states.TriggerState triggerState) {
    }

    /**
     * The icon is shown first and later hidden by the branches that have nothing to show: a
     * disconnected Ethernet link, an unknown NetworkState subtype, or a null network. Only the
     * Wi-Fi branch reads isDeviceOnlineBOOL.
     */
    public void setNetworkState(NetworkState network, Boolean isDeviceOnlineBOOL) {
        if (network != null) {
            imageNetwork.setVisibility(VISIBLE);
            if (network instanceof NetworkState.Ethernet) {
                if (network.isConnected()) {
                    imageNetwork.setImageResource(R.drawable.ic_network_ethernet);
                } else {
                    imageNetwork.setVisibility(GONE);
                }
            } else if (network instanceof NetworkState.Lte) {
                imageNetwork.setImageResource(R.drawable.lte_rssi_levels);
                NetworkState.Lte lteState = (NetworkState.Lte) network;
                // Negative strengths drop to level 0; for example -1 gives level 0 while 3 gives
                // level 3.
                if (lteState.getSignalStrength() >= 0) {
                    imageNetwork.setImageLevel(lteState.getSignalStrength());
                } else {
                    imageNetwork.setImageLevel(IMAGE_LEVEL_DEVICE_OFFLINE);
                }
            } else if (network instanceof NetworkState.Wifi) {
                imageNetwork.setImageResource(R.drawable.rssi_levels);
                NetworkState.Wifi wifiState = (NetworkState.Wifi) network;
                boolean isDeviceOnline = isDeviceOnlineBOOL;
                // All three must hold to show the real strength; for example an online, connected
                // device on low signal still gets level 4.
                if (isDeviceOnline && wifiState.isConnected() && !wifiState.isLowSignal()) {
                    imageNetwork.setImageLevel(wifiState.getSignalStrength());
                } else {
                    imageNetwork.setImageLevel(IMAGE_WIFI_LEVEL_DEVICE_OFFLINE);
                }
            } else {
                imageNetwork.setVisibility(GONE);
            }
        } else {
            imageNetwork.setVisibility(GONE);
        }
    }

    /**
     * null hides the icon; any other value is passed straight to setImageLevel on the
     * secure_link_levels drawable.
     */
    public void setSecureLinkState(Integer signalStrength) {
        if (signalStrength == null) {
            this.imageSecureLink.setVisibility(GONE);
        } else {
            this.imageSecureLink.setVisibility(VISIBLE);
            imageSecureLink.setImageResource(R.drawable.secure_link_levels);
            imageSecureLink.setImageLevel(signalStrength.intValue());
        }
    }

    /**
     * Shown first, then each known PowerState subtype picks its icon; only OnBattery uses a level,
     * taken from getBatteryLevel. Unknown subtypes and null hide it.
     */
    public void setPowerState(PowerState powerState) {
        if (powerState != null) {
            imagePower.setVisibility(VISIBLE);
            if (powerState instanceof PowerState.OnBattery) {
                imagePower.setImageResource(R.drawable.battery_levels);
                imagePower.setImageLevel(powerState.getBatteryLevel());
            } else if (powerState instanceof PowerState.NotCharging) {
                imagePower.setImageResource(R.drawable.ic_battery_charging_red);
            } else if (powerState instanceof PowerState.AcPowered) {
                imagePower.setImageResource(R.drawable.ic_devices_acpowered);
            } else if (powerState instanceof PowerState.Charging) {
                PowerState.Charging chargingState = (PowerState.Charging) powerState;
                // A charging-only state gets the yellow icon; otherwise the themed charging icon.
                if (chargingState.isChargingOnly())
                    imagePower.setImageResource(R.drawable.ic_battery_charging_yellow);
                else
                    imagePower.setImageResource(R.drawable.ic_devices_battery_charging_ui_color_videoview_icon);
            } else if (powerState instanceof PowerState.Charged) {
                imagePower.setImageResource(R.drawable.ic_battery_charged);
            } else {
                imagePower.setVisibility(GONE);
            }
        } else {
            imagePower.setVisibility(GONE);
        }
    }

    /**
     * solarState must be non-null, since switching on a null enum throws NullPointerException. The
     * icon's drawable comes from the layout: only visibility and the enabled flag change, and
     * values outside the three cases leave the icon as it was.
     */
    public void setSolarState(SolarState solarState) {
        switch (solarState) {
            case SolarCharging:
                imageSolar.setVisibility(VISIBLE);
                imageSolar.setEnabled(true);
                break;
            case SolarNotCharging:
                imageSolar.setVisibility(VISIBLE);
                imageSolar.setEnabled(false);
                break;
            case SolarDisconnected:
                imageSolar.setVisibility(GONE);
                break;
            default:
                break;
        }
    }

    /**
     * on and off keep the icon visible with their own drawable, unknown and null hide it, and any
     * other value leaves it visible with the previous drawable.
     */
    public void setSilentModeState(SilentModeState silentModeState) {
        if (silentModeState != null) {
            imageSilent.setVisibility(VISIBLE);
            switch (silentModeState) {
                case on:
                    imageSilent.setImageResource(R.drawable.ic_silentmode_on_ui_color_videoview_icon);
                    break;
                case off:
                    imageSilent.setImageResource(R.drawable.ic_silentmode_off_ui_color_videoview_icon);
                    break;
                case unknown:
                    imageSilent.setVisibility(GONE);
                    break;
                default:
                    break;
            }
        } else {
            imageSilent.setVisibility(GONE);
        }
    }


    /**
     * Picks the drawable first, then shows the icon; storage types other than SD and USB, and
     * null, hide it.
     */
    public void setStorageState(StorageIconState storageState) {
        if (storageState != null) {
            switch (storageState.getStorageType()) {
                case SD:
                    setSdStorageState(storageState);
                    imageStorage.setVisibility(VISIBLE);
                    break;
                case USB:
                    setUsbStorageState(storageState);
                    imageStorage.setVisibility(VISIBLE);
                    break;
                default:
                    imageStorage.setVisibility(GONE);
            }
        } else {
            imageStorage.setVisibility(GONE);
        }
    }

    /**
     * The filter is cleared first so a tint from an earlier Warning or Error call does not stay on
     * a later state. Warning and Error keep the enabled drawable and only tint it with the theme's
     * highlight or error color; an unhandled subtype is logged and shows the disabled drawable.
     */
    private void setSdStorageState(StorageIconState storageState) {
        int storageDisabledDrawable = R.drawable.ic_devices_storage_disabled_ui_color_videoview_icon;
        int drawable = R.drawable.ic_devices_storage_enabled_ui_color_videoview_icon;

        imageStorage.clearColorFilter();

        if (storageState instanceof StorageIconState.Enabled) {
            drawable = R.drawable.ic_devices_storage_enabled_ui_color_videoview_icon;
        } else if (storageState instanceof StorageIconState.Disabled) {
            drawable = storageDisabledDrawable;
        } else if (storageState instanceof StorageIconState.Warning) {
            int highlightColor = AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorHighlight);
            imageStorage.setColorFilter(highlightColor);
        } else if (storageState instanceof StorageIconState.Error) {
            int errorColor = AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorError);
            imageStorage.setColorFilter(errorColor);
        } else {
            ArloLog.e(this.getClass().getName(), "Unhandled SD Storage State: " + storageState);
            drawable = storageDisabledDrawable;
        }

        imageStorage.setImageResource(drawable);
    }

    /**
     * Unlike the SD case, Warning swaps to an orange drawable without a tint, Disabled uses the
     * alert drawable, and only Error tints the normal drawable; an unhandled subtype is logged and
     * gets the SD disabled drawable.
     */
    private void setUsbStorageState(StorageIconState storageState) {
        int usbNormalDrawable = R.drawable.ic_usb_normal_ui_color_videoview_icon;
        int drawable = usbNormalDrawable;

        imageStorage.clearColorFilter();
        if (storageState instanceof StorageIconState.Enabled) {
            drawable = R.drawable.ic_usb_normal_ui_color_videoview_icon;
        } else if (storageState instanceof StorageIconState.Disabled) {
            drawable = R.drawable.ic_usb_alert_ui_color_videoview_icon;
        } else if (storageState instanceof StorageIconState.Warning) {
            drawable = R.drawable.ic_usb_orange;
        } else if (storageState instanceof StorageIconState.Error) {
            int errorColor = AttrUtil.getColorFromAttr(getContext(), com.lansalor.commonresources.R.attr.uiColorError);
            imageStorage.setColorFilter(errorColor);
        } else {
            ArloLog.e(this.getClass().getName(), "Unhandled USB Storage State: " + storageState);
            drawable = R.drawable.ic_devices_storage_disabled_ui_color_videoview_icon;
        }

        imageStorage.setImageResource(drawable);
    }

    /**
     * Protected accessors let subclasses update the icons directly; solar and silent have none.
     */
    protected ImageView getImageMotion() {
        return imageMotion;
    }

    protected ImageView getImageAudio() {
        return imageAudio;
    }

    protected ImageView getImageSecureLink() {
        return imageSecureLink;
    }

    protected ImageView getImageNetwork() {
        return imageNetwork;
    }

    protected ImageView getImagePower() {
        return imagePower;
    }

    protected ImageView getImageStorage() {
        return imageStorage;
    }

    /**
     * Both secure link checks return false here; subclasses can override them.
     */
    protected boolean hasSecureLinkConnection(ArloSmartDevice device) {
        return false;
    }

    protected boolean isSecureLinkConnected(ArloSmartDevice device) {
        return false;
    }



    /**
     * Same as the three-argument form with no custom click listener.
     */
    public void setNetworkCoachMark(CoachMark coachMark, CoachMarkCloseHandler handler) {
        setNetworkCoachMark(coachMark, handler, null);
    }

    /**
     * Shows the coach mark anchored on the network icon only when the network and power icons are
     * both visible; otherwise it returns without showing it or passing on the handler.
     */
    public void setNetworkCoachMark(CoachMark coachMark, CoachMarkCloseHandler handler, View.OnClickListener customClickListener) {
        if(imageNetwork.getVisibility() == VISIBLE && imagePower.getVisibility() == VISIBLE) {
            SingleAnchorProvider provider = new SingleAnchorProvider(imageNetwork);
            CoachMarkManager.displayCoachMark(provider, coachMark, null, handler, customClickListener);
        }
    }
}
