/*
 * Builds and drives the top-level settings list. setup rebuilds the shared items list from device,
 * account, plan and feature state, and records in mapFragments which fragment bundle each plain
 * row opens, keyed by its title. The EntryAdapter created in onCreateView renders that same list.
 * onItemClick sends a tapped row either to a dedicated action (account management, purchase link,
 * mute sheet, emergency setup, help or privacy center) or, by title lookup in mapFragments, to a
 * detail fragment, sometimes after an HTTP fetch whose completion arrives in onHttpFinished.
 * Device notifications, most data-model events and the mute timer call updateScreenFragment, which
 * posts a rebuild to the view's handler, while onStart, onResume, onPause and onStop start and
 * stop the listeners and background tasks in pairs.
 */
package com.lansalor.app.settings;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.lansalor.app.Database.DatabaseModelController;
import com.lansalor.app.R;
import com.lansalor.app.account.Account;
import com.lansalor.app.alarm.EmergencyAccessModuleUtilKt;
import com.lansalor.app.arlosmart.ArloSmartModel;
import com.lansalor.app.arlosmart.FeatureModel;
import com.lansalor.app.arlosmart.FeaturesModel;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.app.arlosmart.engagements.EngagementsPendingModel;
import com.lansalor.app.arlosmart.mute.BaseMuteNotificationsBottomSheetDialog;
import com.lansalor.app.arlosmart.mute.MuteDeviceAvailabilityPredicate;
import com.lansalor.app.arlosmart.mute.MuteNotificationTimeWatcher;
import com.lansalor.app.arlosmart.mute.OnMuteNotificationTimeLeftListener;
import com.lansalor.app.arlosmart.mute.domain.MuteConfiguration;
import com.lansalor.app.arlosmart.mute.format.SettingsMuteFinishTimeFormat;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.camera.friend.FriendLibrary;
import com.lansalor.app.camsdk.CamSdkEventHandler;
import com.lansalor.app.communication.IHttpRunner;
import com.lansalor.app.data.utils.ArloDataModelIntegrityChecker;
import com.lansalor.app.e911.E911LocationStorage;
import com.lansalor.app.e911.EmergencyLocation;
import com.lansalor.app.e911.FriendContact;
import com.lansalor.app.e911.interactor.E911ServiceAvailableInteractor;
import com.lansalor.app.e911.interactor.IsEmergencyResponseMigrationRequiredInteractorImpl;
import com.lansalor.app.emergency.EmergencyResponseSetupLauncherKt;
import com.lansalor.app.locations.UserLocationModuleUtilKt;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.main.MainScreenActivity;
import com.lansalor.app.main.account.domain.HasDealerServicePlanInteractor;
import com.lansalor.app.main.account.domain.IsGrantAccessAvailableInteractor;
import com.lansalor.app.main.emergency.UpgradeToContinueUseERDialogFragment;
import com.lansalor.app.main.emergency.banner.EmergencyBannerFactory;
import com.lansalor.app.main.emergency.utils.EmergencyControlMode;
import com.lansalor.app.main.emergency.utils.EmergencyControlModeProviderKt;
import com.lansalor.app.migration.data.MigrationInitializerKt;
import com.lansalor.app.migration.domain.device.HasOwnOnlineDevicesWithFirmwareNonSupportedAutomations3;
import com.lansalor.app.migration.domain.user.IsUserCanMigrateToApp4Interactor;
import com.lansalor.app.migration.ui.MigrationRouterImpl;
import com.lansalor.app.privacycenter.AppPrivacyCenterLauncher;
import com.lansalor.app.privacycenter.IsPrivacyCenterAvailableInteractor;
import com.lansalor.app.settings.about.SettingsAboutFragment;
import com.lansalor.app.settings.apptheme.fragment.SettingsAppThemeFragment;
import com.lansalor.app.settings.arlosmart.SettingsArloSmartPackageDetectionFragment;
import com.lansalor.app.settings.cache.CacheFragment;
import com.lansalor.app.settings.cache.RatlsApiComponentHolder;
import com.lansalor.app.settings.emergencyresponse.SettingsEmergencyResponseFragmentKlassBundleFactory;
import com.lansalor.app.settings.emergencyresponse.SettingsEmergencyResponseState;
import com.lansalor.app.settings.emergencyresponse.setup.EmergencyResponseSetUpActivity;
import com.lansalor.app.settings.emergencyresponse.setup.SetupConfiguration;
import com.lansalor.app.settings.emergencyresponse.setup.domain.OwnerSetupConfigurationFactory;
import com.lansalor.app.settings.faces.domain.GetKnownFacesEnabledInteractor;
import com.lansalor.app.settings.faces.domain.GetKnownFacesEngagementsPendingInteractor;
import com.lansalor.app.settings.faces.domain.GetKnownFacesFeatureExistInteractor;
import com.lansalor.app.settings.faces.main.KnownFacesFragment;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.settings.fragments.SettingsBaseFragment;
import com.lansalor.app.settings.SettingsFriendsFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.settings.sip.SipSettingsFragment;
import com.lansalor.app.settings.userdevices.SettingsMyDevicesFragment;
import com.lansalor.app.settings.userdevices.SettingsMyDevicesVisibilityPredicate;
import com.lansalor.app.settings.userdevices.SettingsSharedDevicesFragment;
import com.lansalor.app.settings.userdevices.SettingsSharedDevicesVisibilityPredicate;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.BuildConfigUtilsKt;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.utils.feature.access.GlobalFeaturePresence;
import com.lansalor.app.utils.feature.access.GlobalFeaturesUtilsKt;
import com.lansalor.app.utils.feature.access.domain.IsEmergencyResponseFriendEngagementsPendingInteractor;
import com.lansalor.app.utils.feature.access.domain.IsEmergencyResponseOwnerEngagementsPendingInteractor;
import com.lansalor.app.utils.feature.access.domain.SetEmergencyResponseFriendEngagmentsPendingsInteractor;
import com.lansalor.app.utils.feature.access.domain.SetEmergencyResponseOwnerEngagmentsPendingsInteractor;
import com.lansalor.app.widget.notification.MuteNotificationBanner;
import com.lansalor.app.widget.notification.MuteNotificationController;
import com.lansalor.base.async.Cancellable;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.commonaccount.CommonAccountManager;
import com.lansalor.commonaccount.onPageLoadedCallback;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.arlosmart.utils.StatusBitmapCreator;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.IHttpResponse;
import com.lansalor.devices.communication.VuezoneHttpRequest;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.enums.USER_ROLE;
import com.lansalor.devices.setup.DeviceSupport;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;
import com.lansalor.devices.utils.LocaleChangeReceiver;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.emergencyaccess.data.location.EmergencyLocationsRepository;
import com.lansalor.emergencyaccess.di.EmergencyApiModule;
import com.lansalor.emergencyaccess.di.component.EmergencyResponseApiComponentHolder;
import com.lansalor.emergencyaccess.domain.location.GetAnySharedLocationInteractor;
import com.lansalor.emergencyaccess.domain.location.GetCurrentLocationsInteractor;
import com.lansalor.emergencyaccess.domain.location.HasOwnedLocationsFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.HasOwnedNotFinishedLocationsFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.HasSharedNotFinishedLocationsFromCacheInteractor;
import com.lansalor.emergencyaccess.domain.location.model.ContactType;
import com.lansalor.helpcenter.HelpCenterLauncher;
import com.lansalor.helpcenter.domain.IsNewContentAvailableInteractor;
import com.lansalor.helpcenter.ui.UiType;
import com.lansalor.locations.domain.GetCurrentSelectedLocationIdFromCacheInteractor;
import com.lansalor.locations.domain.IsAnyUserLocationExistsInteractor;
import com.lansalor.logger.ArloLog;
import com.lansalor.migration.ui.MigrationHostDialog;
import com.lansalor.privacycenter.ui.baseclasses.ArloExternalRouter;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemSubmenu;
import com.lansalor.ui.entryadapter.ITEM_TYPE;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.presentation.banner.controller.EmergencyBannerController;
import com.lansalor.ui.presentation.banner.view.EmergencyBannerView;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.utils.Dialer;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.webextension.domain.HelpCenterWebExtensionConfiguration;

import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One object both renders the list and reacts to each source of change: it is the list's click
 * listener, the HTTP completion target handed to fragment runners, a data-model listener and the
 * mute timer's listener. The overridden update methods let the hosting activity ask it to refresh
 * friends, names and selection.
 */
