/*
 * Shows a dialog that edits a working copy of the library filter across three list views: the main
 * filter list, a device list and a known-faces list. Two flags choose the view, and updateView
 * rebuilds the shared item list, adapter, click listener and toolbar to match. Each tick goes
 * through onCheckClick into mNewFilter. Reset clears only the part of the filter that belongs to
 * the current view. Done stores mNewFilter as the app-wide filter and calls the listener; a
 * face-cache subscription made in onCreateView prunes deleted faces and rebuilds the view until
 * onDestroyView cancels it.
 */
package com.lansalor.app.camera;

import static com.lansalor.app.locations.UserLocationModuleUtilKt.provideCurrentSelectedLocationIdRepository;
import static com.lansalor.app.locations.UserLocationModuleUtilKt.provideUserLocationsRepository;
import static com.lansalor.app.serviceplan.ServicePlanModuleUtilKt.provideServicePlanRepository;
import static com.lansalor.devices.DeviceUtils.isDeviceBelongToCurrentSelectedLocation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.annimon.stream.Collectors;
import com.lansalor.app.R;
import com.lansalor.app.arlosmart.utils.ArloSmartUtils;
import com.lansalor.app.camera.LibFilter.RECORD_TYPE;
import com.lansalor.app.feature.ratls.utils.ComposeCancellable;
import com.lansalor.app.library.data.LibrarySourceForLocationRepository;
import com.lansalor.app.library.data.compose.RemoteSource;
import com.lansalor.app.library.data.compose.Source;
import com.lansalor.app.library.domain.GetLibrarySourceForLocationInteractor;
import com.lansalor.app.library.domain.GetLibrarySourceInteractor;
import com.lansalor.app.library.domain.GetMetadataForFilterAndLocationsInteractor;
import com.lansalor.app.library.domain.GetMetadataForFilterInteractor;
import com.lansalor.app.library.domain.GetMetadataHasSmartRecordingsInteractor;
import com.lansalor.app.library.domain.GetMetadataRecordingsExistForDeviceV2Interactor;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasAnalyticsPlanInteractor;
import com.lansalor.app.locations.domain.IsCurrentSelectedLocationHasTrialAnalyticsPlanInteractor;
import com.lansalor.app.recordings.BaseDayRecordingItem.RecordingTriggerType;
import com.lansalor.app.settings.SettingsFragmentsActivity;
import com.lansalor.app.settings.faces.data.FacesRepository;
import com.lansalor.app.settings.faces.domain.GetKnownFaceCacheInteractor;
import com.lansalor.app.settings.faces.domain.GetSmartFacesCacheUpdateOnSseEventInteractor;
import com.lansalor.app.settings.faces.domain.KnownFaceCacheExistsInteractor;
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroup;
import com.lansalor.app.settings.faces.domain.objects.KnownSmartFaceGroupId;
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroup;
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupId;
import com.lansalor.app.settings.faces.domain.objects.SmartFaceGroupIdFactoryKt;
import com.lansalor.app.settings.faces.models.LabelUpdateModel;
import com.lansalor.app.settings.fastforward.FastForward;
import com.lansalor.app.subscription.AccountClientFlow;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.device.api.DeviceAction;
import com.lansalor.devices.doorbell.DoorbellInfo;
import com.lansalor.devices.enums.DEVICE_STATE;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.locations.domain.GetCurrentSelectedUserLocationFromCacheInteractor;
import com.lansalor.locations.domain.model.UserLocation;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.entryadapter.EntryAdapter;
import com.lansalor.ui.entryadapter.EntryItem;
import com.lansalor.ui.entryadapter.EntryItemCheck;
import com.lansalor.ui.entryadapter.ICheckClickedListener;
import com.lansalor.ui.entryadapter.Item;
import com.lansalor.ui.entryadapter.SectionItem;
import com.lansalor.ui.entryadapter.SeparatorItem;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;
import java.util.TreeSet;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Dialog fragment for editing the library filter.
 */
