/*
 * Runs the camera activity-zone settings screen: it loads the camera's zones through the cloud
 * repository, gives any uncolored zone a color and saves it, then shows the zones over a camera
 * snapshot for selecting, adding, deleting and saving. bind sets the edit mode, and onViewVisible
 * either starts the screen at once or first waits for the camera to come online. The screen edits
 * clones of the saved zones held in viewActivityZones, and the save button is enabled by comparing
 * each clone with the saved zone of the same id. Each cloud change goes through
 * manageActivityZone. onViewInvisible cancels the wait, the snapshot fetch and the notification
 * listener that initializeView registered.
 */
package com.lansalor.app.settings.activityzones.presenter;

import android.graphics.drawable.Drawable;

import com.annimon.stream.Stream;
import com.annimon.stream.function.Consumer;
import com.lansalor.app.R;
import com.lansalor.app.activityzones.ActivityZonesUtil;
import com.lansalor.app.activityzones.domain.interactors.Is8PointZonesSupportedInteractor;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.MultipleAsyncResponseProcessor;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.activityzones.view.SettingsActivityZonesView;
import com.lansalor.app.settings.activityzones.view.SettingsActivityZonesViewActionListener;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.WaitThread;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.app.utils.camera.CameraSnapshotFetcher;
import com.lansalor.app.utils.logging.EventKey;
import com.lansalor.app.utils.logging.EventProperties;
import com.lansalor.app.utils.logging.LoggingCategory;
import com.lansalor.base.async.Cancellable;
import com.lansalor.base.clean.domain.Callback;
import com.lansalor.base.clean.domain.SuspendInteractorWrapper;
import com.lansalor.base.utils.extension.any.AnyKt;
import com.lansalor.device.zones.activityzones.ActivityZoneColorsUtils;
import com.lansalor.device.zones.activityzones.domain.interactors.AddCloudActivityZoneInteractor;
import com.lansalor.device.zones.activityzones.domain.interactors.CreateDefaultActivityZoneInteractor;
import com.lansalor.device.zones.activityzones.domain.interactors.DeleteCloudActivityZoneInteractor;
import com.lansalor.device.zones.activityzones.domain.interactors.GetCloudActivityZonesInteractor;
import com.lansalor.device.zones.activityzones.domain.interactors.UpdateCloudActivityZonesInteractor;
import com.lansalor.device.zones.activityzones.domain.repository.ActivityZonesRepository;
import com.lansalor.device.zones.model.ActivityZone;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Acts as the view's action listener and as a notification listener, so camera notifications can
 * refresh the zone hint while the screen is shown.
 */
public class SettingsActivityZonesPresenter extends SettingsPresenter<SettingsActivityZonesView> implements SettingsActivityZonesViewActionListener, INotificationListener {

    private static final String TAG = "SettingsActivityZonesPresenter";

    /**
     * Limit passed to WaitThread when waiting for the camera's connection state to become
     * available.
     */
    private static final long WAIT_FOR_CAMERA_ONLINE_TIMEOUT = 20000;

    private final CameraInfo mCamera;

    private CameraSnapshotFetcher snapshotFetcher;

    private DeviceCapabilities mDeviceCapabilities;

    private Cancellable cancellableWaitForCameraOnline;

    /**
     * Index into viewActivityZones of the highlighted zone, or -1 when none is selected.
     */
    private int selectedZonePosition = -1;

    /**
     * Working copies shown and edited by the view; null until the first updateViewActivityZones,
     * which replaces the whole list after each load or successful save.
     */
    private List<ActivityZone> viewActivityZones;

    private ArloContext arloContext;

    /**
     * When true, onViewVisible waits for the camera to be online before loading anything.
     */
    private boolean isFromFastForward;

    private ActivityZonesRepository cloudActivityZonesRepository;

    private CreateDefaultActivityZoneInteractor createDefaultActivityZoneInteractor;

    private Is8PointZonesSupportedInteractor is8PointZonesSupportedInteractor;

