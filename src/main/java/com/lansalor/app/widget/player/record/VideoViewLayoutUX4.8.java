package com.lansalor.app.widget.player.record;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.view.ViewKt;

import com.annimon.stream.Stream;
import com.lansalor.app.babycam.BabycamWidgetControls;
import com.lansalor.app.settings.device.devicenotifications.RankedResultNotificationScenarios;
import com.lansalor.app.settings.device.devicenotifications.ranking.NotificationScenarioRanks;
import com.lansalor.app.soundplayer.SoundPlayerWidget;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.widget.player.EmergencyActionClickListener;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationControllerUX4;
import com.lansalor.app.widget.player.modalnotification.ModalNotificationScenarioData;
import com.lansalor.app.widget.player.modalnotification.NotificationActionCallback;
import com.lansalor.app.widget.player.popupmenu.PopupMenuAdapter;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItem;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemCheck;
import com.lansalor.app.widget.player.popupmenu.PopupMenuItemText;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOption;
import com.lansalor.app.widget.player.popupmenu.VideoViewLayoutMenuOptionToPopupMenuItemAdapter;
import com.lansalor.app.widget.player.stream.IjkPlayerController;
import com.lansalor.base.utils.extension.collection.CollectionKt;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.storage.StorageInfo;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.logger.common.ArloContext;
import com.lansalor.ui.view.ArloTextView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoViewLayoutUX4 extends VideoViewLayout implements NotificationActionCallback
{

	private boolean hasCriticalNotifications()
	{
		// A null modal controller lets every scenario through. Only scenarios ranked CRITICAL
		// count, so lower-ranked suitable scenarios do not hide the babycam controls.
		return Stream.of(getCriticalNotifications())
				.anyMatch(sc -> (modalNotificationController == null || modalNotificationController.isAllowedToDisplay(sc.getScenario())) && sc.getRank() == NotificationScenarioRanks.CRITICAL);
	}


	private Context mContext;

	private CameraInfo camera;
	private DeviceCapabilities mParentDeviceCapabilities;

	private BottomSheetDialog mOptionsPopupMenu;

	private IjkPlayerController controller;


	/**
	 * Listener for the CVR event button
	 */
	private OnCVRButtonClickListener mCVRButtonClickListener;

	/**
	 * Indicates that the timeline is shown
	 */
	public boolean bShowTimeline;

	/**
	 * Main layout view of this widget
	 */
	RelativeLayout view;

	/**
	 * Indicates that this player can be activated
	 */
	private boolean canBeActivated;
	private boolean isMediaControlsVisible;
	private boolean isAudioStreamLoading;

	/**
	 * Timer task that will hide the notification from the bottom of video player
	 */
	private ScheduledFuture mBottomNotificationTimerTask;

	/**
	 * Controls
	 */
	private ImageView alertIconView;

	/**
	 * Views for the notification from bottom of video player
	 */
	private View mBottomNotificationView;
	private TextView mBottomNotificationText;
	private ImageView mBottomNotificationImage;

	/**
	 * Widgets from babycam type cameras only
	 */
	private BabycamWidgetControls mBabycamControls;
	private SoundPlayerWidget mSoundPlayerWidget;

	/**
	 * Dismissible alert
	 */
	private EmergencyActionClickListener emergencyActionClickListener;

	private View mDismissibleNotificationView;
	private ArloTextView mDismissibleNotificationText;

	/**
	 * A handler to the update events thread
	 */
	private Handler updateEventsHandler;

	private boolean is7Inch;
	private int originalLayoutHeight;
	private int marginPx;

	/**Timer that hides the media controls bar from the bottom of video player
	 * when it reaches the timeout */
	private HideBarTimer mHideBarTimer;

	/**Timer that hides the play button when it reaches the timeout */
	private HidePlayButtonTimer mHidePlayButtonTimer;

	private final List<VideoViewLayoutMenuOption> menuOptions;
	private VideoViewLayoutMenuOptionToPopupMenuItemAdapter menuOptionAdapter;

	private PopupMenuAdapter mOptionsPopupMenuAdapter;
	private List<PopupMenuItem> mOptionsPopupMenuItems;
	private StreamMode streamMode;
	private ModalNotificationControllerUX4 modalNotificationController;


	/**
	 * If player should be visible or not
	 *
	 * @param visible
	 */
	@Override
	public void setVisible(boolean visible)
	{
		// Babycam widgets follow the player's visibility when present.
		super.setVisible(visible);

		if(mSoundPlayerWidget != null)
			mSoundPlayerWidget.setVisible(visible);

		if(mBabycamControls != null)
			mBabycamControls.setVisible(visible);
	}

	/**
	 * Establish if the Video/Image View can be rotated.
	 * @return true if orientation change is allowed.
	 */
	@Override
	public boolean canRotateVideo()
	{
		float aspectRadio = getVideoAspectRatio();

		// Rotation is allowed only for near-square video: the ratio must be within 0.02 of 1.0, so
		// 1.01 passes while 16:9 (about 1.78) does not.
		return Math.abs(aspectRadio - 1.0f) < 0.02f;
	}

	/**
	 * Reports low storage when free space is at or below 10% of capacity, e.g. 5 GB free of 64 GB
	 * is about 0.078, which is true. USB storage is checked only when the parent device reports
	 * that capability; otherwise the base station SD card is used.
	 */
	private boolean isStorageBelowThreshold(final CameraInfo camera) {

		if(mParentDeviceCapabilities != null && mParentDeviceCapabilities.hasUSBStorage()){

			StorageInfo sInfo1 = StorageInfo.getStorageDeviceByDeviceNumber(1, camera.getParentBasestation().getDeviceId());
			StorageInfo sInfo2 = StorageInfo.getStorageDeviceByDeviceNumber(2, camera.getParentBasestation().getDeviceId());

			if((sInfo1 != null && sInfo1.getBytesSize() > 0) || (sInfo2 != null && sInfo2.getBytesSize() > 0)) {

				// A slot with no storage info counts as fully free (1.0), so only a slot that is
				// present can trigger the warning.
				float freePercent1 = sInfo1 != null ? (float) sInfo1.getBytesFree()/sInfo1.getBytesSize() : 1f;
				float freePercent2 = sInfo2 != null ? (float) sInfo2.getBytesFree()/sInfo2.getBytesSize() : 1f;

				return freePercent1 <= 0.1f || freePercent2 <= 0.1f;
			}
		}
		else if(camera.getParentBasestation().getSDCardSizeBytes() > 0 )
			return ((float)camera.getParentBasestation().getSDCardFreeBytes() / (float)camera.getParentBasestation().getSDCardSizeBytes()) <= 0.1f;

		return false;
	}

	@Override
	public void setController(IjkPlayerController controller)
	{
		this.controller = controller;
	}

	/**
	 * Gets the main view for this widget
	 */
	@Override
	public View getMainView()
	{
		return view;
	}

	/**
	 * Shows a notification when it happens a geofencing event (enter/exit geo-zone)
	 * @param enter  - True if enter, False if exit
	 * @param device - Name of geo-zone
	 */
	@Override
	public void showGeoNotification(final boolean enter, final String device)
	{
		final String geoMessage = mContext.getString(enter ?
				com.lansalor.commonresources.R.string.geo_in_app_message_entered_geo_zone :
				com.lansalor.commonresources.R.string.geo_in_app_message_left_geo_zone, device);

		showBottomNotification(com.lansalor.app.R.drawable.ic_location_image_white, geoMessage);
	}

	@Override
	public void showBottomNotification(final Integer drawableResource, final String text) {
		// Cancels the pending hide so an older 5-second timer cannot cut a newer message short.
		if(mBottomNotificationTimerTask != null)
			mBottomNotificationTimerTask.cancel(true);

		if(mBottomNotificationView != null)
		{
			mBottomNotificationTimerTask = Executors
					.newScheduledThreadPool(1).schedule(new Runnable() {
						@Override
						public void run() {
							// Hide message after 5 seconds
							hideBottomNotification();
						}
					}, 5, TimeUnit.SECONDS);


			// The hide task runs on a pool thread, so view changes here and in
			// hideBottomNotification are posted to the view.
			mBottomNotificationView.post(new Runnable() {
				@Override
				public void run() {
					mBottomNotificationText.setText(text);
					mBottomNotificationView.setVisibility(VISIBLE);
					// A null drawable shows the message without an icon.
					if (drawableResource != null) {
						mBottomNotificationImage.setImageResource(drawableResource);
						mBottomNotificationImage.setVisibility(VISIBLE);
					}
					else
						mBottomNotificationImage.setVisibility(GONE);
				}
			});

		}
	}

	@Override
	public void hideBottomNotification()
	{
		if (mBottomNotificationTimerTask != null)
			mBottomNotificationTimerTask.cancel(true);

		if (mBottomNotificationView != null)
			mBottomNotificationView.post(new Runnable() {
				@Override
				public void run() {
					mBottomNotificationView.setVisibility(GONE);
				}
			});
	}

	@Override
	public void showDismissibleNotification(String str)
	{
		// A null message is shown as empty text.
		if (str == null)
			str = "";

		mDismissibleNotificationText.setText(str);
		mDismissibleNotificationView.setVisibility(VISIBLE);

		refresh();
	}

	@Override
	public boolean isDismissibleNotificationVisible()
	{
		return mDismissibleNotificationView.getVisibility() == VISIBLE;
	}

	@Override
	public void hideDismissibleNotification()
	{
		mDismissibleNotificationView.setVisibility(GONE);

		refresh();
	}

	public void setEmergencyActionClickListener(EmergencyActionClickListener emergencyActionClickListener)
	{
		this.emergencyActionClickListener = emergencyActionClickListener;
	}

	@Override
	public void setCanBeActivated(boolean canBeActivated) {
		this.canBeActivated = canBeActivated;
	}

	private void updateBabycamControls()
	{
		if (mBabycamControls == null || mSoundPlayerWidget == null || camera == null)
			return;

		// Hidden while a critical notification is present, or while media controls are hidden and
		// both babycam hiding and a minimized sound player allow it.
		if (hasCriticalNotifications() || (!isMediaControlsVisible && mBabycamControls.isHidingAllowed() &&
				mSoundPlayerWidget.isMinimized())) {
			mBabycamControls.setVisibility(INVISIBLE);
			mSoundPlayerWidget.minimize(false);
		}
		else {
			mBabycamControls.setVisibility(VISIBLE);
			mBabycamControls.getImagePlayer().getWidth();
			if (camera.getPermissions().canUseMusicPlayer()) {
				if (mSoundPlayerWidget.getController() != null) {
					mBabycamControls.setPlayerEnabled(true);
					mBabycamControls.setPlayerPlaying(mSoundPlayerWidget.getController().isPlaying());
				}
				else if (camera.getParentBasestation() != null && camera.getParentBasestation().getSoundPlayerController() != null) {
					mSoundPlayerWidget.setController(camera.getParentBasestation().getSoundPlayerController());
					mSoundPlayerWidget.getController().setActionListener(this);
					mBabycamControls.setPlayerEnabled(true);
					mBabycamControls.setPlayerPlaying(mSoundPlayerWidget.getController().isPlaying());
				}
				else
					mBabycamControls.setPlayerEnabled(false);

				mSoundPlayerWidget.update();
			} else
				mBabycamControls.setPlayerEnabled(false);

			mBabycamControls.setNightLightButtonEnabled(camera.getPermissions().canUseNightLight() && camera.getPropertiesData().isNightLightReady());
			mBabycamControls.setAudioStreamLoading(isAudioStreamLoading);
			mBabycamControls.update();
		}
	}

	@Override
	public void setAudioStreamLoading(boolean loading)
	{
		// Acts only on a real change. The posted task reads the field when it runs, so it applies
		// the latest value.
		if (loading != isAudioStreamLoading) {
			isAudioStreamLoading = loading;

			if (mBabycamControls != null) {

				updateEventsHandler.post(() -> {
					mBabycamControls.setAudioStreamLoading(isAudioStreamLoading);
					mBabycamControls.update();
				});
			}
		}
	}

	public RankedResultNotificationScenarios getSuitableModalNotification()
	{
		List<RankedResultNotificationScenarios> notificationScenariosList = getSuitableNotifications();
		// Returns the first suitable scenario in list order, or null when none are allowed.
		return notificationScenariosList.isEmpty() ? null : notificationScenariosList.get(0);
	}

	@Override
	public ModalNotificationScenarioData getModalNotificationScenarioData(){
		return new ModalNotificationScenarioData(camera, canBeActivated(), bShowTimeline, streamMode == StreamMode.PRIVACY_SHUTTER_TEST, streamMode == StreamMode.CAMERA_POSITION);
	}

	public List<RankedResultNotificationScenarios> getSuitableNotifications()
	{
		// Same display filter as hasCriticalNotifications, but without the rank condition.
		return Stream.of(getCriticalNotifications())
				.filter(sc -> modalNotificationController == null || modalNotificationController.isAllowedToDisplay(sc.getScenario()))
				.toList();
	}

	@Override
	public BabycamWidgetControls getBabycamControls()
	{
		return mBabycamControls;
	}

	@Override
	public SoundPlayerWidget getSoundPlayerWidget()
	{
		return mSoundPlayerWidget;
	}

	private void setMediaControlsVisible(boolean areVisible)
	{
		// Showing always proceeds. Hiding happens only when the bottom bar, babycam controls and
		// sound player all allow it. The auto-hide timer restarts only when controls are shown and
		// may be hidden.
		if (areVisible || isMediaControlsHidingAllowed()) {
			isMediaControlsVisible = areVisible;

			updateControls();

			if (isMediaControlsVisible && canHideMediaControl())
				scheduleHideMediaControls();
		}
	}

	protected void scheduleHideMediaControls()
	{
		// Cancel before start so the timeout counts again from now. The timer object serves as the
		// lock.
		synchronized (mHideBarTimer) {
			mHideBarTimer.cancel();
			mHideBarTimer.start();
		}
	}

	protected void stopHideMediaControls()
	{
		synchronized (mHideBarTimer) {
			mHideBarTimer.cancel();
		}
	}

	protected void scheduleHidePlayButton()
	{
		synchronized (mHidePlayButtonTimer) {
			mHidePlayButtonTimer.cancel();
			mHidePlayButtonTimer.start();
		}
	}

	private boolean isMediaControlsHidingAllowed()
	{
		return (isBottomBarHidingAllowed() &&
				(mBabycamControls == null || mBabycamControls.isHidingAllowed()) &&
				(mSoundPlayerWidget == null || mSoundPlayerWidget.isMinimized()));
	}

	@Override
	public void setOptionsPopupVisible(boolean isVisible)
	{
		if (isVisible) {
			// A new dialog is built on every show. The item list and adapter are kept and reused.
			setupOptionsMenu();

			mOptionsPopupMenu.show();
		}
		else {
			if (mOptionsPopupMenu != null)
				mOptionsPopupMenu.dismiss();
		}
	}

	private void setupOptionsMenu()
	{
		mOptionsPopupMenu = new BottomSheetDialog(getContext());

		View view = inflate(getContext(), com.lansalor.app.R.layout.options_menu_list, null);
		mOptionsPopupMenu.setContentView(view);

		// The content view's parent is the bottom sheet. It is expanded on show so all options are
		// visible without dragging.
		final BottomSheetBehavior<View> behavior = BottomSheetBehavior.from((View) view.getParent());
		mOptionsPopupMenu.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
			}
		});

		mOptionsPopupMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Cleared on dismiss so later dismiss calls and item clicks skip a dialog that is
				// already closed.
				mOptionsPopupMenu = null;
			}
		});

		ListView optionsListView = view.findViewById(com.lansalor.app.R.id.options_menu_listview);
		optionsListView.setBackground(null);
		optionsListView.setDividerHeight(0);
		optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The sheet is dismissed before the chosen action runs.
				if (mOptionsPopupMenu != null)
					mOptionsPopupMenu.dismiss();

				PopupMenuItem menuItem = (PopupMenuItem) mOptionsPopupMenuAdapter.getItem(position);
				if(menuItem != null) {

					if (menuItem instanceof PopupMenuItemText) {
						PopupMenuItemText menuItemOption = (PopupMenuItemText) menuItem;

						// Items are routed by their localized title, ignoring case, so the menu
						// titles must match these string resources exactly.
						if (menuItemOption.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.camera_label_timeline))) {
							if (mCVRButtonClickListener != null) {
								mCVRButtonClickListener.onCVRButtonClicked(VideoViewLayoutUX4.this);
							}
						} else if (menuItemOption.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.quick_alert_menu_item_label_motion_audio_settings))) {
							if (camera.getParentBasestation().hasAutomationSupport())
								VideoViewNavigator.INSTANCE.navigateToMotionAudioSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));
							else
								VideoViewNavigator.INSTANCE.navigateToAlertSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));

						} else if (menuItemOption.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.quick_alert_menu_item_label_device_settings))) {
							AppSingleton.getInstance().sendEventGA("Devices", "Settings", "camera<" + camera.getDisplayOrder() + ">");
							VideoViewNavigator.INSTANCE.navigateToDeviceSettings(getContext(), Objects.requireNonNull(camera.getUniqueId()));
						}
					}
					else if (menuItem instanceof PopupMenuItemCheck) {
						PopupMenuItemCheck menuItemOption = (PopupMenuItemCheck) menuItem;

						// The check state is toggled here before the callback, so
						// onPopupMenuCheckChanged sees the new value.
						menuItemOption.setChecked(!menuItemOption.isChecked());
						mOptionsPopupMenuAdapter.notifyDataSetChanged();

						onPopupMenuCheckChanged(menuItemOption);
					}
				}
			}
		});

		// The list and adapter are created once. Later updates replace the list contents in place,
		// so the adapter keeps the same list reference.
		if (mOptionsPopupMenuItems == null) {
			mOptionsPopupMenuItems = new ArrayList<>();

			mOptionsPopupMenuAdapter = new PopupMenuAdapter(getContext(), mOptionsPopupMenuItems);
			mOptionsPopupMenuAdapter.setOnCheckChangeListener(this);
		}

		optionsListView.setAdapter(mOptionsPopupMenuAdapter);

		updateOptionsMenu();
	}

	private void updateOptionsMenu()
	{
		// Nothing to refresh until the menu has been opened once.
		if (mOptionsPopupMenuItems == null) return;

		List<PopupMenuItem> menuItems = menuOptionAdapter.convertAll(this.menuOptions);
		CollectionKt.replaceContent(mOptionsPopupMenuItems, menuItems);

		mOptionsPopupMenuAdapter.notifyDataSetChanged();
	}

	private void updateInlineAlertIcon()
	{
		int alertCount = getTotalCameraAlertCount();
		ViewKt.setVisible(alertIconView, alertCount > 0);

		handleShowMessageAlertIcon(alertIconView);

	}

	/**
	 * Only camera notifications are counted.
	 */
	private int getTotalCameraAlertCount() {
		int count = 0;

		count += getCameraNotifications().size();

		return count;
	}

	@Override
	public void onPopupMenuCheckChanged(PopupMenuItemCheck menuItem)
	{
		if (menuItem.getTitle().equalsIgnoreCase(getContext().getString(com.lansalor.commonresources.R.string.db_device_settings_label_device_on))) {
			AppSingleton.getInstance().sendEventGA("DeviceSettings", "CameraOnOff", null);
			// "Device on" checked means privacy is off. The local state changes before the
			// request, and a privacyActive value in the reply overwrites it.
			boolean isDeviceOff = !menuItem.isChecked();
			camera.getPropertiesData().setPrivacyActive(isDeviceOff);
			try {
				JSONObject body = new JSONObject();
				body.put("privacyActive", isDeviceOff);

				ArloContext arloContext = ArloContext.withNewTransId();

				DeviceFirmwareApiUtils.getFirmwareApi(camera).setCameraProperties(body, arloContext.getTransactionId(), new DeviceMessageCallback() {

					@Override
					public void onSuccess(JSONObject body)
					{
						if (body.has("properties"))
							try {
								JSONObject properties = body.getJSONObject("properties");
								if (properties.has("privacyActive")) {
									boolean privacyActive = properties.getBoolean("privacyActive");

									camera.getPropertiesData().setPrivacyActive(privacyActive);

									// Menu and view updates go through updateEventsHandler.
									updateEventsHandler.post(new Runnable() {
										@Override
										public void run() {
											updateOptionsMenu();
											refresh();
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

					}

					@Override
					public void onError(DeviceMessengerException error)
					{

					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// The menu closes right after the request is sent, without waiting for the reply.
			setOptionsPopupVisible(false);
		}
	}

	private void handleSizeForTablet() {
		Display display = ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);

		ViewGroup.LayoutParams params = this.getLayoutParams();
		// The tablet height is half the display height. On 7-inch screens two margins are
		// subtracted, e.g. 1600 px display and 16 px margin gives 800 - 32 = 768. Otherwise the
		// lower bars' height is added. The width then follows from the height.
		params.height = size.y / 2;
		if(is7Inch) {
			params.height = params.height - marginPx * 2;
		}
		else
			params.height = params.height + getLowerBarsHeightPixelSize();
		params.width = getWidthForHeight(params.height);


		this.setLayoutParams(params);
		// Stores the computed height for later use.
		originalLayoutHeight = params.height;

		// Re-applies layout for the current orientation after the size change.
		onOrientationChanged(getContext().getResources().getConfiguration().orientation);
	}
}