public class FilterDialogFragment extends DialogFragment implements
        ICheckClickedListener {

    /**
     * Used as the log tag when requesting the untitled window in onCreateDialog.
     */
    public static final String TAG = FilterDialogFragment.class.getName();

    /** Work list items. */
    private ArrayList<Item> mListItems = new ArrayList<>();

    /** List adapter. */
    private EntryAdapter mAdapter;

    /** List view. */
    private ListView mListView;

    /** Work filter objects */
    private LibFilter mNewFilter;

    /** Filter update listener */
    private LibFilter.OnFilterUpdateListener onFilterUpdateListener;

    /**
     * When both view flags are false the main list is shown; when both are set, updateView and
     * onBackPressed handle the devices view first.
     */
    private boolean isDevicesView = false;
    private boolean isSmartFacesView = false;
    private ArloToolbar arloToolbar;
    /**
     * Both face interactors are created in onCreateView before the first updateView, because
     * showFilterItems and showSmartFaceItems call them.
     */
    private GetKnownFaceCacheInteractor getKnownFaceCacheInteractor;
    private KnownFaceCacheExistsInteractor knownFaceCacheExistsInteractor;
    /**
     * Holds the face-cache update subscription made in onCreateView so that onDestroyView can
     * cancel it.
     */
    private ComposeCancellable composeCancellable = new ComposeCancellable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with no parent and not attached; the dialog fragment places the returned view
        // itself.
        View view = inflater.inflate(R.layout.filter_fragment_layout, null, false);

        // Reports a screen view for analytics each time the view is created.
        AppSingleton.getInstance().sendViewGA("Filter");
        getKnownFaceCacheInteractor = new GetKnownFaceCacheInteractor();
        knownFaceCacheExistsInteractor = new KnownFaceCacheExistsInteractor();

        // Must run before updateView, which sets the toolbar's title and buttons.
        setupHeader(view);

        // Obtain needed views.
        mListView = view.findViewById(R.id.filter_listview);
        // The background is cleared so the list takes on the dialog's background.
        mListView.setBackground(null);

        // Setup reset button
        ArloButton resetButton = view.findViewById(R.id.filter_reset_button);
        resetButton.setOnClickListener(v -> reset());

        // With no applied filter yet, editing starts from a new LibFilter; otherwise it starts
        // from a copy, so ticks change the applied filter only through applyFilterChanges.
        LibFilter currentFilter = AppSingleton.getInstance().getLibFilter();
        if (currentFilter == null) {
            mNewFilter = new LibFilter();
        } else {
            mNewFilter = currentFilter.copy();
        }

        // Builds the first list, the main filter view, since both view flags start false.
        updateView();
        // Runs on each face-cache update: deleted faces are pruned from the working filter first,
        // then the current view is rebuilt so rows and counts match the new cache.
        Function1<LabelUpdateModel, Unit> onSuccess = labelUpdateModel -> {
            clearFilter(labelUpdateModel);
            updateView();
            return Unit.INSTANCE;
        };
        // The subscription is registered here so onDestroyView can stop callbacks once the views
        // are gone.
        composeCancellable.add(new GetSmartFacesCacheUpdateOnSseEventInteractor(onSuccess).invoke());

        return view;
    }

    /**
     * Acts only on deletions and only when a face filter exists; any other update action leaves
     * the filter as it is and only the rebuild in onSuccess follows.
     */
    private void clearFilter(LabelUpdateModel labelUpdateModel) {
        if (labelUpdateModel.getAction() == DeviceAction.Deleted.INSTANCE
                && mNewFilter != null
                && mNewFilter.getSmartFacesShowFilter() != null) {
            // This runs after the refresh has replaced the cache, so the deleted labels can no
            // longer be resolved there: keep only the groups that the refreshed cache still holds.
            mNewFilter.getSmartFacesShowFilter().retainAll(FacesRepository.Companion.getInstance().getAllSmartFaceUniqueDataSetObjectsWithCache());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops face-cache callbacks from calling updateView on a destroyed list
        // view.
        composeCancellable.cancel();
    }

    /**
     * Rebuilds the main list from scratch: a devices row, an optional faces row, an optional smart
     * section, clip types and triggers, each check row ticked from mNewFilter.
     */
    private void showFilterItems() {
        mListItems.clear();

        // The library source comes from the selected location when locations are enabled, falls
        // back to RemoteSource when no location id is cached, and otherwise comes from
        // GetLibrarySourceInteractor.
        Source librarySource;
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            UserLocation location = new GetCurrentSelectedUserLocationFromCacheInteractor(
                    provideCurrentSelectedLocationIdRepository(),
                    provideUserLocationsRepository()
            ).invoke();
            String locationId = location == null ? null : location.getLocationId();
            if (locationId != null) {
                librarySource = new GetLibrarySourceForLocationInteractor(
                        locationId,
                        LibrarySourceForLocationRepository.INSTANCE
                ).invoke();
            } else {
                librarySource = RemoteSource.INSTANCE;
            }
        } else {
            librarySource = new GetLibrarySourceInteractor().invoke();
        }

        // True if any active camera (neither removed nor deactivated) has smart features enabled,
        // or if any camera, including removed ones, already has recordings in the library source;
        // a removed camera with old recordings still makes it true.
        boolean anyCameraSupportsAux = DeviceUtils.getInstance().getDeviceStream()
                .select(CameraInfo.class)
                .anyMatch((CameraInfo camera) -> {
                    if (camera.getState() != DEVICE_STATE.removed
                            && camera.getState() != DEVICE_STATE.deactivated
                            && ArloSmartUtils.isArloSmartEnabledForDevice(camera)) {
                        return true;
                    }
                    return new GetMetadataRecordingsExistForDeviceV2Interactor(
                            librarySource, camera.getUniqueId()).invoke();
                });

        // Plan checks read the selected location's plans when locations are enabled, and the
        // account-wide plan state otherwise.
        boolean hasAnalyticsPlan;
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            hasAnalyticsPlan = new IsCurrentSelectedLocationHasAnalyticsPlanInteractor(
                    provideServicePlanRepository(),
                    provideUserLocationsRepository(),
                    PreferencesManagerProvider.getPreferencesManager()
                    ).invoke();
        } else {
            hasAnalyticsPlan = VuezoneModel.hasActiveAnalyticsPlans();
        }
        boolean hasTrialSmartPlan;
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            hasTrialSmartPlan = new IsCurrentSelectedLocationHasTrialAnalyticsPlanInteractor(
                    provideServicePlanRepository(),
                    provideUserLocationsRepository(),
                    PreferencesManagerProvider.getPreferencesManager()
            ).invoke();
        } else {
            hasTrialSmartPlan = VuezoneModel.hasTrialAnalyticsPlan();
        }
        boolean hasSmartRecordings = new GetMetadataHasSmartRecordingsInteractor(
                librarySource
        ).invoke();
        // One reason is enough to show the smart type checks; for example, no plan and no smart
        // cameras but existing smart recordings still shows them.
        boolean anyDeviceSupportsSmartNotifications = hasSmartRecordings
                || hasAnalyticsPlan
                || hasTrialSmartPlan
                || anyCameraSupportsAux;

        // The probe filter asks only for the otherAudio and smokeAlarm types; the flag becomes
        // true when the library holds metadata matching it, and stays false when locations are
        // enabled but no location is cached.
        boolean isFaceRecognitionAvailable = false;
        LibFilter filter = new LibFilter();
        filter.addSmartTypeToShow(CameraInfo.ANALYTICS_OBJECT.otherAudio);
        filter.addSmartTypeToShow(CameraInfo.ANALYTICS_OBJECT.smokeAlarm);

        if (UserLocationsStateUtils.isLocationsEnabled()) {
            UserLocation location = new GetCurrentSelectedUserLocationFromCacheInteractor(
                    provideCurrentSelectedLocationIdRepository(),
                    provideUserLocationsRepository()
            ).invoke();
            if (location != null) {
                isFaceRecognitionAvailable = !new GetMetadataForFilterAndLocationsInteractor(
                        filter,
                        librarySource,
                        location.getLocationId(),
                        provideUserLocationsRepository()
                ).invoke().isEmpty();
            }
        } else {
            isFaceRecognitionAvailable = !new GetMetadataForFilterInteractor(
                    filter,
                    librarySource
            ).invoke().isEmpty();
        }

        // True when the probe found matching metadata, or when any active camera has an audio
        // detection type enabled; it decides whether the smoke alarm and other audio rows appear.
        boolean anyCameraSupportsNonSmartAudio = isFaceRecognitionAvailable
                || DeviceUtils.getInstance().getDeviceStream().select(CameraInfo.class)
                .anyMatch((CameraInfo camera) -> {
                    if (camera.getState() == DEVICE_STATE.removed
                            || camera.getState() == DEVICE_STATE.deactivated) {
                        return false;
                    }
                    return ArloSmartUtils.isAnyOfAudioDetectionEnabledForCamera(camera);
                });

        // Device filter.
        mListItems.add(new SeparatorItem());
        // The subtitle reads the "any" string when no device is selected and the selected count
        // otherwise, e.g. three selected devices give "3".
        EntryItem deviceFilter = new EntryItem(getString(com.lansalor.commonresources.R.string.label_camera),
                mNewFilter.getDevicesShowFilter().isEmpty() ? getString(com.lansalor.commonresources.R.string.common_word_any) : ""
                        + mNewFilter.getDevicesShowFilter().size());
        deviceFilter.setArrowVisible(true);
        mListItems.add(deviceFilter);
        mListItems.add(new SeparatorItem());

        // Smart faces filter.
        if (knownFaceCacheExistsInteractor.invoke()) {
            EntryItem smartFacesItem = getFaceItemTitle(mNewFilter);
            smartFacesItem.setArrowVisible(true);
            mListItems.add(smartFacesItem);
        }

        // Smart Notifications section.
        if (anyDeviceSupportsSmartNotifications || VuezoneModel.isAnalyticsAvailable()) {
            mListItems.add(new SectionItem(getString(com.lansalor.commonresources.R.string.filter_subtitle_arlo_smart_notifications)));

            // Section content.
            if (anyDeviceSupportsSmartNotifications) {
                // Each check row is ticked from the working filter and keeps its enum as item
                // object, which onCheckClick uses to decide what to add or remove.
                ArrayList<CameraInfo.ANALYTICS_OBJECT> que = mNewFilter.getSmartTypesToShow();
                EntryItemCheck entryItem = new EntryItemCheck(
                        LibFilter.getFilterName(getActivity(), CameraInfo.ANALYTICS_OBJECT.person),
                        null, que.contains(CameraInfo.ANALYTICS_OBJECT.person));
                entryItem.setItemObject(CameraInfo.ANALYTICS_OBJECT.person);
                mListItems.add(entryItem);

                entryItem = new EntryItemCheck(
                        LibFilter.getFilterName(getActivity(), CameraInfo.ANALYTICS_OBJECT.packages),
                        null, que.contains(CameraInfo.ANALYTICS_OBJECT.packages));
                entryItem.setItemObject(CameraInfo.ANALYTICS_OBJECT.packages);
                mListItems.add(entryItem);

                entryItem = new EntryItemCheck(
                        LibFilter.getFilterName(getActivity(), CameraInfo.ANALYTICS_OBJECT.animal),
                        null, que.contains(CameraInfo.ANALYTICS_OBJECT.animal));
                entryItem.setItemObject(CameraInfo.ANALYTICS_OBJECT.animal);
                mListItems.add(entryItem);

                entryItem = new EntryItemCheck(
                        LibFilter.getFilterName(getActivity(), CameraInfo.ANALYTICS_OBJECT.vehicle),
                        null, que.contains(CameraInfo.ANALYTICS_OBJECT.vehicle));
                entryItem.setItemObject(CameraInfo.ANALYTICS_OBJECT.vehicle);
                mListItems.add(entryItem);

                // Smoke alarm and other audio rows are added only when some camera can report
                // audio events or matching audio metadata exists.
                if (anyCameraSupportsNonSmartAudio) {
                    entryItem = new EntryItemCheck(
                            LibFilter.getFilterName(getActivity(), CameraInfo.ANALYTICS_OBJECT.smokeAlarm),
                            null, que.contains(CameraInfo.ANALYTICS_OBJECT.smokeAlarm));
                    entryItem.setItemObject(CameraInfo.ANALYTICS_OBJECT.smokeAlarm);
                    mListItems.add(entryItem);
                }

                entryItem = new EntryItemCheck(
                        LibFilter.getFilterName(getActivity(), CameraInfo.ANALYTICS_OBJECT.otherMotion),
                        null, que.contains(CameraInfo.ANALYTICS_OBJECT.otherMotion));
                entryItem.setItemObject(CameraInfo.ANALYTICS_OBJECT.otherMotion);
                mListItems.add(entryItem);

                if (anyCameraSupportsNonSmartAudio) {
                    entryItem = new EntryItemCheck(
                            LibFilter.getFilterName(getActivity(), CameraInfo.ANALYTICS_OBJECT.otherAudio),
                            null, que.contains(CameraInfo.ANALYTICS_OBJECT.otherAudio));
                    entryItem.setItemObject(CameraInfo.ANALYTICS_OBJECT.otherAudio);
                    mListItems.add(entryItem);
                }

                // Otherwise offer to get an Arlo Smart subscription.
            } else if (FeaturesAccessUtils.isSubscriptionManagementAllowed()) {
                // This row has no check; the click listener spots it by comparing its title with
                // the same string.
                EntryItem getNotificationsEntryItem = new EntryItem(getString(com.lansalor.commonresources.R.string.filter_label_get_arlo_smart),
                        null);
                getNotificationsEntryItem.setText(getString(com.lansalor.commonresources.R.string.filter_label_add));
                // The action text takes the theme's accent color, read from the attribute.
                getNotificationsEntryItem.setTextColorId(AttrUtil.getResourceFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
                mListItems.add(getNotificationsEntryItem);
            }
        }

        // Clip type section.
        mListItems.add(new SeparatorItem());
        {
            // Clip type section content.
            ArrayList<RECORD_TYPE> que = mNewFilter.getRecordTypesToShow();
            EntryItemCheck entryItem = new EntryItemCheck(
                    LibFilter.getFilterName(getActivity(), RECORD_TYPE.FAVORITE), null,
                    que.contains(RECORD_TYPE.FAVORITE));
            entryItem.setItemObject(RECORD_TYPE.FAVORITE);
            mListItems.add(entryItem);

            entryItem = new EntryItemCheck(
                    LibFilter.getFilterName(getActivity(), RECORD_TYPE.NON_FAVORITE), null,
                    que.contains(RECORD_TYPE.NON_FAVORITE));
            entryItem.setItemObject(RECORD_TYPE.NON_FAVORITE);
            mListItems.add(entryItem);
        }

        // Trigger section.
        mListItems.add(new SeparatorItem());
        {
            // Trigger section content.
            ArrayList<RecordingTriggerType> entryQue = mNewFilter.getTriggerTypesToShow();
            EntryItemCheck entryItem = new EntryItemCheck(
                    LibFilter.getFilterName(getActivity(), RecordingTriggerType.MOTION),
                    null, entryQue.contains(RecordingTriggerType.MOTION));
            entryItem.setItemObject(RecordingTriggerType.MOTION);
            mListItems.add(entryItem);

            entryItem = new EntryItemCheck(
                    LibFilter.getFilterName(getActivity(), RecordingTriggerType.SOUND),
                    null, entryQue.contains(RecordingTriggerType.SOUND));
            entryItem.setItemObject(RecordingTriggerType.SOUND);
            mListItems.add(entryItem);

            entryItem = new EntryItemCheck(
                    LibFilter.getFilterName(getActivity(), RecordingTriggerType.MANUAL),
                    null, entryQue.contains(RecordingTriggerType.MANUAL));
            entryItem.setItemObject(RecordingTriggerType.MANUAL);
            mListItems.add(entryItem);

            entryItem = new EntryItemCheck(
                    LibFilter.getFilterName(getActivity(), RecordingTriggerType.IFTTT),
                    null, entryQue.contains(RecordingTriggerType.IFTTT));
            entryItem.setItemObject(RecordingTriggerType.IFTTT);
            mListItems.add(entryItem);

            entryItem = new EntryItemCheck(
                    LibFilter.getFilterName(getActivity(), RecordingTriggerType.ACCEPTEDCALL),
                    null, entryQue.contains(RecordingTriggerType.ACCEPTEDCALL));
            entryItem.setItemObject(RecordingTriggerType.ACCEPTEDCALL);
            mListItems.add(entryItem);

            entryItem = new EntryItemCheck(
                    LibFilter.getFilterName(getActivity(), RecordingTriggerType.MISSEDCALL),
                    null, entryQue.contains(RecordingTriggerType.MISSEDCALL));
            entryItem.setItemObject(RecordingTriggerType.MISSEDCALL);
            mListItems.add(entryItem);
        }

        // Every check row in the main list is made clickable and drawn with a tick icon;
        // separators, sections and plain rows are left unchanged.
        for (Item item : mListItems) {
            if (item.isCheck()) {
                EntryItemCheck check = (EntryItemCheck) item;
                check.setClickable(true);
                check.setTickIcon(true);
            }
        }


        // A new adapter is built on each rebuild, because the sub-views swap their own adapters
        // onto the same list view.
        mAdapter = new EntryAdapter(getActivity(), mListItems);
        mAdapter.setOnCheckClickedListener(this);
        mListView.setAdapter(mAdapter);

        // The listener is set again here because the sub-views replace it with one that only
        // toggles checks.
        mListView.setOnItemClickListener((parent, clickedView, position, id) -> {
            Item clickedItem = mListItems.get(position);
            if (clickedItem.isCheck()) {
                EntryItemCheck myCheck = (EntryItemCheck) clickedItem;
                // The row's selected state is flipped before onCheckClick, which reads isSelected
                // to choose between adding and removing.
                myCheck.setSelected(!myCheck.isSelected());
                onCheckClick(myCheck);
            } else {
                // Plain rows are told apart by their title, compared ignoring case with the string
                // resources; any other non-check row that matches neither title opens the faces
                // view.
                if (clickedItem instanceof EntryItem && ((EntryItem) clickedItem).getTitle().equalsIgnoreCase(getString(com.lansalor.commonresources.R.string.filter_label_get_arlo_smart))) {
                    Intent intent = new Intent(getActivity(), SettingsFragmentsActivity.class);
                    intent.putExtra("com.lansalor.app.FAST_FORWARD", FastForward.TO_SUBSCRIPTION_SETTINGS);
                    Bundle bundle = new Bundle(1);
                    bundle.putSerializable("com.lansalor.app.SUBSCRIPTION_FLOW_TYPE", new AccountClientFlow.ChangePlan());
                    intent.putExtra("com.lansalor.app.EXTRA_FRAGMENT_BUNDLE", bundle);
                    // The request code matches the one checked in onActivityResult, which rebuilds
                    // the list on return so a changed plan can change which rows appear.
                    startActivityForResult(intent, 547);
                } else if (clickedItem instanceof EntryItem && ((EntryItem) clickedItem).getTitle().equalsIgnoreCase(getString(com.lansalor.commonresources.R.string.label_camera))) {
                    // Setting the flag before updateView makes it build the device list and show
                    // the back button.
                    isDevicesView = true;
                    updateView();
                } else {
                    isSmartFacesView = true;
                    updateView();
                }
            }
        });

    }

    /**
     * Builds the faces row: the resource string is its title, and its subtitle is the "any" string
     * for an empty face selection or the selected count otherwise.
     */
    private EntryItem getFaceItemTitle(LibFilter libFilter) {
        return new EntryItem(getString((com.lansalor.commonresources.R.string.ac4d0274677b616ad6b267f40b6aa42c7)),
                libFilter.getSmartFacesShowFilter().isEmpty() ? getString(com.lansalor.commonresources.R.string.common_word_any) : "" + mNewFilter.getSmartFacesShowFilter().size());
    }
    /**
     * Builds the device view: one check row per camera or doorbell in the selected location,
     * ticked by whether its unique id is in the device filter.
     */
    private void showDeviceItems() {
        mListItems.clear();

        // Chooses the library source in the same way as showFilterItems, since both check whether
        // a device has recordings.
        Source librarySource;
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            UserLocation location = new GetCurrentSelectedUserLocationFromCacheInteractor(
                    provideCurrentSelectedLocationIdRepository(),
                    provideUserLocationsRepository()
            ).invoke();
            String locationId = location != null ? location.getLocationId() : null;
            if (locationId != null) {
                librarySource = new GetLibrarySourceForLocationInteractor(
                        locationId,
                        LibrarySourceForLocationRepository.INSTANCE
                ).invoke();
            } else {
                librarySource = RemoteSource.INSTANCE;
            }
        } else {
            librarySource = new GetLibrarySourceInteractor().invoke();
        }
        // Without a loaded library the device list stays empty, though the adapter is still
        // replaced below.
        if (VuezoneModel.getLibrary() != null) {
            // Keeps cameras and doorbells that are provisioned or synced, or that still have
            // recordings, and that belong to the selected location; the TreeSet keeps natural
            // ordering and merges devices that compare as equal.
            TreeSet<ArloSmartDevice> allSupportedClientDevices = DeviceUtils.getInstance().getDeviceStream()
                    .filter(d -> (d instanceof CameraInfo) || (d instanceof DoorbellInfo))
                    .filter(d -> {
                        // Keep device if it is provisioned/synced or it has recordings
                        return d.getState() == DEVICE_STATE.provisioned || d.getState() == DEVICE_STATE.synced
                                || new GetMetadataRecordingsExistForDeviceV2Interactor(
                                librarySource, d.getUniqueId()).invoke();
                    })
                    .filter(d ->
                            isDeviceBelongToCurrentSelectedLocation(
                                    d,
                                    provideCurrentSelectedLocationIdRepository(),
                                    provideUserLocationsRepository()
                            )
                    )
                    .sorted()
                    .collect(Collectors.toCollection(TreeSet::new));

            for (ArloSmartDevice device : allSupportedClientDevices) {
                // The item object is the device's unique id string, which onCheckClick casts back
                // to String to add or remove the device.
                EntryItemCheck deviceCheck = new EntryItemCheck(device.getDeviceName(), null, mNewFilter.getDevicesShowFilter().contains(device.getUniqueId()));
                deviceCheck.setItemObject(device.getUniqueId());
                deviceCheck.setClickable(true);
                deviceCheck.setTickIcon(true);
                mListItems.add(deviceCheck);
            }
        }
        // In this view only check rows react to clicks; the main list's navigation rows are not
        // present.
        mListView.setOnItemClickListener((parent, clickedView, position, id) -> {
            Item item = mListItems.get(position);
            if (item.isCheck()) {
                EntryItemCheck myCheck = (EntryItemCheck) item;
                myCheck.setSelected(!myCheck.isSelected());
                onCheckClick(myCheck);
            }
        });

        // The new adapter shows the rebuilt list; the ListView also keeps this fragment as check
        // listener through it.
        mAdapter = new EntryAdapter(getActivity(), mListItems);
        mAdapter.setOnCheckClickedListener(this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the faces view with one check row per known face group, and leaves the list empty
     * when no known-face cache exists.
     */
    private void showSmartFaceItems() {
        mListItems.clear();

        if (knownFaceCacheExistsInteractor.invoke()) {
            for (KnownSmartFaceGroup smartFaceGroupObject : getKnownFaceCacheInteractor.invoke()) {
                mListItems.add(provideEntryItemCheckWithSmartFaceItem(smartFaceGroupObject));
            }
        }

        // Only check rows react here; each click flips the row and then updates the face filter
        // through onCheckClick.
        mListView.setOnItemClickListener((parent, clickedView, position, id) -> {
            Item item = mListItems.get(position);
            if (item.isCheck()) {
                EntryItemCheck myCheck = (EntryItemCheck) item;
                myCheck.setSelected(!myCheck.isSelected());
                onCheckClick(myCheck);
            }
        });

        mAdapter = new EntryAdapter(getActivity(), mListItems);
        mAdapter.setOnCheckClickedListener(this);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The row's id is built from the face name, so ticking it and the contains check both depend
     * on the id's equality with the ids held in the filter; onCheckClick reads it back as a
     * SmartFaceGroupId.
     */
    private EntryItemCheck provideEntryItemCheckWithSmartFaceItem(KnownSmartFaceGroup smartFaceGroupObject) {
        String smartFaceGroupLabel = smartFaceGroupObject.getSmartFaceName();
        KnownSmartFaceGroupId itemObject = new KnownSmartFaceGroupId(smartFaceGroupObject.getSmartFaceName());

        EntryItemCheck deviceCheck = new EntryItemCheck(smartFaceGroupLabel, null,
                mNewFilter.getSmartFacesShowFilter().contains(itemObject));
        deviceCheck.setItemObject(itemObject);
        deviceCheck.setClickable(true);
        deviceCheck.setTickIcon(true);
        return deviceCheck;
    }

    /**
     * The devices view is checked before the faces view, so with both flags set the device list
     * wins; the main list is built only when neither flag is set.
     */
    private void updateView() {
        if (isDevicesView) {
            showDeviceItems();
        } else if (isSmartFacesView) {
            showSmartFaceItems();
        } else {
            showFilterItems();
        }
        // Done is offered only on the main list, while the back button is shown only in a
        // sub-view; the faces view keeps the filter title and only the devices view gets its own.
        arloToolbar.setActionVisible(!isDevicesView && !isSmartFacesView);
        arloToolbar.setBackButtonVisible(isDevicesView || isSmartFacesView);
        arloToolbar.setTitle(isDevicesView ? R.string.system_settings_left_pane_title_my_devices : com.lansalor.commonresources.R.string.library_activity_filter);
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A back press first leaves a sub-view and rebuilds the main list; only from the main list
        // does it fall through to the default handling that closes the dialog.
        final Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {
                if (isDevicesView) {
                    isDevicesView = false;
                    updateView();
                } else if (isSmartFacesView) {
                    isSmartFacesView = false;
                    updateView();
                } else {
                    super.onBackPressed();
                }
            }
        };

        // Any exception from requesting the untitled window is logged as a warning and the dialog
        // is still returned.
        try {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception e) {
            ArloLog.w(TAG, "Exception when requesting FEATURE_NO_TITLE");
        }

        return dialog;
    }

    /**
     * Binds the toolbar's back button to handleBackClick and its Done action to
     * applyFilterChanges; if the layout has no toolbar, neither is bound.
     */
    public void setupHeader(View view) {
        arloToolbar = view.findViewById(R.id.arlo_toolbar);
        if (arloToolbar == null) return;
        arloToolbar.setBackClickListener(this::handleBackClick);
        arloToolbar.showActionButton(getString(com.lansalor.commonresources.R.string.activity_done), this::applyFilterChanges);
    }

    /**
     * Clearing both flags returns to the main list from either sub-view, which also brings back
     * the Done action.
     */
    private void handleBackClick() {
        isDevicesView = false;
        isSmartFacesView = false;
        updateView();
    }

    /**
     * Reset only affects the current view: the device or face selection alone in a sub-view, the
     * whole filter on the main list; the rebuild then redraws all ticks from the cleared filter.
     */
    private void reset() {
        if (isDevicesView) {
            mNewFilter.clearDevicesShowFilter();
        } else if (isSmartFacesView) {
            mNewFilter.clearSmartFacesShowFilter();
        } else {
            mNewFilter.reset();
        }
        updateView();
    }

    /**
     * The listener is only read in applyFilterChanges, so it must be set before Done is pressed to
     * be notified.
     */
    public void setOnFilterUpdateListener(LibFilter.OnFilterUpdateListener listener) {
        onFilterUpdateListener = listener;
    }

    /**
     * Sends an analytics event, logs the apply under a new transaction context, records the
     * engagement event, then publishes the filter and closes the dialog.
     */
    private void applyFilterChanges() {
        AppSingleton.getInstance().sendEventGA("Filter", "Apply", null);
        ArloContext arloContext = ArloContext.withNewTransId();
        ArloLog.i(AnyKt.getTAG(this), "Library apply filter.", false, arloContext);
        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Library_Apply_Filter);
        // Set library filter.
        AppSingleton.getInstance().setLibFilter(mNewFilter);

        // Fire filter update callback.
        if (onFilterUpdateListener != null) {
            // Called only after the new filter has been stored, so the listener can read it from
            // the app singleton.
            onFilterUpdateListener.onFilterUpdate();
        }

        // Dismiss this dialog.
        dismissAllowingStateLoss();
    }

    /**
     * Routes a tick to the filter part of the current view: device ids in the devices view, face
     * ids in the faces view, and on the main list by the item object's type; objects of any other
     * type change nothing.
     */
    @Override
    public void onCheckClick(EntryItemCheck pref) {
        if (isDevicesView) {
            if (pref.isSelected()) {
                mNewFilter.addDevice((String) pref.getItemObject());
            } else {
                mNewFilter.removeDevice((String) pref.getItemObject());
            }
        } else if (isSmartFacesView) {
            if (pref.isSelected()) {
                mNewFilter.addSmartFace((SmartFaceGroupId) pref.getItemObject());
            } else {
                mNewFilter.removeSmartFace((SmartFaceGroupId) pref.getItemObject());
            }
        } else {
            Object itemObject = pref.getItemObject();
            if (pref.isSelected()) {
                if (itemObject instanceof RECORD_TYPE) {
                    mNewFilter.addRecordTypeToShow((RECORD_TYPE) itemObject);
                } else if (itemObject instanceof RecordingTriggerType) {
                    mNewFilter.addTriggerTypeToShow((RecordingTriggerType) itemObject);
                } else if (itemObject instanceof CameraInfo.ANALYTICS_OBJECT) {
                    mNewFilter.addSmartTypeToShow((CameraInfo.ANALYTICS_OBJECT) itemObject);
                }
            } else {
                if (itemObject instanceof RECORD_TYPE) {
                    mNewFilter.removeRecordTypeToShow((RECORD_TYPE) itemObject);
                } else if (itemObject instanceof RecordingTriggerType) {
                    mNewFilter.removeTriggerTypeToShow((RecordingTriggerType) itemObject);
                } else if (itemObject instanceof CameraInfo.ANALYTICS_OBJECT) {
                    mNewFilter.removeSmartTypeToShow((CameraInfo.ANALYTICS_OBJECT) itemObject);
                }
            }
        }
        // Redraws rows only; counts in the main list subtitles refresh on the next updateView.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Rebuilds whatever the result code, so a subscription change made in settings shows up in
        // the smart section.
        if (requestCode == 547) {
            updateView();
        }
    }
}