public class SettingsFragment extends SettingsBaseFragment implements AdapterView.OnItemClickListener, IAsyncResponseProcessor, DataModelEventClassListener,
		OnMuteNotificationTimeLeftListener, SettingsScreen {
	public static final String TAG = "SettingsFragment";

	public static final String TAG_LEFT= "SettingsFragmentLeft";
	
	/**
	 * Backing list of the adapter. setup clears and refills it in place and never reassigns it, so
	 * the adapter built in onCreateView keeps seeing the current rows after notifyDataSetChanged.
	 * Indexes into this list are what the activity stores as the current selection.
	 */
	ArrayList<Item> items = new ArrayList<>();
	private EntryAdapter adapter;
	ListView listview = null;

	/**
	 * Created in onCreateView only when an account exists, so the mute controller and watcher may
	 * stay null. onStart and onStop check them. onMuteNotificationTimeLeftChange uses the
	 * controller without a check, and it is reached only from the watcher, which is created
	 * alongside it.
	 */
	private MuteNotificationController muteController;
	private MuteNotificationTimeWatcher muteTimeWatcher;
	private BaseMuteNotificationsBottomSheetDialog muteNotificationsDialog;
	/**
	 * Held in fields so onItemClick can recognise these rows by object identity instead of by
	 * title, because they have no mapFragments entry or need special handling.
	 */
	private EntryItem privacyCenterItem;
	private EntryItem supportItem;
	/**
	 * Also excluded from the arrow pass at the end of setup. It keeps the instance from the last
	 * rebuild that created a mute row.
	 */
	private EntryItemSubmenu itemMuteNotifications;

	/**
	 * Built only when the emergency control mode is EMERGENCY_RESPONSE; otherwise it stays null.
	 */
	private EmergencyBannerController mEmergencyBannerController;

	// Keep track of currently changed BaseStation
	ArrayList<DeviceItemHolder> deviceItems = new ArrayList<DeviceItemHolder>();

	/**
	 * Maps a row's displayed title to the fragment class and arguments it opens. onItemClick and
	 * onHttpFinished look entries up by exact title, while the special-case checks in onItemClick
	 * compare titles ignoring case. setup only ever puts, so a key written by an earlier rebuild
	 * stays until the same title is written again. The capacity of 10 is only a sizing hint.
	 */
	private Map<String, SupportFragmentKlassBundle> mapFragments = new HashMap<String, SupportFragmentKlassBundle>(10);
	/**
	 * Set by the contacts query started in onStart: true when at least one call-a-friend contact
	 * exists. setup reads it when it builds the call-a-friend row, and the query callback rebuilds
	 * the list so the new value shows.
	 */
	private boolean isCallAFriendSetup = false;

	/**
	 * Hands the settings layout to the base class, whose onCreateView inflates it; onCreateView
	 * here then finds the list, banners and migration views inside that result.
	 */
	public SettingsFragment() {
		super(R.layout.settings);
	}

	@Override
	public void onNotification(IBSNotification notification) {
		super.onNotification(notification);
		// Camera-resource notifications, and any that carry a device id or smart device, rebuild
		// the list on the UI thread and only log failures. A notification that also passes the
		// mode test below rebuilds twice.
		if (notification.getResourceType() == DeviceResource.Cameras.INSTANCE || notification.getDeviceId() != null || notification.getSmartDevice() != null) {
			if (getActivity() != null) {
				getActivity().runOnUiThread(() -> {
					try {
						updateScreenFragment();
					} catch (Exception e) {
						ArloLog.e(TAG, "Exception e while refreshing cameras items: ", e);
					}
				});
			}
		}
		// Mode, active-mode and schedule changes call updateScreenFragment directly. It posts to
		// the view's handler, so the rebuild still runs on the UI thread.
		if (notification.getResourceType() == DeviceResource.Modes.INSTANCE || notification.getActiveMode() != null || notification.getSchedule() != null) {
			updateScreenFragment();
		}
	}

	/**
	 * Does nothing while the fragment is not visible; onStart runs setup again when it returns.
	 * Posting instead of calling defers the rebuild to a later message on the view's looper, so
	 * callers on other threads can use it, and several updates queued in a row run one after
	 * another.
	 */
	public void updateScreenFragment() {
		if (!isVisible())
			return;

		requireView().getHandler().post(new Runnable() {
			@Override
			public void run() {
				updateFragment();
			}
		});
	}

	@Override
	public void updateFragment(){
		// Returns early once detached, because setup needs resources and a context. The rebuilt
		// rows only appear because updateItemFriends ends with notifyDataSetChanged.
		if(!isAdded())
			return;
		setup(this.getView());
		updateItemFriends();
	}

	/**
	 * Builds a new interactor on each call and reads the cached selected location id. Callers
	 * treat a null result as "no location" and then pass no fragment arguments.
	 */
	private String getCurrentSelectedLocationId() {
		GetCurrentSelectedLocationIdFromCacheInteractor getCurrentSelectedLocationIdFromCacheInteractor =
			new GetCurrentSelectedLocationIdFromCacheInteractor(UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository());
		return getCurrentSelectedLocationIdFromCacheInteractor.invoke();
	}

	/**
	 * Static, so one task slot is shared by every instance of this fragment. onPause cancels it
	 * with interruption and then clears it.
	 */
	public static AsyncTask<VuezoneHttpRequest, Void, IHttpResponse> getServicePlanLevelTask;
	/**
	 * Handle returned by the new-content check started in onResume. onPause cancels it so the
	 * callback no longer updates the support row after the pause.
	 */
	private Cancellable getHelpCenterUpdateAvailableTask;

	/**
	 * Each setup replaces these row objects. onItemClick matches itemBuyMore by identity, and
	 * updateItemFriends edits itemFriends in place.
	 */
	EntryItem itemBuyMore;
	EntryItemSubmenu itemFriends;
	EntryItemSubmenu itemMode;
	/**
	 * The emergency-access row from the last rebuild that built one. It is null when
	 * createEmergencyResponseItem returned null. onItemClick matches it by identity and reads its
	 * state from the item object.
	 */
	private EntryItem emergencyResponseItem;

	/**
	 * Rebuilds items in display order: device section, notification-mute section, account section,
	 * buy-more row, smart-features section, system section, then the arrow pass. Each row that
	 * opens a plain fragment also gets a mapFragments entry under its title. Rows handled by
	 * identity or title checks in onItemClick get no entry. The view argument is not read.
	 */
	private void setup(View view) {
		// Cleared in place rather than replaced, because the adapter holds this same list
		// instance.
		items.clear();


		// Each predicate scans the device stream separately. A single device in either set is
		// enough to show the device section.
		boolean hasMyDevices = DeviceUtils.getInstance().getDeviceStream().anyMatch(new SettingsMyDevicesVisibilityPredicate());
		boolean hasSharedDevices = DeviceUtils.getInstance().getDeviceStream().anyMatch(new SettingsSharedDevicesVisibilityPredicate());
		if (hasMyDevices || hasSharedDevices ) {
			SectionItem basestationSectionItem = new SectionItem(getResourceString(R.string.base_station_settings_label_settings));
			items.add(basestationSectionItem);

			if (hasMyDevices) {
				EntryItem myDevicesItem = new EntryItemSubmenu(getResources().getString(R.string.system_settings_left_pane_title_my_devices), null);
				myDevicesItem.setContentDescription(getResourceString(R.string.auto_my_devices_settings_cell));
				// Only devices whose role is OWNER count toward this badge. An updatable device
				// with any other role never badges the my-devices row.
				if (DeviceUtils.getInstance().getDevicesWithUpdateAvailable().filter(smartDevice -> smartDevice.getUserRole() == USER_ROLE.OWNER).count() > 0) {
					myDevicesItem.setView(getAlertView(getString(R.string.system_settings_alert_label_update_available)));
				}
				items.add(myDevicesItem);
				boolean locationsEnabled = UserLocationsStateUtils.isLocationsEnabled();
				// The location repository is queried only when locations are enabled; otherwise
				// the flag is false without a lookup.
				boolean isAnyUserLocationExist = locationsEnabled ? new IsAnyUserLocationExistsInteractor(UserLocationModuleUtilKt.provideUserLocationsRepository()).invoke() : false;
				String currentSelectedLocationId = getCurrentSelectedLocationId();
				// Arguments are passed only when locations are on, at least one location exists
				// and a selected id is cached. In every other case the fragment gets null
				// arguments.
				mapFragments.put(getResourceString(R.string.system_settings_left_pane_title_my_devices),
					new SupportFragmentKlassBundle(locationsEnabled && isAnyUserLocationExist && currentSelectedLocationId != null ? SettingsMyDevicesFragment.Companion.createArguments(currentSelectedLocationId) : null,  SettingsMyDevicesFragment.class));
			}

			if (hasSharedDevices) {
				EntryItem sharedDevicesItem = new EntryItemSubmenu(getResources().getString(R.string.settings_label_shared_devices), null);
				sharedDevicesItem.setContentDescription(getResourceString(R.string.auto_shared_devices_settings_cell));
				// The shared-devices badge uses the same visibility predicate as the row itself,
				// applied to the devices that have an update.
				if (DeviceUtils.getInstance().getDevicesWithUpdateAvailable().anyMatch(new SettingsSharedDevicesVisibilityPredicate())){
					sharedDevicesItem.setView(getAlertView(getString(R.string.system_settings_alert_label_update_available)));
				}
				items.add(sharedDevicesItem);
				mapFragments.put(getResourceString(R.string.settings_label_shared_devices), new SupportFragmentKlassBundle(null, SettingsSharedDevicesFragment.class));
			}

			// The camera-order row appears whenever the device section does, with or without my or
			// shared devices.
			EntryItem cameraOrderItem = new EntryItemSubmenu(getResourceString(R.string.system_settings_label_camera_order), null);
			cameraOrderItem.setContentDescription(getResourceString(R.string.auto_device_order_settings_cell));
			items.add(cameraOrderItem);
			mapFragments.put(getResourceString(R.string.system_settings_label_camera_order), new SupportFragmentKlassBundle(null, SettingsCameraOrderFragment.class));
		}

		Account account = Account.current();
		// The mute row needs the feature flag, a device section and at least one device passing
		// MuteDeviceAvailabilityPredicate. The account is read only inside this branch.
		if (FeatureAvailability.isMuteNotificationsEnabled() && (hasMyDevices || hasSharedDevices)) {
			boolean muteDeviceAvailable = DeviceUtils.getInstance().getDeviceStream().anyMatch(new MuteDeviceAvailabilityPredicate());
			if (muteDeviceAvailable) {
				MuteConfiguration muteConfiguration = account.getMuteConfiguration();
				String muteFinishTime = new SettingsMuteFinishTimeFormat(getContext()).format(muteConfiguration.getFinishDate());

				SectionItem muteSectionItem = new SectionItem(getResourceString(R.string.mode_wiz_tittle_notifications));
				items.add(new SeparatorItem());
				items.add(muteSectionItem);

				// When muted, the finish date from the mute configuration is formatted and
				// inserted into the subtitle; otherwise a fixed unmuted message is shown.
				String subtitle = muteConfiguration.isMuted() ? getString(R.string.a140c2a4722e73e8c379031694916d0f1, muteFinishTime) : getString(
					R.string.mute_notifications_unmuted_message);
				itemMuteNotifications = new EntryItemSubmenu(getResourceString(R.string.a960bcc8824ddfd22a1a2958a3f740249), subtitle);
				items.add(itemMuteNotifications);
			}
		}

		// The account section and profile row are always added, whatever devices or plan exist.
		SectionItem accountSectionItem = new SectionItem(getResourceString(R.string.account_settings_label_title));
		items.add(new SeparatorItem());
		items.add(accountSectionItem);
		EntryItem itemProfile = new EntryItemSubmenu(getResources().getString(R.string.account_settings_label_personal), null);
		itemProfile.setContentDescription(getResourceString(R.string.auto_profile_settings_cell));
		// The profile row is always listed; the access check only enables or disables it.
		itemProfile.setEnabled(FeaturesAccessUtils.isProfileManagementAllowed());

		// Inflated without a parent. The title text, primary text colour and medium text size are
		// then applied by hand.
		LinearLayout listItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.list_item_entry_custom_view_profile, null);
		itemProfile.setCustomView(listItemLayout);
		ArloTextView titleView = listItemLayout.findViewById(R.id.list_item_entry_title);
		titleView.setText(getResources().getString(R.string.account_settings_label_personal));
		titleView.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
		// getDimensionPixelSize returns pixels, hence COMPLEX_UNIT_PX. The same size is reused
		// later for the call-a-friend title.
		float textSizeInPx = getResources().getDimensionPixelSize(R.dimen.settings_text_size_medium);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPx);

		// For an unconfirmed email, the alert icon and the entry text view inside the custom
		// layout are made visible.
		if (VuezoneModel.getEmailIsConfirmed()==false) {
			ImageView profileAlertView = listItemLayout.findViewById(R.id.alert_image);
			ArloTextView profileContentView = listItemLayout.findViewById(R.id.list_item_entry_text);
			profileAlertView.setVisibility(View.VISIBLE);
			profileContentView.setVisibility(View.VISIBLE);
			if(AppSingleton.getInstance().isTablet())
			{
				float scale = getResources().getDisplayMetrics().density;
				// Converts 110 dp to pixels with rounding. At density 2.0 this is (int)(220 + 0.5)
				// = 220 px; at 1.5 it is (int)(165.5) = 165 px; at 2.625 it is (int)(289.25) = 289
				// px.
				int width=  (int) (110* scale + 0.5f);
				profileContentView.setMaxWidth(width);
			}
		}

		items.add(itemProfile);
		mapFragments.put(getResourceString(R.string.account_settings_label_personal), new SupportFragmentKlassBundle(null,SettingsPersonalFragment.class, null));

		// The same availability test is repeated in updateItemFriends, which edits itemFriends
		// only when it passes.
		if (shouldShowGrantAccessItem())
		{
			FriendLibrary library = AppSingleton.getInstance().getFriendLibrary();
			itemFriends = new EntryItemSubmenu(getResources().getString(R.string.account_settings_label_friends), "(" + library + ")");
			itemFriends.setContentDescription(getResourceString(R.string.auto_grant_access_settings_cell));
			// The row is listed whenever grant access is available, but it is enabled only when
			// grant-access management is allowed.
			itemFriends.setEnabled(FeaturesAccessUtils.isGrantAccessManagementAllowed());

			// An expired friend library adds an alert icon. updateItemFriends, which runs right
			// after each rebuild, replaces this view with the renew-access alert view or with
			// null.
			if(library.hasExpired()) {
				ImageView im = new ImageView(getContext());
				im.setImageResource(R.drawable.ic_alert);
				itemFriends.setView(im);
			}
			items.add(itemFriends);
			if (UserLocationsStateUtils.isLocationsEnabled()) {
				IsAnyUserLocationExistsInteractor isAnyUserLocationExistsInteractor = new IsAnyUserLocationExistsInteractor(UserLocationModuleUtilKt.provideUserLocationsRepository());
				boolean isAnyUserLocationExist = isAnyUserLocationExistsInteractor.invoke();
			}
			mapFragments.put(getResourceString(R.string.account_settings_label_friends), new SupportFragmentKlassBundle(null, SettingsFriendsFragment.class));
		}

		// Only device-owner accounts get a subscription row. A dealer service plan sends the same
		// title to the dealer subscription fragment instead of the regular one.
		if (VuezoneModel.isArloDeviceOwnerAccount()) {
			EntryItemSubmenu subItem = new EntryItemSubmenu(getResourceString(R.string.account_settings_label_subscription), null);
			subItem.setContentDescription(getResourceString(R.string.auto_subscription_settings_cell));
			subItem.setEnabled(FeaturesAccessUtils.isSubscriptionManagementAllowed());
			items.add(subItem);

			if (new HasDealerServicePlanInteractor(VuezoneModel.getCurrentServicePlan()).invoke()) {
				mapFragments.put(getResourceString(R.string.account_settings_label_subscription), new SupportFragmentKlassBundle(null, SettingsDealerSubscriptionFragment.class));
			} else {
				mapFragments.put(getResourceString(R.string.account_settings_label_subscription), new SupportFragmentKlassBundle(null, SettingsSubscriptionFragment.class));
			}
		}

		// Each smart feature counts as available from either the current plan or the smart model.
		// A row is enabled only when some camera can be edited, or, for call-a-friend, when the
		// device has telephony. The plan is null-checked before each plan query.
		boolean isArloSmartManagementAllowed = FeaturesAccessUtils.isArloSmartManagementAllowed();
		boolean isPersonDetectionAvailable = ((VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().hasPersonDetection())
				|| ArloSmartUtils.hasArloSmart());
		boolean isPersonDetectionEnabled = (isPersonDetectionAvailable && ArloSmartUtils.isAnyCameraCanBeEdited());

		boolean isPackageDetectionAvailable = ((VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().hasPackageDetection())
				|| ArloSmartUtils.isPackageDetectionAvailable());
		boolean isPackageDetectionEnabled = (isPackageDetectionAvailable && ArloSmartUtils.isAnyCameraCanBeEdited());

		boolean isCallAFriendAvailable = ((VuezoneModel.getCurrentServicePlan() != null && VuezoneModel.getCurrentServicePlan().isCallAFriend())
				|| ArloSmartUtils.isCallAFriendAvailable());
		// E911 availability is used directly as the row condition and does not depend on any
		// camera being editable.
		boolean isE911Available = new E911ServiceAvailableInteractor().invoke();
		boolean isCallAFriendEnabled = (isCallAFriendAvailable && Dialer.hasTelephonyFeature(getActivity()));

		boolean isKnownFacesFeatureExist = new GetKnownFacesFeatureExistInteractor().invoke();
		// Known faces needs both the feature to exist and face recognition to be enabled.
		boolean isKnownFacesEnabled = isKnownFacesFeatureExist && FeatureAvailability.isFaceRecognitionEnabled();

		Boolean isEmergencyResponseOwnerEngagementsPending = new IsEmergencyResponseOwnerEngagementsPendingInteractor().invoke();
		Boolean isEmergencyResponseFriendEngagementsPending = new IsEmergencyResponseFriendEngagementsPendingInteractor().invoke();
		// The emergency-response state is computed before section visibility is decided; HIDDEN is
		// the only state that suppresses the row.
		SettingsEmergencyResponseState emergencyResponseState = calculateEmergencyResponseState(GlobalFeaturesUtilsKt.getEmergencyResponseGlobalFeaturePresence());
		boolean isEmergencyResponseEnabled = emergencyResponseState != SettingsEmergencyResponseState.HIDDEN;

		// The buy-more row is always added, between the account section and the smart section,
		// with a title allowed to wrap.
		itemBuyMore = new EntryItemSubmenu(getResources().getString(R.string.marketing_label_buy_more_camera), null);
		itemBuyMore.setContentDescription(getResourceString(R.string.auto_buy_addons_and_accessories_settings_cell));
		itemBuyMore.setTitleMultiline(true);
		items.add(itemBuyMore);

		// The smart section appears only when management is allowed and at least one of its rows
		// would appear. For example, with management allowed, E911 available and every other flag
		// false, the section holds only the E911 row.
		boolean isArloSmartVisible = isArloSmartManagementAllowed && (isPersonDetectionEnabled || isPackageDetectionEnabled||
				isE911Available|| isCallAFriendEnabled || isKnownFacesEnabled ||isEmergencyResponseEnabled);

		if (isArloSmartVisible) {
			items.add(new SeparatorItem());
			SectionItem arlosmartSectionItem = new SectionItem(getResourceString(R.string.system_settings_arlo_smart_title_arlo_smart));
			items.add(arlosmartSectionItem);

			// Pending and activated flags for known faces are read only when the smart section is
			// shown.
			boolean isKnownFacesEngagementsPending = new GetKnownFacesEngagementsPendingInteractor().invoke();
			boolean isKnownFacesActivated = new GetKnownFacesEnabledInteractor().invoke();


			// These stay false when the smart model, its engagements or its features are null,
			// which shows the "set up" subtitles and hides the "new" labels.
			boolean isManageSmartEngamentsPending = false;
			boolean isPackageDetectionEngamentsPending = false;

			boolean isArloSmartEnabled = false;
			boolean isPackageDetectionsEnabled = false;

			ArloSmartModel armSmartModel = VuezoneModel.getArloSmart();
			if (armSmartModel != null ) {
				EngagementsPendingModel engagementsPendingModel = armSmartModel.getEngagementsPending();
				if (engagementsPendingModel != null) {
					isManageSmartEngamentsPending = engagementsPendingModel.get(Engagement.MANAGE_SMART);
					isPackageDetectionEngamentsPending = engagementsPendingModel.get(Engagement.PACKAGE_DETECTION);
				}

				FeaturesModel featuresModel = armSmartModel.getFeatures();
				if (featuresModel != null && featuresModel.getModels() != null) {
					// ORs both flags over every feature model and stops once both are true, since
					// neither can become false again. Each boxed Boolean is null-checked before it
					// is compared with true.
					for (FeatureModel featureModel : featuresModel.getModels().values()) {
						isArloSmartEnabled = isArloSmartEnabled || (featureModel.getArloSmartEnabled()!=null && featureModel.getArloSmartEnabled()==true);

						isPackageDetectionsEnabled = isPackageDetectionsEnabled ||
								(featureModel.getSmartFeatures()!=null && featureModel.getSmartFeatures().getPackageDetection()!=null
										&& featureModel.getSmartFeatures().getPackageDetection()==true);
						if (isArloSmartEnabled && isPackageDetectionsEnabled)
							break;
					}
				}
			}

			// Person detection uses a custom view: a "set up" subtitle when no feature model has
			// smart enabled, and a "new" label when the manage-smart engagement is pending.
			if (isPersonDetectionEnabled) {
				EntryItemSubmenu armSmartSubItem = new EntryItemSubmenu(getResourceString(R.string.system_settings_label_smart_notifications), null);
				armSmartSubItem.setContentDescription(getResourceString(R.string.auto_smart_notifications_settings_cell));

				LinearLayout armSmartListItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.list_item_entry_custom_view_profile,
						null);
				armSmartSubItem.setCustomView(armSmartListItemLayout);
				armSmartSubItem.setArrowVisible(true);

				ArloTextView armSmartTitle = armSmartListItemLayout.findViewById(R.id.list_item_entry_title);
				armSmartTitle.setText(getResourceString(R.string.system_settings_label_smart_notifications));

				if (!isArloSmartEnabled) {
					ArloTextView armSmartSetUp = armSmartListItemLayout.findViewById(R.id.list_item_entry_text);
					armSmartSetUp.setText(getResourceString(R.string.settings_manage_arlo_smart_subtitle_set_up));
					armSmartSetUp.setTextColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
					// setTextSize with a single argument uses scaled pixels, so these labels are
					// 12 sp, unlike the pixel-sized titles.
					armSmartSetUp.setTextSize(12);
					armSmartSetUp.setVisibility(View.VISIBLE);
				}

				if (isManageSmartEngamentsPending) {
					ArloTextView armSmartNew = armSmartListItemLayout.findViewById(R.id.list_item_entry_title_right);
					armSmartNew.setText(getResourceString(R.string.cw_new));
					armSmartNew.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorHighlight));
					armSmartNew.setTextSize(12);
					armSmartNew.setVisibility(View.VISIBLE);
				}

				items.add(armSmartSubItem);
			}

			// Known faces follows the same pattern, with its own activated and pending flags and
			// no content description.
			if (isKnownFacesEnabled) {
				EntryItemSubmenu armKnownFacesSubItem = new EntryItemSubmenu(getResourceString(R.string.ac4d0274677b616ad6b267f40b6aa42c7), null);

				LinearLayout armKnownFacesListItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.list_item_entry_custom_view_profile, null);
				armKnownFacesSubItem.setCustomView(armKnownFacesListItemLayout);
				armKnownFacesSubItem.setArrowVisible(true);

				ArloTextView titileView = armKnownFacesListItemLayout.findViewById(R.id.list_item_entry_title);

				// Two spaces are appended and the image span covers only the last character, so
				// the badge bitmap replaces the final space and the first space stays as a gap.
				// For example, a 10-character title becomes 12 characters with the span over index
				// 11 to 12.
				SpannableString title = new SpannableString(getResources().getString(R.string.ac4d0274677b616ad6b267f40b6aa42c7) + "  ");
				Bitmap betaBitmap = StatusBitmapCreator.createBeta(getActivity());
				ImageSpan ims = new ImageSpan(getActivity(), betaBitmap, DynamicDrawableSpan.ALIGN_BASELINE);
				title.setSpan(ims, title.length() - 1, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
				titileView.setText(title);

				if (!isKnownFacesActivated) {
					ArloTextView armKnownFacesSetUp = armKnownFacesListItemLayout.findViewById(R.id.list_item_entry_text);
					armKnownFacesSetUp.setText(getResourceString(R.string.settings_manage_arlo_smart_subtitle_set_up));
					armKnownFacesSetUp.setTextColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
					armKnownFacesSetUp.setTextSize(12);
					armKnownFacesSetUp.setVisibility(View.VISIBLE);
				}

				if (isKnownFacesEngagementsPending) {
					ArloTextView armSmartNew = armKnownFacesListItemLayout.findViewById(R.id.list_item_entry_title_right);
					armSmartNew.setText(getResourceString(R.string.cw_new));
					armSmartNew.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorHighlight));
					armSmartNew.setTextSize(12);
					armSmartNew.setVisibility(View.VISIBLE);
				}
				items.add(armKnownFacesSubItem);
			}

			if (isPackageDetectionEnabled) {
				EntryItemSubmenu packageDetectionSubItem = new EntryItemSubmenu(getResourceString(R.string.system_settings_label_package_detection), null);
				packageDetectionSubItem.setContentDescription(getResourceString(R.string.auto_package_detection_settings_cell));

				LinearLayout packageDetectionListItemLayout = (LinearLayout) LayoutInflater.from(getContext())
						.inflate(R.layout.list_item_entry_custom_view_profile, null);
				packageDetectionSubItem.setCustomView(packageDetectionListItemLayout);
				packageDetectionSubItem.setArrowVisible(true);

				ArloTextView packageDetectionTitle = packageDetectionListItemLayout.findViewById(R.id.list_item_entry_title);
				packageDetectionTitle.setText(getResources().getString(R.string.system_settings_label_package_detection));

				// Tests the flag collected from the feature-model scan, not
				// isPackageDetectionEnabled, which decided whether this row exists.
				if (!isPackageDetectionsEnabled) {
					ArloTextView packageDetectionSetUp = packageDetectionListItemLayout.findViewById(R.id.list_item_entry_text);
					packageDetectionSetUp.setText(getResourceString(R.string.settings_manage_arlo_smart_subtitle_set_up));
					packageDetectionSetUp.setTextColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
					packageDetectionSetUp.setTextSize(12);
					packageDetectionSetUp.setVisibility(View.VISIBLE);
				}

				if (isPackageDetectionEngamentsPending) {
					ArloTextView packageDetectionNew = packageDetectionListItemLayout.findViewById(R.id.list_item_entry_title_right);
					packageDetectionNew.setText(getResourceString(R.string.cw_new));
					packageDetectionNew.setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorHighlight));
					packageDetectionNew.setTextSize(12);
					packageDetectionNew.setVisibility(View.VISIBLE);
				}
				items.add(packageDetectionSubItem);
			}
			if(isE911Available) {
				ArloTextView armEmergencyText;
				E911LocationStorage storage = E911LocationStorage.getInstance();
				String emergencyText = "";
				boolean enabled = true;
				boolean enoughLocations = false;

				// Three outcomes: still loading gives a disabled row saying status is being
				// fetched; at least one owned location shows that location's first address line;
				// otherwise the row asks to activate.
				if(storage.isLoading()) {
					emergencyText = getString(R.string.status_label_getting_status);
					enabled = false;
				}
				else if(!storage.getOwnedEmergencyLocations().isEmpty()) {
					// Takes whichever owned location the collection's iterator returns first and
					// casts it to EmergencyLocation.
					emergencyText = ((EmergencyLocation) storage.getOwnedEmergencyLocations().iterator().next()).getAddress1();
					enoughLocations = true;
				} else {
					emergencyText = getString(R.string.activity_activate);
				}


				EntryItemSubmenu emergencyResponseSubItem = new EntryItemSubmenu(getResourceString(R.string.account_settings_title_e911), emergencyText);
				emergencyResponseSubItem.setContentDescription(getResourceString(R.string.auto_e911_settings_cell));
				emergencyResponseSubItem.setEnabled(enabled);
				emergencyResponseSubItem.setArrowVisible(true);
				// The subtitle is marked sensitive only when it holds an address.
				if(enabled && enoughLocations) {
					emergencyResponseSubItem.setSubtitleSensitive(true);
				}


				// Only the enabled, no-location case gets a custom view. The loading row keeps its
				// plain subtitle.
				if(enabled && !enoughLocations) {
					LinearLayout emergencyResponseListItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.list_item_entry_custom_view_profile, null);
					emergencyResponseSubItem.setCustomView(emergencyResponseListItemLayout);


					ArloTextView emergencyResponseTitle = emergencyResponseListItemLayout.findViewById(R.id.list_item_entry_title);
					emergencyResponseTitle.setText(getResources().getString(R.string.account_settings_title_e911));

					ImageView emergencyImageView = emergencyResponseListItemLayout.findViewById(R.id.alert_image);
					armEmergencyText = emergencyResponseListItemLayout.findViewById(R.id.list_item_entry_text);
					armEmergencyText.setText(emergencyText);
					// The alert icon shows until the E911 screen has been recorded as visited in
					// preferences.
					if (!PreferencesManagerProvider.getPreferencesManager().isE911Visited()) {
						emergencyImageView.setVisibility(View.VISIBLE);
					}
					else
						emergencyImageView.setVisibility(View.GONE);
					armEmergencyText.setVisibility(View.VISIBLE);
					armEmergencyText.setTextColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
					if (AppSingleton.getInstance().isTablet()) {
						float scale = getResources().getDisplayMetrics().density;
						int width = (int) (110 * scale + 0.5f);
						armEmergencyText.setMaxWidth(width);
					}
				}
				items.add(emergencyResponseSubItem);
				// With an owned location the title opens the E911 fragment; otherwise it opens the
				// location edit fragment. The choice is rewritten on every rebuild.
				mapFragments.put(getResourceString(R.string.account_settings_title_e911), new SupportFragmentKlassBundle(null,
					enoughLocations ? SettingsE911Fragment.class : SettingsEmergencyLocationEditFragment.class));

			}

			if(isEmergencyResponseEnabled) {
				// The field is set even when the result is null, so a stale emergency row from an
				// earlier rebuild cannot match in onItemClick.
				EntryItem emergencyAccessSubItem = createEmergencyResponseItem(emergencyResponseState, isEmergencyResponseOwnerEngagementsPending, isEmergencyResponseFriendEngagementsPending);
				emergencyResponseItem = emergencyAccessSubItem;
				if(emergencyAccessSubItem != null) {
					items.add(emergencyAccessSubItem);
				}
			}

			if (isCallAFriendEnabled) {
				// The subtitle is passed only when isCallAFriendSetup is true. When it is false,
				// the custom view below shows the set-up text instead.
				EntryItemSubmenu settingsNspcafSubItem = new EntryItemSubmenu(getResourceString(R.string.settings_nsp_caf_title),
					isCallAFriendSetup ? getResourceString(R.string.settings_manage_arlo_smart_subtitle_set_up) : null);
				settingsNspcafSubItem.setContentDescription(getResourceString(R.string.auto_call_a_friend_settings_cell));

				LinearLayout settingsNspcafListItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(
					R.layout.list_item_entry_custom_view_profile, null);
				settingsNspcafSubItem.setCustomView(settingsNspcafListItemLayout);

				ArloTextView settingsNspcafTitle = settingsNspcafListItemLayout.findViewById(R.id.list_item_entry_title);
				settingsNspcafTitle.setText(getResources().getString(R.string.settings_nsp_caf_title));
				settingsNspcafTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeInPx);

				if (!isCallAFriendSetup) {
					ImageView cafImageView = settingsNspcafListItemLayout.findViewById(R.id.alert_image);
					ArloTextView cafText = settingsNspcafListItemLayout.findViewById(R.id.list_item_entry_text);
					cafText.setText(com.lansalor.commonresources.R.string.settings_manage_arlo_smart_subtitle_set_up);
					cafText.setVisibility(View.VISIBLE);
					cafText.setTextColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));

					// The alert icon stays until the call-a-friend screen has been recorded as
					// visited in preferences.
					if (!PreferencesManagerProvider.getPreferencesManager().isCAFVisited() && !isCallAFriendSetup) {
						cafImageView.setVisibility(View.VISIBLE);
					} else {
						cafImageView.setVisibility(View.GONE);
					}
					if (AppSingleton.getInstance().isTablet()) {
						float scale = getResources().getDisplayMetrics().density;
						int width = (int) (110 * scale + 0.5f);
						cafText.setMaxWidth(width);
					}
				}
				items.add(settingsNspcafSubItem);
			}

		}

		// The system section and its theme, notifications, support and about rows are always
		// added.
		items.add(new SeparatorItem());
		SectionItem systemSectionItem = new SectionItem(getResources().getString(R.string.system_settings_label_title));
		items.add(systemSectionItem);

		EntryItem itemAppTheme = new EntryItemSubmenu(getResourceString(R.string.a1a6c19e1cf063f7b3f92224aec7bb150), null);
		itemAppTheme.setContentDescription(getResourceString(R.string.auto_app_theme_settings_cell));
		items.add(itemAppTheme);
		mapFragments.put(getResourceString(R.string.a1a6c19e1cf063f7b3f92224aec7bb150), new SupportFragmentKlassBundle(null, SettingsAppThemeFragment.class));

		// The clear-downloads row appears only while a downloaded video cache exists.
		boolean videoCacheExists =  RatlsApiComponentHolder.INSTANCE.get().provideHasVideoCacheInteractor().invoke();

		if (videoCacheExists) {
			EntryItem settingsCached = new EntryItemSubmenu(getResourceString(R.string.a937e942e50a163c57ea219ee2a71e0bc), null);
			settingsCached.setContentDescription(getResourceString(R.string.auto_clear_downloaded_videos_settings_cell));
			items.add(settingsCached);
			mapFragments.put(getResourceString(R.string.a937e942e50a163c57ea219ee2a71e0bc), new SupportFragmentKlassBundle(null, CacheFragment.class));
		}

		EntryItemSubmenu notificationsItemSubmenu = new EntryItemSubmenu(getResourceString(R.string.a96353bdcaa27b972b875f087cbdf75be), null);
		notificationsItemSubmenu.setContentDescription(getResourceString(R.string.auto_notifications_settings_cell));
		items.add(notificationsItemSubmenu);
		mapFragments.put(getResourceString(R.string.a96353bdcaa27b972b875f087cbdf75be), new SupportFragmentKlassBundle(null, SettingsNotificationsFragment.class));

		supportItem = new EntryItemSubmenu(getResourceString(R.string.help_label_support), null);
		supportItem.setContentDescription(getResourceString(R.string.auto_support_settings_cell));
		// The support row has no mapFragments entry; onItemClick launches the help center by
		// identity. Its subtitle is filled in later by updateSupportItemNewContentIndicator.
		supportItem.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorSecondary));
		items.add(supportItem);

		IsPrivacyCenterAvailableInteractor isPrivacyCenterAvailableInteractor = new IsPrivacyCenterAvailableInteractor();
		boolean isPrivacyCenterAvailable = isPrivacyCenterAvailableInteractor.invoke();

		// The privacy center row is added only when the interactor reports it available, and it is
		// also handled by identity.
		if (isPrivacyCenterAvailable) {
			privacyCenterItem = new EntryItemSubmenu(getResourceString(R.string.ac5f29bb36f9158d2e00f5d4dc213a0ff), null);
			privacyCenterItem.setContentDescription(getResourceString(R.string.ac5f29bb36f9158d2e00f5d4dc213a0ff));
			privacyCenterItem.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), android.R.attr.textColorSecondary));
			items.add(privacyCenterItem);
		}

		EntryItemSubmenu aboutItemSubmenu = new EntryItemSubmenu(getResourceString(R.string.system_settings_label_about), null);
		aboutItemSubmenu.setContentDescription(getResourceString(R.string.auto_about_settings_cell));
		items.add(aboutItemSubmenu);
		mapFragments.put(getResourceString(R.string.system_settings_label_about), new SupportFragmentKlassBundle(null, SettingsAboutFragment.class));

		// In-house builds add a debug SIP row. onItemClick matches it by title.
		if (BuildConfigUtilsKt.isInHouseBuild()) {
			items.add(new EntryItemSubmenu(getString(R.string.debug_sip_settings_title), getString(R.string.debug_sip_settings_description)));
		}

		// Works on a copy so the mute row can be dropped without removing it from the adapter's
		// rows. When the field is still null, remove just returns false. Every other submenu row
		// gets an arrow.
		List<Item> arrowItems = new ArrayList<>(items);
		arrowItems.remove(itemMuteNotifications);
		Stream.of(arrowItems)
			.filter(item -> item instanceof EntryItemSubmenu)
			.forEach(item -> ((EntryItemSubmenu) item).setArrowVisible(true));
	}

	/**
	 * Maps feature presence and cached location state to a row state. ABSENT, or any other
	 * unlisted presence, gives HIDDEN. OWNED gives SET_UP_OWNED with no owned location,
	 * CONTINUE_SET_UP_OWNED when an owned location is unfinished, and otherwise REGULAR. SHARED
	 * gives SET_UP_SHARED while a shared location is unfinished, and otherwise REGULAR. All three
	 * cache queries run before the branch, even for ABSENT, and each Boolean the chosen branch
	 * tests is unboxed, so it must be non-null.
	 */
	private SettingsEmergencyResponseState calculateEmergencyResponseState(GlobalFeaturePresence emergencyResponseFeatureState) {
		Boolean isUserHasAnyLocation = new HasOwnedLocationsFromCacheInteractor(EmergencyAccessModuleUtilKt.provideEmergencyLocationsRepository())
			.invoke();
		Boolean hasOwnedNotFinishedLocationsFromCache = new HasOwnedNotFinishedLocationsFromCacheInteractor(EmergencyAccessModuleUtilKt.provideEmergencyLocationsRepository())
			.invoke();
		Boolean hasSharedNotFinishedLocationsFromCache = new HasSharedNotFinishedLocationsFromCacheInteractor(EmergencyAccessModuleUtilKt.provideEmergencyLocationsRepository())
			.invoke();
		if (emergencyResponseFeatureState == GlobalFeaturePresence.ABSENT) {
			return SettingsEmergencyResponseState.HIDDEN;
		} else if (emergencyResponseFeatureState == GlobalFeaturePresence.OWNED) {
			if (isUserHasAnyLocation) {
				//If user has location, check if setup is finished
				if (hasOwnedNotFinishedLocationsFromCache) {
					return SettingsEmergencyResponseState.CONTINUE_SET_UP_OWNED;
				} else {
					return SettingsEmergencyResponseState.REGULAR;
				}
			} else {
				return SettingsEmergencyResponseState.SET_UP_OWNED;
			}
		} else if (emergencyResponseFeatureState == GlobalFeaturePresence.SHARED) {
			if (hasSharedNotFinishedLocationsFromCache) {
				return SettingsEmergencyResponseState.SET_UP_SHARED;
			} else {
				return SettingsEmergencyResponseState.REGULAR;
			}
		} else {
			return SettingsEmergencyResponseState.HIDDEN;
		}
	}

	/**
	 * Builds the row with a custom view and stores the state as its item object, which onItemClick
	 * later switches on. HIDDEN returns null after the view is inflated. REGULAR keeps only the
	 * title. The owner pending flag goes to both owner states, and the friend flag goes to
	 * SET_UP_SHARED.
	 */
	private EntryItem createEmergencyResponseItem(SettingsEmergencyResponseState state, Boolean isEmergencyResponseOwnerEngagementsPending,
		Boolean isEmergencyResponseFriendEngagementsPending) {
		EntryItem emergencyResponseSubItem = new EntryItemSubmenu(getResourceString(R.string.ar_title_emergency_access), null);

		LinearLayout emergencyResponseListItemLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.list_item_entry_custom_view_profile, null);
		emergencyResponseSubItem.setCustomView(emergencyResponseListItemLayout);
		emergencyResponseSubItem.setArrowVisible(true);
		emergencyResponseSubItem.setItemObject(state);

		ArloTextView emergencyResponseTitle = emergencyResponseListItemLayout.findViewById(R.id.list_item_entry_title);
		emergencyResponseTitle.setText(getResources().getString(R.string.ar_title_emergency_access));

		switch (state) {
			case HIDDEN:
				return null;
			case SET_UP_OWNED:
				formEmergencyResposeSetUpItem(getContext(), emergencyResponseListItemLayout, isEmergencyResponseOwnerEngagementsPending);
				break;
			case SET_UP_SHARED:
				formEmergencyResposeSetUpItem(getContext(), emergencyResponseListItemLayout, isEmergencyResponseFriendEngagementsPending);
				break;
			case CONTINUE_SET_UP_OWNED:
				formEmergencyResponseContinueSetUpItem(getContext(), emergencyResponseListItemLayout, isEmergencyResponseOwnerEngagementsPending);
				break;
			case REGULAR:
				break;
		}
		return emergencyResponseSubItem;
	}

	/**
	 * Shows the alert icon only for a non-null true flag, so null counts as false. It always shows
	 * the accent "set up" subtitle at 12 sp.
	 */
	private void formEmergencyResposeSetUpItem(Context context, LinearLayout emergencyResponseListItemLayout, Boolean isEmergencyResponseOwnerEngagementsPending) {
		if(isEmergencyResponseOwnerEngagementsPending != null && isEmergencyResponseOwnerEngagementsPending) {
			ImageView emergencyAccessImageAlert = emergencyResponseListItemLayout.findViewById(R.id.alert_image);
			emergencyAccessImageAlert.setVisibility(View.VISIBLE);
		}
		ArloTextView emergencyAccessText = emergencyResponseListItemLayout.findViewById(R.id.list_item_entry_text);
		emergencyAccessText.setText(getResourceString(R.string.settings_manage_arlo_smart_subtitle_set_up));
		emergencyAccessText.setTextColor(AttrUtil.getColorFromAttr(context, R.attr.colorAccent));
		emergencyAccessText.setTextSize(12);
		emergencyAccessText.setVisibility(View.VISIBLE);
	}

	/**
	 * Same layout rules as the set-up variant, but the subtitle uses the continue-set-up text.
	 */
	private void formEmergencyResponseContinueSetUpItem(Context context, LinearLayout emergencyResponseListItemLayout, Boolean isEmergencyResponseFriendEngagementsPending) {
		if(isEmergencyResponseFriendEngagementsPending != null && isEmergencyResponseFriendEngagementsPending) {
			ImageView emergencyAccessImageAlert = emergencyResponseListItemLayout.findViewById(R.id.alert_image);
			emergencyAccessImageAlert.setVisibility(View.VISIBLE);
		}
		ArloTextView emergencyAccessText = emergencyResponseListItemLayout.findViewById(R.id.list_item_entry_text);
		emergencyAccessText.setText(getResourceString(R.string.sip_router_continue_set_up_button));
		emergencyAccessText.setTextColor(AttrUtil.getColorFromAttr(context, R.attr.colorAccent));
		emergencyAccessText.setTextSize(12);
		emergencyAccessText.setVisibility(View.VISIBLE);
	}

	/**
	 * Joins a title and a base station's device id with an underscore; for example "Title" and id
	 * "ABC" give "Title_ABC".
	 */
	String getMappingString(String itemString, BaseStation bs)
	{
		return itemString + "_" + bs.getDeviceId();
	}

	/**
	 * Returns a new array with a's elements followed by b's. For a of length 2 and b of length 3
	 * the result has length 5, with b starting at index 2. Neither input may be null.
	 */
	BaseStation[] concat(BaseStation[] a, BaseStation[] b) {
		int aLen = a.length;
		int bLen = b.length;
		BaseStation[] c = new BaseStation[aLen+bLen];
		System.arraycopy(a, 0, c, 0, aLen);
		System.arraycopy(b, 0, c, aLen, bLen);
		return c;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// When the data model is not consistent, it logs and returns null before the base class
		// inflates anything, so that instance never creates its list, adapter or banners.
		ArloDataModelIntegrityChecker dataModelIntegrityChecker = new ArloDataModelIntegrityChecker();
		if (dataModelIntegrityChecker.isDataModelSolid() == false) {
			ArloLog.e(TAG, "onCreateView. check DataModelIntegrityChecker. DataModel is not solid", null, true);
			return null;
		}

		View result = super.onCreateView(inflater, container, savedInstanceState);

		Account account = Account.current();
		// Without a current account, the mute controller, mute watcher and emergency banner are
		// all skipped.
		if(account != null) {
			MuteNotificationBanner muteNotificationBanner = result.findViewById(R.id.mute_notification_banner);
			MuteConfiguration muteConfiguration = account.getMuteConfiguration();
			muteController = new MuteNotificationController(muteConfiguration, muteNotificationBanner);
			// The watcher calls back into this fragment with the remaining mute time between
			// onStart and onStop.
			muteTimeWatcher = new MuteNotificationTimeWatcher(muteConfiguration, this);

			// The banner's action opens the main screen with an action extra and returns null as
			// the callback's result.
			if (EmergencyControlModeProviderKt.getEmergencyControlMode() == EmergencyControlMode.EMERGENCY_RESPONSE) {
				EmergencyBannerView emergencyBannerView = result.findViewById(R.id.emergency_banner);

				mEmergencyBannerController = EmergencyBannerFactory.INSTANCE.createEmergencyBannerController(
						emergencyBannerView,
						UserLocationsStateUtils.isLocationsEnabled(),
						() -> {
							Intent intent = new Intent(getContext(), MainScreenActivity.class);
							intent.putExtra("com.lansalor.app.ARLO_SMART_ACTION", 4);
							getContext().startActivity(intent);
							return null;
						});
			}
		}

		listview = (ListView) result.findViewById(R.id.listView_settings);
		// The adapter wraps the items field itself, so later in-place rebuilds reach it through
		// notifyDataSetChanged.
		adapter = new EntryAdapter(getActivity(), items);
		// List dividers are disabled; visual separation comes from the SeparatorItem rows that
		// setup inserts.
		listview.setDivider(null);
		listview.setDividerHeight(0);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);

		// Check if migration banner is shown
		FrameLayout migrationBannerLayout = result.findViewById(R.id.migrationBanner);
		IsUserCanMigrateToApp4Interactor isUserCanMigrateToApp4Interactor = new IsUserCanMigrateToApp4Interactor();
		HasOwnOnlineDevicesWithFirmwareNonSupportedAutomations3 hasOwnOnlineDevicesWithFirmwareNonSupportedAutomations3 = new HasOwnOnlineDevicesWithFirmwareNonSupportedAutomations3(
				DeviceUtils.getInstance());
		// The banner shows only when the user may migrate and owns no online device whose firmware
		// lacks support for the newer automations.
		boolean isUserCanMigrateToApp4 = isUserCanMigrateToApp4Interactor.invoke() && !hasOwnOnlineDevicesWithFirmwareNonSupportedAutomations3.invoke();
		if (isUserCanMigrateToApp4) {
			migrationBannerLayout.setVisibility(View.VISIBLE);
		} else {
			migrationBannerLayout.setVisibility(View.GONE);
		}
		TextView migrationBannerAction = result.findViewById(R.id.migrationBannerAction);
		// The migration module is initialised with a router before the host dialog is shown, and
		// this happens again on every tap.
		migrationBannerAction.setOnClickListener(v -> {
			// Show MigrationHostDialog
			MigrationInitializerKt.initializeMigrationModule(
					new MigrationRouterImpl(getActivity().getApplicationContext(), null)
			);
			MigrationHostDialog migrationHostDialog = new MigrationHostDialog();
			migrationHostDialog.show(getChildFragmentManager(), "MigrationHostDialog");
		});

		ArloLog.d(TAG, "onCreateView()");

		return result;
	}
	
	@Override
	public void onResume() {
		ArloLog.d(TAG, "SettingsFragment:onResume()");
		// Restores the row highlight, starts the help-center check and refreshes the adapter
		// before subscribing to data-model events. The listener added here is removed in onStop,
		// not onPause.
		super.onResume();
		
		updateSelection();
		updateSupportItemNewContentIndicator();

		adapter.notifyDataSetChanged();
		
		VuezoneModel.addDataModelListener(this);
	}

	/**
	 * Shows a "getting information" placeholder at once. On success it clears the text and shows a
	 * breadcrumb view when new content exists, otherwise no view. On failure it only clears the
	 * placeholder and logs. The returned handle is kept so onPause can cancel it.
	 */
	private void updateSupportItemNewContentIndicator() {
		supportItem.setText(getString(R.string.status_getting_information));
		getHelpCenterUpdateAvailableTask = new IsNewContentAvailableInteractor(VuezoneModel.getTokenFromStaticStorage(),
			AppSingleton.getInstance().getModuleProvider().getHelpCenterModule().getConfiguration(),
			hasNewContent -> {
				supportItem.setText(null);
				if (hasNewContent) {
					supportItem.setView(getBreadcrumbView());
				} else {
					supportItem.setView(null);
				}
				adapter.notifyDataSetChanged();
				return null;
			}, e -> {
			supportItem.setText(null);
			ArloLog.e(TAG, "Error while obtaining 'isNewContentAvailable' from help center", e);
			return null;
		}).invoke();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Item clickedItem = items.get(position);
		// Sections, separators and non-submenu rows are ignored, so the cast below only sees
		// submenu entry rows.
		if (clickedItem.getType() != ITEM_TYPE.entryItem || !clickedItem.isSubmenu()) {
			return;
		}

		EntryItemSubmenu submenu = (EntryItemSubmenu) items.get(position);
		// The profile row bypasses mapFragments. It shows progress, refreshes the camera SDK
		// configuration and opens account management, and progress is hidden on both completion
		// and error.
		if (submenu.getTitle().equalsIgnoreCase(getResourceString(R.string.account_settings_label_personal))) {
			getProgressDialogManager().showProgress();
			CamSdkEventHandler.INSTANCE.refreshConfiguration();
			CommonAccountManager.getInstance().initAccountManagement(getActivity(), new onPageLoadedCallback() {
				@Override
				public void complete() {
					getProgressDialogManager().hideProgress();
				}

				@Override
				public void error(String errorMessage) {
					getProgressDialogManager().hideProgress();
					// A null or empty error message falls back to the generic unexpected-error
					// text.
					VuezoneModel.reportUIError(null, TextUtils.isEmpty(errorMessage) ? getString(R.string.error_unexpected) : errorMessage);
				}
			});
			return;
		}

		// The call-a-friend branch does not return, so it continues to the selection bookkeeping
		// below. No mapFragments entry exists for this title, so no second fragment starts.
		if (submenu.getTitle().equalsIgnoreCase(getResourceString(R.string.settings_nsp_caf_title))) {
			if (Dialer.canMakeCall(getActivity())) {
				// Goes through nextFragment, which first resets the activity's fast-forward state.
				nextFragment(new SupportFragmentKlassBundle(new Bundle(), SettingsCallAFriendFragment.class));
			} else {
				new Alert(getContext(), Alert.ALERT_TYPE.INFO).show(getResourceString(R.string.settings_nsp_caf_dialog_title_device_not_support),
						getResourceString(R.string.settings_nsp_caf_dialog_text_need_access_carrier));
			}
		} else {
			// Smart notifications clears the back stack and starts its fragment only while the
			// activity window is active. Each step has its own catch, so a failure in the first
			// does not prevent the second.
			if (submenu.getTitle().equalsIgnoreCase(getResourceString(R.string.system_settings_label_smart_notifications))) {
				SupportFragmentKlassBundle smartDevicesSkb = new SupportFragmentKlassBundle(null, SettingsArloSmartDevicesFragment.class);
				if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().isActive()) {
					try {
						((SettingsFragmentsActivity) getActivity()).clearFragmentsBackStack();
					} catch (Throwable e) {
						ArloLog.e(TAG, "onItemClick", e);
					}
					try {
						startNextFragment(smartDevicesSkb);
					} catch (Throwable e) {
						ArloLog.e(TAG, "onItemClick", e);
					}
				}
				return;
			}
			if (submenu.getTitle().equalsIgnoreCase(getResourceString(R.string.ac4d0274677b616ad6b267f40b6aa42c7))) {
				startNextFragment(new SupportFragmentKlassBundle(null, KnownFacesFragment.class));
				return;
			}
			// Package detection passes location arguments only when locations are enabled and at
			// least one exists, matching the my-devices rule in setup.
			if (submenu.getTitle().equalsIgnoreCase(getResourceString(R.string.system_settings_label_package_detection))) {
				boolean locationsEnabled = UserLocationsStateUtils.isLocationsEnabled();
				boolean isAnyUserLocationExist = locationsEnabled ? new IsAnyUserLocationExistsInteractor(UserLocationModuleUtilKt.provideUserLocationsRepository()).invoke() : false;
				startNextFragment(new SupportFragmentKlassBundle(locationsEnabled && isAnyUserLocationExist
						? SettingsArloSmartPackageDetectionFragment.createArguments(getCurrentSelectedLocationId()) : null,
						SettingsArloSmartPackageDetectionFragment.class));
				return;
			}
			// Matched with getString rather than getResourceString, the same way setup built this
			// row's title.
			if (submenu.getTitle().equalsIgnoreCase(getString(R.string.debug_sip_settings_title))) {
				startNextFragment(new SupportFragmentKlassBundle(null, SipSettingsFragment.class));
				return;
			}
		}

		if (submenu == itemBuyMore) {
			AppSingleton.getInstance().sendEventGA("Settings", "BuyMoreCameras", null);
			try {
				// A "us" locale country, in any case, uses the US retailers link. Any other
				// country uses the general link with "&cc=" and the country appended, so "DE"
				// gives "...&cc=DE".
				String retailersUrl = LocaleChangeReceiver.getLocale().getCountry().equalsIgnoreCase("us")
						? getString(R.string.online_camera_us_retailers_uri)
						: getString(R.string.online_camera_retailers_uri) + "&cc=" + LocaleChangeReceiver.getLocale().getCountry();
				// Under a monkey test run, the browser intent is not launched.
				if (!ActivityManager.isUserAMonkey()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(retailersUrl));
					getActivity().startActivityForResult(intent, 0);
				}
			} catch (Throwable e) {
				if (e.getMessage() != null) {
					ArloLog.d(TAG, e.getMessage());
				}
			}
			return;
		}

		if (submenu == itemMuteNotifications) {
			// The mute sheet is opened with the account's current configuration and returns before
			// any selection change.
			MuteConfiguration muteConfiguration = Account.current().getMuteConfiguration();
			BaseMuteNotificationsBottomSheetDialog.start(getActivity(), muteConfiguration);
			return;
		}

		if (submenu == emergencyResponseItem) {
			// When migration is required, the upgrade dialog is shown and the state switch is
			// skipped.
			if (new IsEmergencyResponseMigrationRequiredInteractorImpl(VuezoneModel::getCountryCode).invoke()) {
				openMigrateToLocations();
				return;
			}
			switch ((SettingsEmergencyResponseState) submenu.getItemObject()) {
				case SET_UP_OWNED:
				// Both owner states start the legacy setup flow first and only then invoke the
				// owner engagements-pending interactor.
				case CONTINUE_SET_UP_OWNED: {
					EmergencyLocationsRepository repository = EmergencyResponseApiComponentHolder.INSTANCE.get().emergencyLocationsRepository();
					SetupConfiguration setupConfiguration = new OwnerSetupConfigurationFactory(repository).create();
					EmergencyResponseSetupLauncherKt.startLegacyEmergencyResponseSetup(requireActivity(), setupConfiguration);
					new SetEmergencyResponseOwnerEngagmentsPendingsInteractor(VuezoneModel.getArloSmart(), null).invoke();
					break;
				}
				case SET_UP_SHARED: {
					// Looks up a shared location with a blocking call. If none is found it only
					// logs, and the friend engagements interactor is not invoked.
					com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation sharedLocation = new GetAnySharedLocationInteractor(
							EmergencyAccessModuleUtilKt.provideEmergencyLocationsRepository()).executeBlocking();
					if (sharedLocation == null) {
						ArloLog.e(TAG, "Shared locations not found");
						break;
					}
					ContactType contactType = EmergencyApiModule.INSTANCE.getDependencies().provideGetSharedLocationContactType()
							.invoke(sharedLocation.getId(), sharedLocation.getOwnerId());
					// With locations enabled, setup runs through the newer shared-user flow hosted
					// on the child fragment manager; otherwise it opens the setup activity
					// directly.
					if (UserLocationsStateUtils.isLocationsEnabled()) {
						EmergencyResponseSetupLauncherKt.startEmergencyResponseSetupForSharedUser(requireContext(), sharedLocation.getId(), contactType, null,
								getChildFragmentManager());
					} else {
						EmergencyResponseSetUpActivity.startSetupForSharedUser(requireContext(), sharedLocation.getId(), contactType);
					}
					new SetEmergencyResponseFriendEngagmentsPendingsInteractor(VuezoneModel.getArloSmart(), null).invoke();
					break;
				}
				case REGULAR: {
					List<com.lansalor.emergencyaccess.domain.location.model.EmergencyLocation> currentLocations = new GetCurrentLocationsInteractor(
							EmergencyAccessModuleUtilKt.provideEmergencyLocationsRepository()).executeBlocking();
					// The factory may return null, in which case a REGULAR tap opens nothing.
					SupportFragmentKlassBundle emergencyResponseSkb = new SettingsEmergencyResponseFragmentKlassBundleFactory(currentLocations, "").create();
					if (emergencyResponseSkb != null) {
						startNextFragment(emergencyResponseSkb);
					}
					break;
				}
				default:
					break;
			}
		}

		// The support row opens the help center with the current token and user id, in the UX4
		// variant when locations are enabled and UX3 otherwise. It does not return, so selection
		// bookkeeping still follows.
		if (submenu == supportItem) {
			HelpCenterWebExtensionConfiguration helpCenterConfiguration = AppSingleton.getInstance().getModuleProvider().getHelpCenterModule().getConfiguration();
			UiType uiType = UserLocationsStateUtils.isLocationsEnabled() ? UiType.UX4 : UiType.UX3;
			HelpCenterLauncher.launchHelpCenter(getContext(), helpCenterConfiguration, CommonAccountManager.getInstance().getAccessToken(),
					CommonAccountManager.getInstance().getUserInfo().getId(), getString(R.string.help_center_unavailable_error), uiType, false, null, null);
		}

		// Like support, the privacy center tap falls through to the selection code, which finds no
		// mapFragments entry.
		if (submenu == privacyCenterItem) {
			AppPrivacyCenterLauncher.launchPrivacyCenter(getContext(), getArloExternalRouter());
		}

		hideSoftKeyboard(getActivity());

		// The lookup uses the row's displayed title. Rows without an entry get null and only
		// update the selection.
		SupportFragmentKlassBundle skb = mapFragments.get(submenu.getTitle());
		Integer currentSelection = ((SettingsFragmentsActivity) getActivity()).getCurrentSelection();
		// On layouts other than phone portrait, and only when the tapped row differs from the
		// stored one, the old highlight is cleared, provided that row is an entry row, and the new
		// row is highlighted.
		if (!AppSingleton.getInstance().isPhonePortrait() && !Integer.valueOf(position).equals(currentSelection)) {
			if (currentSelection != null && items.get(currentSelection).getType() == ITEM_TYPE.entryItem) {
				((EntryItemSubmenu) items.get(currentSelection)).setSelected(false);
			}
			((EntryItemSubmenu) items.get(position)).setSelected(true);
			adapter.notifyDataSetChanged();
		}
		((SettingsFragmentsActivity) getActivity()).setCurrentSelection(position);

		if (skb != null) {
			IHttpRunner httpGetRunner = skb.getHttpGetRunner();
			// A bundle with an HTTP runner fetches first, and navigation then happens in
			// onHttpFinished. Otherwise the back stack is cleared and the fragment starts at once,
			// but only while the window is active.
			if (httpGetRunner != null) {
				httpGetRunner.httpGet(getActivity(), this);
			} else if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().isActive()) {
				try {
					((SettingsFragmentsActivity) getActivity()).clearFragmentsBackStack();
				} catch (Throwable e) {
					ArloLog.e(TAG, "onItemClick", e);
				}
				try {
					startNextFragment(skb);
				} catch (Throwable e) {
					ArloLog.e(TAG, "onItemClick", e);
				}
			}
		}
	}

	private void openMigrateToLocations() {
		// The result listener is registered before the dialog is shown, so its confirmation
		// initialises migration and opens the host dialog.
		UpgradeToContinueUseERDialogFragment.Companion.registerResultListener(getChildFragmentManager(), this, () -> {
			MigrationInitializerKt.initializeMigrationModule(
					new MigrationRouterImpl(getActivity().getApplicationContext(), null)
			);
			new MigrationHostDialog().show(getChildFragmentManager(), "MigrationHostDialog");
			return null;
		});
		new UpgradeToContinueUseERDialogFragment().show(getChildFragmentManager(), "UpgradeToContinueUseERDialogFragment");
	}

	private void goToLoginScreen() {
		// After requesting the login screen, finishAffinity closes this activity and the ones
		// below it in the task.
		AppSingleton.getInstance().goLogin(1000, null);
		getActivity().finishAffinity();
	}

	private ArloExternalRouter getArloExternalRouter() {
		// Router handed to the privacy center: login, profile through account management, and
		// grant access through a fast-forwarded settings activity.
		return new ArloExternalRouter() {
			@Override
			public void toLoginScreen() {
				goToLoginScreen();
			}

			@Override
			public void toProfile() {
				CommonAccountManager.getInstance().initAccountManagement(getActivity(), new onPageLoadedCallback() {
					@Override
					public void complete() {
						// Progress is hidden on completion and on error, as in the profile row
						// handler.
						getProgressDialogManager().hideProgress();
					}

					@Override
					public void error(String errorMessage) {
						getProgressDialogManager().hideProgress();
						VuezoneModel.reportUIError(null, TextUtils.isEmpty(errorMessage) ? getString(R.string.error_unexpected) : errorMessage);
					}
				});
			}

			@Override
			public void toGrantAccess() {
				Intent intent = new Intent(getContext(), SettingsFragmentsActivity.class);
				// The fast-forward extra lets the new settings activity go straight to grant
				// access.
				intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_GRANT_ACCESS);
				startActivity(intent);
			}
		};
	}

	/**
	 * Inflates the alert cell without a parent. A null prompt, or a layout without the text view,
	 * leaves the layout's own text unchanged.
	 */
	private View getAlertView(String prompt) {

		View view = LayoutInflater.from(getContext()).inflate(R.layout.system_settings_cell_view_alert, null);

		if (prompt != null) {
			ArloTextView alertTextView = (ArloTextView) view.findViewById(R.id.alert_textview);
			if (alertTextView != null) {
				alertTextView.setText(prompt);
			}
		}

		return view;
	}

	/**
	 * Resets the activity's fast-forward state before starting the fragment, so a pending jump
	 * does not override this navigation.
	 */
	private void nextFragment(SupportFragmentKlassBundle skb) {

		((SettingsFragmentsActivity) getActivity()).resetFastForward();

		startNextFragment(skb);
	}

	/**
	 * Shows a dialog hosting a WebView and records the screen view. The page's final URL decides
	 * the outcome, since the WebView client checks it after each load.
	 */
	public void showAnalyticsTryTrialEducational() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

		final WebView web = new WebView(getActivity());
		dialog.setView(web);
		
		AppSingleton.getInstance().sendViewGA("SettingsVATrial");
		// The dialog is shown before JavaScript is enabled and the URL is loaded; the WebView
		// begins loading right after.
		final AlertDialog alert = dialog.show();

		web.getSettings().setJavaScriptEnabled(true);
		
		web.setWebViewClient(new WebViewClient() {
	        @Override
	        public void onPageFinished(WebView view, String url) {	        
	        	// Checked in order: a URL containing "dismissModalbox" only closes the dialog,
	        	// even if it also contains "subscription".
	        	if(url.contains("dismissModalbox"))
        		{
        			AppSingleton.getInstance().sendEventGA("SettingsVATrial", "SettingsVATrialLater", null);

	        		alert.dismiss();
        		}
	        	else if(url.contains("subscription"))
	        	{
        			AppSingleton.getInstance().sendEventGA("SettingsVATrial", "SettingsVATrialNow", null);

        			alert.dismiss();

        			Bundle args = new Bundle(1);
        			// The subscription fragment receives a change-plan flow under the subscription
        			// flow key and opens through nextFragment.
        			args.putSerializable("com.lansalor.app.SUBSCRIPTION_FLOW_TYPE", new AccountClientFlow.ChangePlan());

					SupportFragmentKlassBundle skb = new SupportFragmentKlassBundle(args, SettingsSubscriptionFragment.class);
					nextFragment(skb);
	        	}
				
				super.onPageFinished(view, url);
			}
		});

		web.loadUrl(VuezoneModel.getTryAnalyticsTrialUrl());
	}

	@Override
	protected boolean shouldShowLeftBarCommand() {
		return true;
	}

	@Override
	public void onHttpFinished(boolean success, int code, String message) {
		// A failed fetch is only logged; the pending navigation is dropped.
		if (!success) {
			ArloLog.w(TAG_LOG, "Settings Operation failed." + "Code:" + code + " Error:" + message);
		} else {
			try {
				
				// A null selection fails on unboxing and a non-entry row fails on the cast. Both
				// reach the catch below and are only logged.
				int idx = ((SettingsFragmentsActivity) getActivity()).getCurrentSelection();
				
				EntryItem item = (EntryItem)items.get(idx);
				SupportFragmentKlassBundle skb = mapFragments.get(item.getTitle());

				if (skb != null) {
					((SettingsFragmentsActivity) getActivity()).clearFragmentsBackStack();
					nextFragment(skb);
				}
			} catch (Throwable e) {
				ArloLog.e(TAG, "onHttpFinished", e);
			}
		}
	}

	/**
	 * Builds a new interactor on each call from the device list and friend library. setup and
	 * updateItemFriends both use it, so itemFriends is edited only when the row would exist.
	 */
	private boolean shouldShowGrantAccessItem() {
		IsGrantAccessAvailableInteractor isGrantAccessAvailableInteractor = new IsGrantAccessAvailableInteractor(DeviceUtils.getInstance(), AppSingleton.getInstance().getFriendLibrary());
		return isGrantAccessAvailableInteractor.invoke();
	}

	@Override
	public void updateItemFriends() {
		if (shouldShowGrantAccessItem()) {
			FriendLibrary library = AppSingleton.getInstance().getFriendLibrary();
			itemFriends.setSubtitle("(" + library.getFriendsCount() + ")");
			itemFriends.setView(library.hasExpired() ? getAlertView(getString(R.string.system_settings_alert_label_friend_renew_access)) : null);
		}
		adapter.notifyDataSetChanged();
	}


	@Override
	public void updateBSNames() {
		// Copies a base station's current name onto its row only when the titles differ. No
		// adapter refresh is made here.
		for (DeviceItemHolder dih : deviceItems) {
			if (!dih.deviceItem.getTitle().contentEquals(dih.bs.getDeviceName())) {
				dih.deviceItem.setTitle(dih.bs.getDeviceName());
			}
		}
	}
	
	@Override
	public void updateCurrentSelection(boolean IsSelected) {
		// Phone portrait, or no stored selection, leaves highlights alone.
		if (AppSingleton.getInstance().isPhonePortrait() || getCurrentSelection() == null) {
			return;
		}
		
		ArloLog.d(TAG, "Current selection "+ SettingsFragment.this.getCurrentSelection() + " isSelected - " + IsSelected);

		// Update current selection in list
		Item item = items.get(getCurrentSelection().intValue());
		if(item.isSubmenu()) {
			((EntryItemSubmenu)item).setSelected(IsSelected);
		}
		
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void updateSelection() {
		Integer idx;

		idx = getCurrentSelection();

		// Clears every highlight on phone portrait, when nothing is stored, or when the stored
		// index is past the end of the rebuilt list, for example index 12 after a rebuild to 10
		// rows. Otherwise it highlights the stored row. The caller refreshes the adapter.
		if (AppSingleton.getInstance().isPhonePortrait() || idx == null || idx >= items.size()) {
			// On phones, we need to remove all selections
			for (Item item : items) {
				if(item.isSubmenu()) {
					((EntryItemSubmenu) item).setSelected(false);
				}
			}
		}else {
			// Set current selection in list
			Item item = items.get(getCurrentSelection().intValue());
			if(item != null && item.isSubmenu()) {
				((EntryItemSubmenu) item).setSelected(true);
			}
		}
	}
	
	@Override
	public void onPause() {
		// Cancels the shared service-plan task, stops device support URL fetching if it is
		// running, and cancels the help-center check. The data-model listener stays registered
		// until onStop.
		super.onPause();

		if (getServicePlanLevelTask != null) {
			getServicePlanLevelTask.cancel(true);
			getServicePlanLevelTask = null;
		}
		
		if (DeviceSupport.getInstance().isFetchingUrls()) {
			DeviceSupport.getInstance().stopFetchingUrls();
		}

		if (getHelpCenterUpdateAvailableTask != null) {
			getHelpCenterUpdateAvailableTask.cancel();
		}
		
	}

	@Override
	public void onStart() {
		super.onStart();

		// Rebuilds before the contacts query, so the call-a-friend row first uses the previous
		// isCallAFriendSetup value until the callback rebuilds again.
		setup(this.getView());
		updateItemFriends();

		if(muteTimeWatcher != null) {
			// The watcher runs only between onStart and onStop. The controller is refreshed with
			// the current account's mute configuration.
			muteTimeWatcher.start();
		}
		if(muteController != null) {
			Account account = Account.current();
			MuteConfiguration muteConfiguration = account.getMuteConfiguration();
			muteController.refresh(muteConfiguration);
		}

		new GetCallAFriendContactsInteractor(new DatabaseModelController()).invoke(new Callback<List<FriendContact>>() {
			@Override
			public void onSuccess(List<FriendContact> result) {
				// An empty contact list means not set up. The callback then rebuilds the whole
				// list to show the result.
				SettingsFragment.this.isCallAFriendSetup = !result.isEmpty();
				SettingsFragment.this.updateFragment();
			}

			@Override
			public void onFailure(Throwable throwable) {
				ArloLog.e(TAG, "Failed to get call a friend contacts", throwable);
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();

		// Unsubscribes from the data model and stops the mute watcher, undoing onResume and
		// onStart.
		VuezoneModel.removeDataModelListener(this);
		if(muteTimeWatcher != null) {
			muteTimeWatcher.stop();
		}
	}

	/**
	 * Replays a click on the stored selection with no view and id 0, so the detail side reopens
	 * through onItemClick. A null selection would fail when unboxed into the position argument.
	 */
	private void RefreshSubscriptionSettings() {
		Integer selectedItem = getCurrentSelection();
		onItemClick(listview, null, selectedItem, 0);
		adapter.notifyDataSetChanged();

	}
	
	@Override
	public void handleDataModelChange(EventObject e) {
		
		// The event is cast without a type check, so only DataModelEventClass instances may be
		// delivered.
		DataModelEventClass dmec=(DataModelEventClass)e;

		
		if (dmec.getEventType() == DataModelEventClass.ChangeType.REFRESH_SELECTION) {
			if (getActivity() != null) {
				// Runs the replay directly on the main thread and posts it to the UI thread
				// otherwise, because it touches views and the adapter.
				if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							RefreshSubscriptionSettings();
						}
					});
				} else {
					RefreshSubscriptionSettings();
				}
			}
		} else if (dmec.getEventType() == DataModelEventClass.ChangeType.SUBSCRIPTION_CHANGE ||
			dmec.getEventType() == DataModelEventClass.ChangeType.MODE_CHANGE ||
			dmec.getEventType() == DataModelEventClass.ChangeType.BASESTATION_CHANGE ||
			dmec.getEventType() == DataModelEventClass.ChangeType.SETTINGS_UPDATE) {
			// Subscription, mode, base station and settings updates all rebuild the list; other
			// event types are ignored.
			updateScreenFragment();
		}
	}

	/**
	 * Refreshes the mute banner and rebuilds the list so the mute row's subtitle reflects the
	 * current configuration.
	 */
	@Override public void onMuteNotificationTimeLeftChange(MuteConfiguration muteConfiguration, long millisLeft) {
		muteController.refresh(muteConfiguration);
		updateScreenFragment();
	}

	/**
	 * Pairs a row with its base station so updateBSNames can copy renamed devices onto their
	 * titles. It is an inner class, so each holder keeps a reference to this fragment.
	 */
	public class DeviceItemHolder {
		public DeviceItemHolder(EntryItem item, BaseStation bs) {
			deviceItem = item;
			this.bs = bs;
		}
		EntryItem deviceItem;
		BaseStation bs;
	}
}
