/*
 * Resizes a RelativeLayout-based widget from one of three sources, in priority order: an explicit
 * maximum width, an explicit maximum height, or the last known size of the parent or of the widget
 * itself. Subclasses supply an aspect rule by overriding getHeightForWidth or getWidthForHeight.
 * The defaults return UNDEFINED, which falls back to wrap-content or the stored size.
 * onSizeChanged and onLayout record sizes into shared Point fields and call onResize, which
 * rewrites the layout params and then reapplies orientation padding. The class also holds the
 * settings, notification and alert listeners, and an emergency state that subclasses can read when
 * refresh is called.
 */
package com.lansalor.devices.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansalor.commonresources.R;
import com.lansalor.devices.widget.card.alert.DeviceCardAlertNotificationModel;
import com.lansalor.devices.widget.card.alert.DeviceCardAlertNotificationModelAdapter;
import com.lansalor.devices.widget.card.alert.OnDeviceCardAlertNotificationModelListener;
import com.lansalor.devices.widget.card.notification.OnDeviceCardNotificationActionListener;
import com.lansalor.devices.widget.card.small.status.EmergencyResponseState;

public abstract class BaseDeviceWidget extends RelativeLayout {

	/**
	 * Sentinel for an unset size. It differs from the platform's MATCH_PARENT (-1) and
	 * WRAP_CONTENT (-2), so it cannot be mistaken for them when stored in layout params.
	 */
	public static final int UNDEFINED = -20;

	protected int mMaxWidth = UNDEFINED;
	protected int mMaxHeight = UNDEFINED;
	protected Point mLayoutSize = new Point();
	/**
	 * Starts as UNDEFINED on both axes and is filled by onLayout from the parent's measured size;
	 * until then onResize falls back to mLayoutSize.
	 */
	protected Point mParentLayoutSize = new Point(UNDEFINED, UNDEFINED);
	protected boolean isVisible = false;

