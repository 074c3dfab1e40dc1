/*
 * Base RelativeLayout for device cards that sizes itself from constraints. It uses a maximum
 * width, else a maximum height, else the parent's or its own measured size, and asks subclasses
 * through getHeightForWidth and getWidthForHeight for the other dimension. onResize runs from
 * setMaxWidth, setMaxHeight, onSizeChanged, and from onLayout when the layout or the parent's size
 * changed. It writes the result into the layout params and then reapplies padding for the current
 * orientation. The class also holds listeners for settings clicks, notification actions and alert
 * models, plus an emergency response state whose change calls the subclass hook refresh.
 */
package com.lansalor.app.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lansalor.app.R;
import com.lansalor.app.widget.card.alert.DeviceCardAlertNotificationModel;
import com.lansalor.app.widget.card.alert.DeviceCardAlertNotificationModelAdapter;
import com.lansalor.app.widget.card.alert.OnDeviceCardAlertNotificationModelListener;
import com.lansalor.app.widget.card.notification.OnDeviceCardNotificationActionListener;
import com.lansalor.app.widget.card.small.status.EmergencyResponseState;

public abstract class BaseDeviceWidget extends RelativeLayout {

    /**
     * Sentinel meaning "not set" for the size constraints, the parent size and the subclass sizing
     * hooks. Its value differs from MATCH_PARENT and WRAP_CONTENT.
     */
    public static final int UNDEFINED = -20;

    private static final String TAG = BaseDeviceWidget.class.getName();

    private int landscapePadding = getResources().getDimensionPixelSize(R.dimen.padding_device_widget);

    protected OnDeviceWidgetSettingsButtonClickListener mSettingsListener;

    protected OnDeviceCardNotificationActionListener notificationActionListener;

    protected OnDeviceCardAlertNotificationModelListener alertModelListener;

    protected int mMaxWidth = UNDEFINED;
    protected int mMaxHeight = UNDEFINED;

    protected Point mLayoutSize = new Point();
    /**
     * Stays UNDEFINED until the first onLayout with a View parent records that parent's measured
     * size. mLayoutSize starts at 0,0 until onSizeChanged fills it.
     */
    protected Point mParentLayoutSize = new Point(UNDEFINED, UNDEFINED);

    protected boolean isVisible = false;