    public SettingsActivityZonesPresenter(CameraInfo camera, CameraSnapshotFetcher snapshotFetcher,
                                          ArloContext arloContext, ActivityZonesRepository cloudActivityZonesRepository,
                                          boolean isFromFastForward,
                                          Is8PointZonesSupportedInteractor is8PointZonesSupportedInteractor,
                                          CreateDefaultActivityZoneInteractor createDefaultActivityZoneInteractor) {
        mCamera = camera;
        this.arloContext = arloContext;
        this.isFromFastForward = isFromFastForward;
        this.cloudActivityZonesRepository = cloudActivityZonesRepository;
        // Capabilities are read once here; the maximum zone count from them limits both the add
        // button and the name search in generateNewZoneName.
        mDeviceCapabilities = mCamera.getDeviceCapabilities();
        this.snapshotFetcher = snapshotFetcher;
        this.is8PointZonesSupportedInteractor = is8PointZonesSupportedInteractor;
        this.createDefaultActivityZoneInteractor = createDefaultActivityZoneInteractor;
    }

    @Override
    public void bind(SettingsActivityZonesView view) {
        super.bind(view);
        // 2 = eight-point zone editing, 1 = rectangle editing
        view.setActivityZoneEditMode(
                is8PointZonesSupportedInteractor.invoke(mCamera) ? 2 : 1
        );
    }

    @Override
    public void onViewVisible() {
        super.onViewVisible();

        // The wait callback can arrive after the view has been unbound, hence the null check; when
        // the camera is online, initialization is handed to the view's post, and when the wait
        // reports false the screen shows an offline error and closes.
        if (isFromFastForward) {
            getView().startLoading();

            // Kept so onViewInvisible can interrupt the wait if the screen goes away first.
            cancellableWaitForCameraOnline = waitForCameraToComeOnline((cameraOnline) -> {

                if (getView() == null) {
                    return;
                }
                getView().stopLoading();

                if (cameraOnline) {
                    getView().post(() -> {
                        initializeView();
                        return Unit.INSTANCE;
                    });
                } else {
                    getView().displayError(getString(com.lansalor.commonresources.R.string.camera_state_device_offline_due_to_out_of_coverage_header));

                    getView().finish();
                }
            });
        } else {
            initializeView();
        }
    }

    private void initializeView() {
        // Registered here and removed in onViewInvisible, so onNotification only reacts while the
        // zones screen is initialized.
        SseUtils.addSSEListener(this);

        // The loading indicator is cleared by the refreshZones consumer on both success and
        // failure; the snapshot has its own image-loading state.
        getView().startLoading();
        refreshSnapshot();

        refreshZones((success) -> {
            if (getView() != null) {
                getView().stopLoading();
            }

        });
        // The hint depends only on camera state, so it is set without waiting for the zones to
        // load.
        updateZoneHintVisibility();
    }

    private void refreshSnapshot() {

        if (getView() == null) {
            return;
        }

        getView().updateImageLoading(true);

        // A null drawable is treated as a failed fetch: the image spinner stops and an error is
        // shown instead of a preview.
        snapshotFetcher.fetch(new Function1<Drawable, Unit>() {
            @Override
            public Unit invoke(Drawable drawable) {
                if (getView() != null) {
                    getView().post(() -> {

                        if (drawable != null) {
                            getView().updateImagePreview(drawable, mCamera.getPreviousPresignedSnapshotUrl());
                            getView().updateImageLoading(false);
                        } else {
                            ArloLog.w(TAG, "last full frame fetch failed.");
                            getView().updateImageLoading(false);
                            getView().displayError(getString(com.lansalor.commonresources.R.string.error_progress_bar_failed_to_get_image_preview));
                        }

                        return Unit.INSTANCE;
                    });
                }
                return null;
            }
        });
    }

