package com.lansalor.app.dashboard

import com.lansalor.app.widget.card.small.EmergencyResponseStateFetcher
import com.lansalor.app.widget.card.small.SecondarySettingsClickListener
import com.lansalor.devices.widget.OnDeviceWidgetSettingsButtonClickListener
import com.lansalor.devices.widget.card.alert.OnDeviceCardAlertNotificationModelListener
import com.lansalor.devices.widget.card.notification.OnDeviceCardNotificationActionListener

/**
 * All sensor view items must have access to these clicks.
 */
interface SensorViewController : OnDeviceCardNotificationActionListener,
    OnDeviceCardAlertNotificationModelListener,
    OnDeviceWidgetSettingsButtonClickListener,
    SecondarySettingsClickListener,
    EmergencyResponseStateFetcher