    protected final int barHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_bar_height);

    protected final int floodlightBarHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_floodlight_controls_bar_height);

    protected final int widgetMargin = getResources().getDimensionPixelSize(R.dimen.device_widget_margin);

    protected EmergencyResponseState emergencyResponseState = null;

    public BaseDeviceWidget(Context context) {
        super(context);
    }

    public BaseDeviceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseDeviceWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseDeviceWidget(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setMaxWidth(int width) {
        mMaxWidth = width;
        onResize();
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    public void setMaxHeight(int height) {
        mMaxHeight = height;
        onResize();
    }

    public void setOnDeviceCardNotificationActionListener(OnDeviceCardNotificationActionListener notificationActionListener) {
        this.notificationActionListener = notificationActionListener;
    }

    /**
     * In case if widget contains an alert notification, e.g. "The Back door of Arlo Pro is open" and the time of it
     */
    public void setOnDeviceCardAlertNotificationModelListener(OnDeviceCardAlertNotificationModelListener alertModelListener) {
        this.alertModelListener = alertModelListener;
    }

    public void setDeviceCardAlertNotificationModel(DeviceCardAlertNotificationModel notificationModel) {
        if (alertModelListener != null) {
            // The model is converted through the adapter before forwarding. With no listener set,
            // the model is dropped.
            alertModelListener.onNotificationAlertModel(new DeviceCardAlertNotificationModelAdapter().convert(notificationModel));
        }
    }

    /**
     * Whether the card is visible to the user.
     */
    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setEmergencyResponseState(EmergencyResponseState emergencyResponseState) {
        this.emergencyResponseState = emergencyResponseState;
        // refresh is empty in this class, so the new state only shows if a subclass overrides it.
        refresh();
    }

    /**
     * Updates the widget's displayed state; subclasses override it.
     */
    public void refresh() {

    }

    private boolean isResizeRequired() {
        return true;
    }

    public void onResize() {
        if (!isResizeRequired()) return;

        // Without layout params, or while GONE, nothing is resized and the orientation padding is
        // not reapplied either.
        if ((getLayoutParams() == null) || (getVisibility() == GONE)) {
            return;
        }

        ViewGroup.LayoutParams lp = getLayoutParams();

        // A max width takes priority; if both limits are set, the height is derived from the width
        // and mMaxHeight is ignored.
        if (mMaxWidth != UNDEFINED) {
            lp.width = mMaxWidth;

            // Example: with mMaxWidth 600 and a subclass returning 338, the card becomes 600x338.
            // With the base hook, which returns UNDEFINED, the height falls back to WRAP_CONTENT.
            lp.height = (int) getHeightForWidth(lp.width);
            if (lp.height == UNDEFINED) {
                lp.height = LayoutParams.WRAP_CONTENT;
            }
        } else if (mMaxHeight != UNDEFINED) {
            lp.height = mMaxHeight;

            lp.width = (int) getWidthForHeight(lp.height);
            if (lp.width == UNDEFINED) {
                lp.width = LayoutParams.WRAP_CONTENT;
            }
        } else {
            // With no constraint, the width comes from the parent's measured width once known,
            // else from this view's last size. The height comes from the hook, else the parent's
            // height, else this view's own height.
            if (mParentLayoutSize.x != UNDEFINED) {
                lp.width = mParentLayoutSize.x;
            } else {
                lp.width = mLayoutSize.x;
            }

            lp.height = (int) getHeightForWidth(lp.width);
            if (lp.height == UNDEFINED) {
                if (mParentLayoutSize.y != UNDEFINED) {
                    lp.height = mParentLayoutSize.y;
                } else {
                    lp.height = mLayoutSize.y;
                }
            }
        }

        setLayoutParams(lp);
        // Padding is reapplied after every resize so it follows the configuration current at that
        // moment.
        onOrientationChanged(getContext().getResources().getConfiguration().orientation);
    }

    public void onOrientationChanged(int orientation) {

        int paddingOfEdges = 0;
        // Any orientation other than landscape gets zero padding on all four sides.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            paddingOfEdges = landscapePadding;
        }
        setPadding(paddingOfEdges, paddingOfEdges, paddingOfEdges, paddingOfEdges);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Records this view's new size before resizing, so the no-constraint branch can fall back
        // to it.
        mLayoutSize.x = w;
        mLayoutSize.y = h;

        onResize();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if ((getParent() != null) && (getParent() instanceof View)) {
            View parent = (View) getParent();
            int newParentWidth = parent.getMeasuredWidth();
            int newParentHeight = parent.getMeasuredHeight();

            // A change in the parent's measured size forces a resize even when this view's own
            // bounds did not change.
            if ((newParentWidth != mParentLayoutSize.x) ||
                    (newParentHeight != mParentLayoutSize.y)) {

                changed = true;
            }

            mParentLayoutSize.set(newParentWidth, newParentHeight);
        }

        if (changed) {
            onResize();
        }
    }

    /**
     * Only sets the params to MATCH_PARENT; mMaxWidth is kept, so the next onResize applies it
     * again.
     */
    public void resetWidth() {
        if (getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.width = LayoutParams.MATCH_PARENT;
            setLayoutParams(lp);
        }
    }

    /**
     * Returning UNDEFINED tells onResize that no dimension can be derived; subclasses override
     * both hooks to tie one side to the other.
     */
    protected int getHeightForWidth(int width) {
        return UNDEFINED;
    }

    protected int getWidthForHeight(int height) {
        return UNDEFINED;
    }

    public void setOnSettingsButtonClickListener(OnDeviceWidgetSettingsButtonClickListener listener) {
        mSettingsListener = listener;
    }

    protected void notifySettingsButtonClick() {
        // Without a listener the click is ignored. The widget passes itself so one listener can
        // serve many cards.
        if (mSettingsListener != null) {
            mSettingsListener.onDeviceWidgetSettingsButtonClicked(this);
        }
    }

}