    /**
     * Loads the zones from the cloud and colors any zone without a color, saving just those zones,
     * and then fills the view. The consumer always hears the result first. On failure, including a
     * failed color save, the error is shown and the screen closes.
     */
    private void refreshZones(Consumer<Boolean> consumer) {

        IAsyncResponseProcessor initActivityZonesColorsProcessor = (success, errorCode, response) -> {
            if (getView() == null) {
                return;
            }
            consumer.accept(success);

            if (success) {
                updateViewActivityZones();

                updateSaveButton();
            } else {
                getView().displayError(response);
                getView().finish();
            }
        };

        SuspendInteractorWrapper<HashMap<String, ActivityZone>> getActivityZonesListWrapper = new SuspendInteractorWrapper<>(
                new GetCloudActivityZonesInteractor(mCamera.getUniqueId(), cloudActivityZonesRepository),

                new Callback<HashMap<String, ActivityZone>>() {
                    @Override
                    public void onSuccess(HashMap<String, ActivityZone> zones) {
                        if (getView() != null) {

                            // Colors for uncolored zones are picked against the zones as loaded.
                            // The zones being colored come from this same list, so each new color
                            // is seen by the next pick.
                            List<ActivityZone> existingZones = getActivityZonesList(zones);
                            List<ActivityZone> zonesWithoutColor = Stream
                                    .of(existingZones)
                                    .filterNot(zone -> isZoneHasColor(zone))
                                    .toList();

                            if (!zonesWithoutColor.isEmpty()) {
                                for (ActivityZone zone : zonesWithoutColor) {
                                    zone.setColor(getFirstAvailableColor(existingZones));
                                }
                                // Only the newly colored zones are saved; the view is filled from
                                // the repository once that save reports back through the
                                // processor.
                                saveActivityZones(zonesWithoutColor, initActivityZonesColorsProcessor);
                            } else
                                initActivityZonesColorsProcessor.onHttpFinished(true, -1, null);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Throwable throwable) {
                        // A failed load goes down the same failure path as a failed color save, so
                        // the screen closes with the throwable's message.
                        initActivityZonesColorsProcessor.onHttpFinished(false, -1, throwable.getLocalizedMessage());
                    }
                });

        getActivityZonesListWrapper.invoke();
    }

    private boolean isZoneHasColor(ActivityZone zone){
        return zone.getColor() != null;
    }

    /**
     * Rebuilds the working list from the saved zones and keeps the selection on the same zone by
     * looking the old selected copy up in the new list with equals. If no new zone equals it, the
     * selection becomes -1. With no previous selection and a non-empty list, the first zone is
     * selected.
     */
    private void updateViewActivityZones() {
        Map<String, ActivityZone> cloudActivityZones = ActivityZonesUtil.getActivityZones(mCamera, cloudActivityZonesRepository);
        List<ActivityZone> updatedActivityZones = getActivityZonesList(cloudActivityZones);

        int updateSelectedZoneIndex = -1;
        if (selectedZonePosition >= 0)
            updateSelectedZoneIndex = updatedActivityZones.indexOf(viewActivityZones.get(selectedZonePosition));
        else if (!updatedActivityZones.isEmpty())
            updateSelectedZoneIndex = 0;

        // Listeners come off the discarded copies so edits to them no longer touch the save
        // button; the fresh copies get the listener below.
        if (viewActivityZones != null && !viewActivityZones.isEmpty()) {
            Stream.of(viewActivityZones).forEach(
                    zone -> zone.removeOnChangedListener(
                            mActivityZoneChangedListener));
        }

        viewActivityZones = updatedActivityZones;

        Stream.of(viewActivityZones).forEach(
                zone -> zone.addOnChangedListener(
                        mActivityZoneChangedListener));

        selectedZonePosition = updateSelectedZoneIndex;
        // The list is handed over before the selection and refresh, so the selected index refers
        // to the new list.
        getView().setActivityZones(viewActivityZones);
        getView().selectActivityZone(selectedZonePosition);
        getView().refreshActivityZones();
        updateAddButtonVisibility();
    }

    /**
     * Each call here undoes work started by onViewVisible, which sets it up again when the screen
     * becomes visible.
     */
    @Override
    public void onViewInvisible() {
        super.onViewInvisible();
        if (cancellableWaitForCameraOnline != null) {
            cancellableWaitForCameraOnline.cancel();
            cancellableWaitForCameraOnline = null;
        }
        SseUtils.removeSSEListener(this);

        snapshotFetcher.cancel();
    }

    /**
     * Appends a zone that has no id yet, selects it as the last entry and hides the hint. Because
     * it has no id, a later save creates it through the add interactor, and isSaveEnabled counts
     * it as a change.
     */
    @Override
    public void onAddZoneButtonClicked() {
        ActivityZone newActivityZone = createNewZone();
        viewActivityZones.add(newActivityZone);

        SettingsActivityZonesView view = getView();
        selectedZonePosition = viewActivityZones.size() - 1;
        view.selectActivityZone(selectedZonePosition);
        view.refreshActivityZones();
        view.setZoneHintVisible(false);
        updateAddButtonVisibility();
        updateSaveButton();

        EventProperties properties = new EventProperties();
        properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, mCamera.getModelId());
        properties.addStringProperty(EventProperties.EventPropertyName.Serial_Number, mCamera.getDeviceId());
        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Camera_Video_Settings_Activity_Zone_Created, properties);

