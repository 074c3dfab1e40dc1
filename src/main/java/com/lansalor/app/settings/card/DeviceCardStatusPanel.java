package com.lansalor.app.settings.card;

import android.content.Context;
import android.util.AttributeSet;

import com.lansalor.app.R;
import com.lansalor.app.widget.device.status.DeviceWidgetStatusPanel;

/**
 * Status panel of the device card screen: the widget panel's icons in the card layout, which has
 * no optional indicators.
 */
public class DeviceCardStatusPanel extends DeviceWidgetStatusPanel {

    public DeviceCardStatusPanel(final Context context) {
        super(context);
    }

    public DeviceCardStatusPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DeviceCardStatusPanel(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.view_device_card_status_panel;
    }
}