	// ~ Constants --------------------------------------------------------------------------------
	protected final int barHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_bar_height);
	/**
	 * These dimension fields are read as the instance is initialised, after the RelativeLayout
	 * constructor has returned, so getResources is already usable.
	 */
	protected final int floodlightBarHeight = getResources().getDimensionPixelSize(R.dimen.device_widget_floodlight_controls_bar_height);
	protected final int widgetMargin = getResources().getDimensionPixelSize(R.dimen.device_widget_margin);

	/* The landscape padding is equal on all four sides. */
	private int landscapePadding = getResources().getDimensionPixelSize(R.dimen.padding_device_widget);

	// ~ Fields -----------------------------------------------------------------------------------

	protected OnDeviceWidgetSettingsButtonClickListener mSettingsListener;
	protected OnDeviceCardNotificationActionListener notificationActionListener;
	protected OnDeviceCardAlertNotificationModelListener alertModelListener;
	protected EmergencyResponseState emergencyResponseState = null;
	// ~ Public Methods ---------------------------------------------------------------------------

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

	/**
	 * A maximum width makes the width branch win in onResize even when a maximum height is also
	 * set, and the new value is applied at once.
	 */
	public void setMaxWidth(int pMaxWidth) {
		mMaxWidth = pMaxWidth;
		onResize();
	}

	/**
	 * @return the maximum width, or UNDEFINED if it has not been set
	 */
	public int getMaxWidth() {
		return mMaxWidth;
	}

	public void setMaxHeight(int pMaxHeight) {
		mMaxHeight = pMaxHeight;
		onResize();
	}

	/**
	 * Example: with mMaxWidth 400 and a subclass whose getHeightForWidth returns 225, the params
	 * become 400 by 225. With no maximum set, a parent measured at 1080 by 600 and the default
	 * getHeightForWidth, they become 1080 by 600. Nothing is applied while the widget has no
	 * layout params or is GONE; the stored values are used on a later call.
	 */
	public void onResize() {
		if (!isResizeRequired()) {
			return;
		}

		if((getLayoutParams() != null) && (getVisibility() != GONE)) {

			android.view.ViewGroup.LayoutParams layoutParams = getLayoutParams();

			if(mMaxWidth != UNDEFINED) {
				layoutParams.width = mMaxWidth;
				layoutParams.height = getHeightForWidth(layoutParams.width);

				// UNDEFINED here means the subclass has no aspect rule, so the height wraps its
				// content instead of being set to the sentinel as a pixel size.
				if(layoutParams.height == UNDEFINED) {
					layoutParams.height = LayoutParams.WRAP_CONTENT;
				}
			} else if(mMaxHeight != UNDEFINED) {
				layoutParams.height = mMaxHeight;
				layoutParams.width = getWidthForHeight(layoutParams.height);

				if(layoutParams.width == UNDEFINED) {
					layoutParams.width = LayoutParams.WRAP_CONTENT;
				}
			} else {
				// Without explicit limits the parent's measured width is preferred; the widget's
				// own last size is used only before onLayout has recorded a parent.
				if(mParentLayoutSize.x != UNDEFINED) {
					layoutParams.width = mParentLayoutSize.x;
				} else {
					layoutParams.width = mLayoutSize.x;
				}

				layoutParams.height = getHeightForWidth(layoutParams.width);

				if(layoutParams.height == UNDEFINED) {
					if(mParentLayoutSize.y != UNDEFINED) {
						layoutParams.height = mParentLayoutSize.y;
					} else {
						layoutParams.height = mLayoutSize.y;
					}
				}
			}

			// setLayoutParams requests a new layout pass, which returns through onLayout. Padding
			// is then reapplied for the current orientation on every resize that gets this far.
			setLayoutParams(layoutParams);
			onOrientationChanged(getContext().getResources().getConfiguration().orientation);
		}
	}

	/**
	 * Landscape gets landscapePadding on all four sides; every other orientation, including
	 * undefined, sets the padding to zero.
	 */
	public void onOrientationChanged(int newOrientation) {
		int padding = 0;
		if(newOrientation == Configuration.ORIENTATION_LANDSCAPE) {
			padding = landscapePadding;
		}
		setPadding(padding, padding, padding, padding);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		mLayoutSize.x = w;
		mLayoutSize.y = h;

		onResize();
	}

	@Override
	protected void onLayout(boolean pChanged, int pLeft, int pTop, int pRight, int pBottom) {
		super.onLayout(pChanged, pLeft, pTop, pRight, pBottom);

		boolean xChanged = pChanged;

		if((getParent() != null) && (getParent() instanceof View)) {
			View p = (View) getParent();
			int pWidth = p.getMeasuredWidth();
			int pHeight = p.getMeasuredHeight();

			// A change in the parent's measured size counts as a change even when the widget's own
			// bounds did not move, so a parent resize still triggers onResize.
			xChanged = xChanged || ((pWidth != mParentLayoutSize.x) || (pHeight != mParentLayoutSize.y));
			mParentLayoutSize.set(pWidth, pHeight);
		}

		if(xChanged) {
			onResize();
		}
	}

	/**
	 * Only the width is reset, to MATCH_PARENT. Height and the stored maximums are left alone, so
	 * a later onResize with mMaxWidth set overwrites this width again.
	 */
	public void resetWidth() {
		if(getLayoutParams() != null) {
			android.view.ViewGroup.LayoutParams layoutParams = getLayoutParams();
			layoutParams.width = LayoutParams.MATCH_PARENT;
			setLayoutParams(layoutParams);
		}
	}

	/**
	 * Set listener for settings button
	 *
	 * @param listener
	 */
	public void setOnSettingsButtonClickListener(OnDeviceWidgetSettingsButtonClickListener listener) {
		mSettingsListener = listener;
	}

	/**
	 * Notify listener about settings button click
	 */
	protected void notifySettingsButtonClick() {
		if(mSettingsListener != null) {
			mSettingsListener.onDeviceWidgetSettingsButtonClicked(this);
		}
	}

	public void refresh() {

	}

	public void setOnDeviceCardNotificationActionListener(OnDeviceCardNotificationActionListener listener) {
		this.notificationActionListener = listener;
	}

	public void setOnDeviceCardAlertNotificationModelListener(OnDeviceCardAlertNotificationModelListener listener) {
		this.alertModelListener = listener;
	}

	/**
	 * The model is converted by a new adapter and passed on only when an alert listener is set;
	 * without one the call has no effect.
	 */
	public void setDeviceCardAlertNotificationModel(DeviceCardAlertNotificationModel alertNotificationModel) {
		if(alertModelListener != null) {
			alertModelListener.onNotificationAlertModel(new DeviceCardAlertNotificationModelAdapter().convert(
					alertNotificationModel));
		}
	}

	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * Saves the visibility of the overall widget (with ALL children inside).
	 *
	 * @param visible
	 */
	public void setVisible(boolean visible) {
		isVisible = visible;
	}

	/**
	 * refresh does nothing in this class, so the new state is shown only by subclasses that
	 * override refresh to read emergencyResponseState.
	 */
	public void setEmergencyResponseState(EmergencyResponseState state) {
		emergencyResponseState = state;
		refresh();
	}

	/**
	 * Subclasses override this, or getHeightForWidth, to keep an aspect ratio. Returning UNDEFINED
	 * tells onResize to use wrap-content for that axis.
	 */
	protected int getWidthForHeight(int pHeight) {
		return UNDEFINED;
	}

	protected int getHeightForWidth(int pWidth) {
		return UNDEFINED;
	}

	private boolean isResizeRequired() {
		return true;
	}
}

/* EOF */
