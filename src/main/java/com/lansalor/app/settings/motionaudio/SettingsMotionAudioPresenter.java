/*
 * Drives the motion and audio settings screen for one device. bind creates the router and gives
 * the view its title and model id, then a full refresh. refresh rebuilds the active mode, name,
 * trigger rows, action-device rows and notification rows from the device's current capabilities
 * and states. Toggles copy the rule, change one trigger or action and submit it through
 * submitRule, which shows loading and posts a refresh once the firmware answers. Taps that open
 * sub-screens go to the router, and notifications about this device or its gateway also post a
 * refresh.
 */
package com.lansalor.app.settings.motionaudio;

import com.annimon.stream.Stream;
import com.lansalor.app.automation.config.ArloAutomationConfig;
import com.lansalor.app.geo.GeoLocationManager;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.motionaudio.actiondevice.SettingsDefaultActionDevicePredicate;
import com.lansalor.app.settings.motionaudio.activemode.Mode;
import com.lansalor.app.settings.motionaudio.activemode.SettingsMotionAudioActiveModeFactory;
import com.lansalor.base.creation.Factory;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.automation.ArloRule;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.modes.BaseLocation;
import com.lansalor.devices.modes.BaseRule;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;

public class SettingsMotionAudioPresenter
        extends BaseSettingsMotionAudioPresenter<ArloSmartDevice, SettingsMotionAudioView>
        implements SettingsListView.OnItemClickListener, ICheckClickedListener, SettingsMotionAudioView.OnActionListener {
    private final Factory<Mode> activeModeFactory;
    private SettingsMotionAudioRouter router;

    public SettingsMotionAudioPresenter(ArloSmartDevice device, GeoLocationManager geoLocationManager, BaseLocation baseLocation) {
        // Null is passed as the context, so arloContext is null for this presenter.
        super(device, null);
        // The factory is built once; refresh calls create each time, so every refresh asks for the
        // current mode.
        activeModeFactory = new SettingsMotionAudioActiveModeFactory(baseLocation, geoLocationManager);
    }

    @Override
    public void bind(SettingsMotionAudioView view) {
        super.bind(view);
        router = new SettingsMotionAudioRouter(view.getNavigator(), getDevice());
        view.setBarTitle(getTitle());
        view.setOnActionListener(this);
        view.setModelId(Objects.requireNonNull(getDevice().getModelId()));
        refresh();
    }

    /**
     * Both triggers supported gives the combined label and motion only gives the motion label;
     * every other case, including a device with neither trigger, gets the audio label.
     */
    private String getTitle() {
        if (isMotionTriggerSupported() && isAudioTriggerSupported()) {
            return getString(com.lansalor.commonresources.R.string.quick_alert_menu_item_label_motion_audio_settings);
        } else if (isMotionTriggerSupported()) {
            return getString(com.lansalor.commonresources.R.string.mode_wiz_activity_motion_settings);
        } else {
            return getString(com.lansalor.commonresources.R.string.mode_wiz_activity_audio_settings);
        }
    }

    /**
     * Each step reads the device afresh, so calling refresh after a submit or notification redraws
     * the whole screen from the current state.
     */
    protected void refresh() {
        refreshActiveModeState();
        refreshDeviceName();
        refreshTriggers();
        refreshActions();
        refreshNotifications();
    }

    private void refreshDeviceName() {
        getView().setDeviceName(getDevice().getDeviceName());
    }

    /**
     * Rows are added only for supported triggers, motion before audio; a device with neither
     * trigger gets an empty list.
     */
    private void refreshTriggers() {
        List<SettingsMotionAudioView.TriggerOption> triggerOptions = new ArrayList<>();
        if (isMotionTriggerSupported()) {
            triggerOptions.add(new SettingsMotionAudioView.TriggerOption.Motion(isMotionTriggerEnabled(), isMotionTriggerConfigurable()));
        }
        if (isAudioTriggerSupported()) {
            triggerOptions.add(new SettingsMotionAudioView.TriggerOption.Audio(isAudioTriggerEnabled()));
        }
        getView().setTriggers(triggerOptions);
    }

    private boolean isMotionTriggerSupported() {
        return getDevice().getDeviceCapabilities() != null
                && getDevice().getDeviceCapabilities().hasAnyMotionDetectionTrigger();
    }

    private boolean isMotionTriggerEnabled() {
        return getDevice().getStates() != null
                && getDevice().getStates().isTriggerEnabled(BaseRule.TriggerProxyType.motion);
    }

    /**
     * Motion counts as configurable when the device has either a range PIR or an IV motion
     * trigger.
     */
    private boolean isMotionTriggerConfigurable() {
        return getDevice().getDeviceCapabilities() != null
                && (getDevice().getDeviceCapabilities().hasRangePIRMotionDetectionTrigger()
                || getDevice().getDeviceCapabilities().hasIVMotionDetectionTrigger());
    }

    private boolean isAudioTriggerSupported() {
        return getDevice().getDeviceCapabilities() != null
                && getDevice().getDeviceCapabilities().hasAudioDetectionTrigger();
    }

    private boolean isAudioTriggerEnabled() {
        return getDevice().getStates() != null
                && getDevice().getStates().isTriggerEnabled(BaseRule.TriggerProxyType.audio);
    }

    private void refreshActions() {
        List<ArloSmartDevice> actionDevices = getActionDevices();
        getView().setActionDevices(getDevice(), actionDevices);
        getView().setActionAdditionPossible(isActionAdditionPossible());
    }

    /**
     * Each action-device id in the rule is mapped to a device that is neither a gateway nor
     * emulated, and ids with no match are dropped, so the list can be shorter than the rule's ids.
     * With no states the list is empty.
     */
    private List<ArloSmartDevice> getActionDevices() {
        if (getDevice().getStates() != null) {
            return Stream.of(getDevice().getStates().getRule().getActionDevicesIds())
                    .map(actionDeviceId -> DeviceUtils.getInstance().getNonGatewayNonEmulatedDevice(actionDeviceId))
                    .withoutNulls()
                    .toList();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * True when at least one device in DeviceUtils matches the default action-device predicate
     * built from these states and the automation config; false without states.
     */
    public boolean isActionAdditionPossible() {
        if (getDevice().getStates() == null) {
            return false;
        }
        SettingsDefaultActionDevicePredicate defaultDevicePredicate = new SettingsDefaultActionDevicePredicate(getDevice().getStates(), ArloAutomationConfig.getInstance());
        return DeviceUtils.getInstance().getDeviceStream().anyMatch(defaultDevicePredicate);
    }

    private void refreshNotifications() {
        List<SettingsMotionAudioView.NotificationOption> notificationOptions = new ArrayList<>();
        notificationOptions.add(new SettingsMotionAudioView.NotificationOption.Push(isPushNotificationEnabled()));
        notificationOptions.add(new SettingsMotionAudioView.NotificationOption.Email(isEmailNotificationEnabled(), getEmailNotificationRecipientsCount()));
        getView().setNotifications(notificationOptions);
    }

    private boolean isPushNotificationEnabled() {
        return getDevice().getStates() != null && getDevice().getStates().isActionEnabled(BaseRule.ActionProxyType.pushNotification);
    }

    private boolean isEmailNotificationEnabled() {
        return getDevice().getStates() != null && getDevice().getStates().isActionEnabled(BaseRule.ActionProxyType.sendEmail);
    }

    /**
     * Without states this reports 1 rather than 0.
     */
    private int getEmailNotificationRecipientsCount() {
        if (getDevice().getStates() != null) {
            return getDevice().getStates().getRule().getEmails().size();
        } else {
            return 1;
        }
    }

    /**
     * A null mode leaves whatever mode the view last showed.
     */
    private void refreshActiveModeState() {
        Mode mode = activeModeFactory.create();
        if (mode != null) {
            getView().setActiveMode(mode);
        }
    }

    @Override
    public void onItemClick(Item item) {

    }

    @Override
    public void onCheckClick(EntryItemCheck entryItem) {

    }

    @Override
    public void onMotionTriggerChange(boolean checked) {
        // Motion and audio toggles do nothing when states are missing, whereas the push and email
        // toggles go through createTempRule, which creates empty states first.
        if (getDevice() != null && getDevice().getStates() != null) {
            ArloRule tempRule = (ArloRule) getDevice().getStates().getRule().createCopy();
            tempRule.setTriggerEnabled(BaseRule.TriggerProxyType.motion, checked);
            submitRule(tempRule);
        }
    }

    @Override
    public void onAudioTriggerChange(boolean checked) {
        if (getDevice() != null && getDevice().getStates() != null) {
            ArloRule tempRule = (ArloRule) getDevice().getStates().getRule().createCopy();
            tempRule.setTriggerEnabled(BaseRule.TriggerProxyType.audio, checked);
            submitRule(tempRule);
        }
    }

    @Override
    public void onPushNotificationChange(boolean checked) {
        ArloRule tempRule = createTempRule();
        tempRule.setActionEnabled(null, BaseRule.ActionProxyType.pushNotification, checked);
        submitRule(tempRule);
    }

    @Override
    public void onEmailNotificationChange(boolean checked) {
        ArloRule tempRule = createTempRule();
        tempRule.setActionEnabled(null, BaseRule.ActionProxyType.sendEmail, checked);
        tempRule.setEmails(tempRule.getEmails());
        submitRule(tempRule);
    }

    @Override
    public void onAddEventClick() {
        router.toAddEvent();
    }

    @Override
    public void onEmailNotificationClick() {
        router.toEmails();
    }

    @Override
    public void onMotionTriggerClick() {
        router.toMotionSensitivity();
    }

    @Override
    public void onAudioTriggerClick() {
        router.toAudioSettings();
    }

    @Override
    public void onActionDeviceRemoved(ArloSmartDevice device) {
        // Every action belonging to that device id is removed from the copy before it is
        // submitted.
        ArloRule tempRule = createTempRule();
        tempRule.removeDeviceActions(device.getDeviceId());
        submitRule(tempRule);
    }

    /**
     * Loading starts before the request; the callback checks getView for null because the view may
     * have been unbound meanwhile. The refresh is posted through the view rather than run inline,
     * and the error message is shown only on failure.
     */
    private void submitRule(ArloRule rule) {
        getView().startLoading();
        submitTempRule(rule, (success, responseCode, msg) -> {
            if (getView() != null) {
                getView().stopLoading();
                getView().post(() -> {
                    refresh();
                    return Unit.INSTANCE;
                });
                if (!success) {
                    getView().displayError(msg);
                }
            }
        });
    }

    @Override
    public void onNotification(DeviceNotification notification) {
        // Matches when the notification's smart device has this unique id, when its unique id
        // matches, or when its gateway's id equals this device's parent id. Because && binds
        // tighter than ||, each null check guards only its own comparison.
        if (notification.getSmartDevice() != null && notification.getSmartDevice().getUniqueId().equals(getDevice().getUniqueId())
                || notification.getUniqueId() != null && notification.getUniqueId().equals(getDevice().getUniqueId())
                || notification.getGatewayDevice() != null && notification.getGatewayDevice().getDeviceId().equals(getDevice().getParentId())) {
            getView().post(() -> {
                refresh();
                return Unit.INSTANCE;
            });
        }
    }
}