        ArloLog.i(AnyKt.getTAG(this), "Camera video settings activity zone created", false, arloContext);
    }

    /**
     * The index comes from the view as is and is used without bounds checking.
     */
    @Override
    public void onNewActivityZoneSelected(int newSelectedZone) {
        selectedZonePosition = newSelectedZone;
        getView().selectActivityZone(selectedZonePosition);
        getView().refreshActivityZones();
    }

    @Override
    public void onGotItButtonClicked() {
        getView().setZoneHintVisible(false);
    }

    /**
     * Saves every working zone. On success the list is rebuilt from the repository, so the view
     * gets fresh clones of what was stored. The loading indicator that onAction or onActionAddZone
     * started is stopped either way, including when saveActivityZones answers at once because a
     * name is blank or nothing changed.
     */
    @Override
    public void onSaveActivityZones() {
        saveActivityZones(viewActivityZones, (success, status, message) -> {

            if (getView() != null) {
                if (success) {
                    updateViewActivityZones();
                    updateSaveButton();
                } else {
                    getView().displayError(message);
                }
                getView().stopLoading();
            }
        });
    }

    /**
     * Cloud zones are removed from the list only after the cloud delete succeeds; on failure
     * manageActivityZone shows an alert and the list stays as it was.
     */
    @Override
    public void onActivityZoneDeleteRequested(int deleteZonePosition) {
        final ActivityZone removedActivityZone = viewActivityZones.get(deleteZonePosition);
        final String removedActivityZoneId = removedActivityZone.getId();

        if (removedActivityZoneId != null) /*if the zone has an id already set it means it exists on the cloud*/ {
            getView().startLoading();
            manageActivityZone(removedActivityZone, true, (success, status, message) -> {
                if (getView() != null) {
                    if (success) {
                        onActivityZoneDeleted(deleteZonePosition);
                    }
                    getView().stopLoading();
                }
            });
        } else {
            onActivityZoneDeleted(deleteZonePosition);
        }
    }

    /**
     * Should be called after removing the activity zone from the cloud
     * Delete and refresh the activity zone interface
     */
    private void onActivityZoneDeleted(int deleteZonePosition) {
        // Keeps the selection on a valid zone. With three zones and the third selected, deleting
        // it moves the selection to index 1. Deleting index 0 while index 2 is selected shifts the
        // selection to 1. Deleting the only zone leaves -1, and deleting a zone after the selected
        // one changes nothing.
        final ActivityZone removedActivityZone = viewActivityZones.remove(deleteZonePosition);
        // The removed copy must stop triggering updateSaveButton after it leaves the list.
        removedActivityZone.removeAllOnChangedListener();
        final int firstZoneOrPreviousZone = selectedZonePosition - 1;
        if (deleteZonePosition == selectedZonePosition) {
            int updatedZoneIndex = deleteZonePosition;
            if (updatedZoneIndex >= viewActivityZones.size()) {
                updatedZoneIndex = viewActivityZones.isEmpty() ? -1 : (updatedZoneIndex - 1);
            }
            selectedZonePosition = updatedZoneIndex;
            getView().selectActivityZone(selectedZonePosition);
        } else if (deleteZonePosition < selectedZonePosition) {
            selectedZonePosition = firstZoneOrPreviousZone;
            getView().selectActivityZone(selectedZonePosition);
        }

        getView().refreshActivityZones();
        updateAddButtonVisibility();
        updateSaveButton();

        EventProperties properties = new EventProperties();
        properties.addStringProperty(EventProperties.EventPropertyName.Model_Name, mCamera.getModelId());
        properties.addStringProperty(EventProperties.EventPropertyName.Serial_Number, mCamera.getDeviceId());
        AppSingleton.getLogger().logEvent(LoggingCategory.User_Engagement, EventKey.FUNC_Camera_Video_Settings_Activity_Zone_Deleted, properties);

        ArloLog.i(AnyKt.getTAG(this), "Camera video settings activity zone deleted.", false, arloContext);
    }

    @Override
    public void onAction() {
        super.onAction();

        // Loading starts here and is stopped in the onSaveActivityZones callback.
        getView().startLoading();
        onSaveActivityZones();
    }

    @Override
    public void onActionAddZone() {
        // The new zone is added to the working list first, so this save sends it to the cloud
        // together with any other pending edits.
        getView().startLoading();
        onAddZoneButtonClicked();
        onSaveActivityZones();
    }

    /**
     * A zone whose trimmed name is empty fails the whole save with a message before any cloud
     * call. If any zone differs from its saved counterpart, every zone in the list is sent, not
     * only the changed ones. Each call registers its own processor with the aggregator, which
     * reports to responseProcessor through the lambda. When nothing differs, success is reported
     * at once.
     */
    private void saveActivityZones(List<ActivityZone> activityZones, IAsyncResponseProcessor responseProcessor) {

        MultipleAsyncResponseProcessor multipleAsyncResponseProcessor = new MultipleAsyncResponseProcessor((success, status, message) -> {
            if (responseProcessor != null)
                responseProcessor.onHttpFinished(success, status, message);
        });

        if (Stream.of(activityZones).anyMatch(zone -> zone.getName().trim().isEmpty())) {
            if (responseProcessor != null)
                responseProcessor.onHttpFinished(false, -1, getString(com.lansalor.commonresources.R.string.error_generic_field_cannot_be_blank));
            return;
        }

        // Zones without an id look up null and so always count as unsaved.
        final List<ActivityZone> unsavedActivityZones = Stream.of(activityZones)
                .filterNot(zone -> zone.equals(getSavedZoneById(zone.getId())))
                .toList();

        if (unsavedActivityZones != null && !unsavedActivityZones.isEmpty()) {
            Stream.of(activityZones)
                    .forEach(activityZone -> manageActivityZone(activityZone, false, multipleAsyncResponseProcessor.addResponseProcessor(null)));
        } else {
            responseProcessor.onHttpFinished(true, -1, null);
        }
    }

    private void updateAddButtonVisibility() {
        if (getView() != null) {
            getView().setAddButtonVisible(isAddButtonVisible());
        }
    }

    private void updateZoneHintVisibility() {
        if (getView() != null) {
            getView().setZoneHintVisible(isZoneHintVisible());
        }
    }

    /**
     * The save action is only toggled here when locations are not enabled; it is also re-evaluated
     * on every change to a listened zone.
     */
    private void updateSaveButton() {
        if (!UserLocationsStateUtils.isLocationsEnabled())
            getView().setBarActionEnabled(isSaveEnabled());
    }

    private boolean isZoneHintVisible() {
        return ActivityZonesUtil.isWrongChangerForActivityZones(mCamera)
                && !ActivityZonesUtil.isCameraUsingCloudActivityZones(mCamera);
    }

    /**
     * Shown only when capabilities are known and the list is below the camera's zone limit.
     */
    private boolean isAddButtonVisible() {
        return mDeviceCapabilities != null
                && (viewActivityZones.size() < mDeviceCapabilities.getMaxActivityZones());
    }

    /**
     * True as soon as one working copy is not equal to its saved zone; by the equals contract, a
     * zone with no id compares against null and always counts.
     */
    private boolean isSaveEnabled() {
        return Stream.of(viewActivityZones).anyMatch(zone -> !zone.equals(getSavedZoneById(zone.getId())));
    }

    /**
     * Gets the next free name and the first unused color, and builds the zone in the same point
     * mode that bind chose for the view.
     */
    private ActivityZone createNewZone() {
        String newZoneName = generateNewZoneName(viewActivityZones);
        int newZoneColor = getFirstAvailableColor(viewActivityZones);

        return createDefaultActivityZoneInteractor.invoke(
                newZoneName,
                newZoneColor,
                is8PointZonesSupportedInteractor.invoke(mCamera)
        );
    }

    /**
     * Starts from the zone label plus count + 1 and counts up past names already used. With zones
     * named label 1 and label 3, the first candidate label 3 is taken, so label 4 is checked next
     * and returned. At most the camera's maximum zone count of candidates are tested; the last one
     * built is returned even if it was never checked.
     */
    private String generateNewZoneName(List<ActivityZone> existingZones) {
        String newZoneName = getString(com.lansalor.commonresources.R.string.camera_settings_label_zone) + ' ' + (existingZones.size() + 1);
        int suffix = existingZones.size() + 1;
        for (int i = 0; i < mDeviceCapabilities.getMaxActivityZones(); i++) {
            final String finalNewZoneName = newZoneName;
            if (!Stream.of(existingZones).anyMatch(zone -> zone.getName().contentEquals(finalNewZoneName))) {
                break;
            }
            newZoneName = getString(com.lansalor.commonresources.R.string.camera_settings_label_zone) + ' ' + (++suffix);
        }

        return newZoneName;
    }

    /**
     * A null map gives an empty list. Otherwise the values are cloned and sorted by ActivityZone's
     * own ordering, so view edits act on the clones and not on the map's instances.
     */
    private List<ActivityZone> getActivityZonesList(Map<String, ActivityZone> activityZonesMap) {
        if (activityZonesMap == null) {
            return new ArrayList<>();
        } else {
            return Stream.of(activityZonesMap)
                    .map(Map.Entry::getValue)
                    .map(ActivityZone::clone)
                    .sorted()
                    .toList();
        }
    }

    /**
     * Reads the repository-backed map on every call; a null id, as on a newly added zone, returns
     * null without a lookup.
     */
    private ActivityZone getSavedZoneById(String activityZoneId) {
        ActivityZone activityZone = null;
        if (activityZoneId != null) {
            activityZone = ActivityZonesUtil.getActivityZones(mCamera, cloudActivityZonesRepository).get(activityZoneId);
        }
        return activityZone;
    }

    private void showAlertDialog(String errorMessage) {
        final AlertModel alertModel = new AlertModel();

        alertModel.setTitle(getString(R.string.gen_camera_settings_other_activity_zones_problem));

        // The reason line is added only when a message exists; otherwise the dialog shows just the
        // title.
        if (errorMessage != null)
            alertModel.setMessage(getString(com.lansalor.commonresources.R.string.label_reason) + " " + errorMessage);

        getView().displayAlertDialog(alertModel);
    }

    /**
     * Every change to a zone that carries this listener re-runs updateSaveButton.
     */
    private final ActivityZone.OnActivityZoneChangedListener mActivityZoneChangedListener = this::updateSaveButton;

    /**
     * Picks the interactor from the zone: delete when asked, add when the zone has no id, update
     * otherwise. On failure an alert is shown before the processor, if any, gets the message, so a
     * failed save can show both the alert and the caller's error.
     */
    private void manageActivityZone(ActivityZone zone, boolean delete, IAsyncResponseProcessor processor) {

        SuspendInteractorWrapper<?> wrapper = new SuspendInteractorWrapper<>(delete ? new DeleteCloudActivityZoneInteractor(cloudActivityZonesRepository, mCamera.getUniqueId(), zone, arloContext) :
                zone.getId() == null ? new AddCloudActivityZoneInteractor(cloudActivityZonesRepository, mCamera.getUniqueId(), zone, arloContext)
                        : new UpdateCloudActivityZonesInteractor(cloudActivityZonesRepository, mCamera.getUniqueId(), zone, arloContext),
                new Callback<Unit>() {
                    @Override
                    public void onSuccess(Unit result) {
                        if (processor != null) {
                            processor.onHttpFinished(true, 0, null);
                        }
                    }

                    @Override
                    public void onFailure(@NotNull Throwable throwable) {
                        showAlertDialog(throwable.getMessage());
                        if (processor != null) {
                            processor.onHttpFinished(false, 0, throwable.getMessage());
                        }
                    }
                });

        wrapper.invoke();

    }

    /**
     * Returns the first palette color that no zone uses, ignoring zones without a color. With
     * palette entries c0, c1 and c2, and zones colored c0 and uncolored, it returns c1. When every
     * palette color is taken, colors repeat from COLORS[0].
     */
    private int getFirstAvailableColor(@NotNull List<ActivityZone> zones) {
        for (int color : ActivityZoneColorsUtils.COLORS) {
            boolean colorAvailable = Stream.of(zones).noneMatch(zone -> zone.getColor() != null && zone.getColor() == color);
            if (colorAvailable) {
                return color;
            }
        }

        return ActivityZoneColorsUtils.COLORS[0];
    }

    private Cancellable waitForCameraToComeOnline(@NotNull Consumer<Boolean> onWaitForCameraEnded) {

        // The thread waits up to the timeout for the camera to report an available connection,
        // then hands the result to the callback.
        WaitThread waitThread = new WaitThread(
                WAIT_FOR_CAMERA_ONLINE_TIMEOUT,
                () -> mCamera.getPropertiesData().getConnectionState() == IBSNotification.ConnectionState.available,
                onWaitForCameraEnded
        );
        waitThread.start();

        // Cancelling interrupts the thread.
        return waitThread::interrupt;
    }

    @Override
    public void onNotification(IBSNotification notif) {
        // Matches the camera by device id, ignoring case, either on the notification itself or on
        // its smart device; other devices' notifications are ignored.
        if ((notif.getDeviceId() != null && notif.getDeviceId().equalsIgnoreCase(mCamera.getDeviceId()))
                || (notif.getSmartDevice() != null && notif.getSmartDevice().getDeviceId().equalsIgnoreCase(mCamera.getDeviceId()))) {
            getView().post(() -> {
                updateZoneHintVisibility();
                return Unit.INSTANCE;
            });
        }
    }
}
