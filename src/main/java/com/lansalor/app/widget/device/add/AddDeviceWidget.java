/*
 * Device widget whose whole content comes from inflating widget_add_device into itself.
 */
package com.lansalor.app.widget.device.add;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lansalor.app.R;
import com.lansalor.devices.widget.BaseDeviceWidget;

public class AddDeviceWidget extends BaseDeviceWidget {

    public AddDeviceWidget(Context context) {
        super(context);
        setup();
    }

    public AddDeviceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public AddDeviceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    public AddDeviceWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setup();
    }

    /**
     * Runs after whichever superclass constructor was chosen; View.inflate with this as root
     * attaches the layout's views as children, so a second call would add a second copy.
     */
    private void setup() {
        View.inflate(getContext(), R.layout.widget_add_device, this);
    }
}
