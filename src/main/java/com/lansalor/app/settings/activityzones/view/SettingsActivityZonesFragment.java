/*
 * Shows a device's activity zones both as a list and as shapes over the camera's last snapshot.
 * createPresenter looks up the camera by the unique id in the arguments and builds the presenter.
 * onViewCreated then casts that presenter to the action listener, wires up the warning, add
 * button, list and image view, and starts loading the previous snapshot. The presenter drives the
 * screen through the SettingsActivityZonesView methods, and taps are passed back to it. Whether
 * locations are enabled decides whether zones are added from the toolbar and whether back saves
 * them.
 */
package com.lansalor.app.settings.activityzones.view;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lansalor.app.R;
import com.lansalor.app.activityzones.domain.interactors.Is8PointZonesSupportedInteractor;
import com.lansalor.app.arlosmart.client.DeviceEngagementsPendingClient;
import com.lansalor.app.arlosmart.engagements.Engagement;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.app.locations.UserLocationsStateUtils;
import com.lansalor.app.settings.SettingsImageMarginsProvider;
import com.lansalor.app.settings.devicezones.NoScrollVerticalLinearLayoutManager;
import com.lansalor.app.settings.activityzones.adapter.SettingsActivityZonesAdapter;
import com.lansalor.app.settings.activityzones.presenter.SettingsActivityZonesPresenter;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.app.settings.base.view.BaseSettingsViewFragment;
import com.lansalor.app.settings.model.SupportFragmentKlassBundle;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.utils.camera.CameraSnapshotFetcher;
import com.lansalor.app.utils.glide.GlideApp;
import com.lansalor.app.utils.glide.GlideRequest;
import com.lansalor.app.utils.glide.LastImageZoomTransformation;
import com.lansalor.app.widget.ActivityZoneImageView;
import com.lansalor.app.widget.info.WarningInfoMessageWidget;
import com.lansalor.device.zones.activityzones.di.ActivityZonesApiModule;
import com.lansalor.device.zones.activityzones.domain.repository.ActivityZonesRepository;
import com.lansalor.device.zones.model.ActivityZone;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.view.ArloToolbar;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

/**
 * Fragment created to show the list of activity zones of a selected device.
 * The image below the list shows the preview of the lastly taken snapshot from the device.
 */
public class SettingsActivityZonesFragment extends BaseSettingsViewFragment implements SettingsActivityZonesView, SettingsActivityZonesAdapter.OnZoneSelectedListener {

    public static final String TAG = "SettingsActivityZonesFragment";

    /**
     * This is set in createPresenter and stays null when the id is missing or unknown, in which
     * case onViewCreated skips the engagement and snapshot steps.
     */
    private CameraInfo mCameraInfo;

    /**
     * This is assigned in onViewCreated from the presenter; the click handlers and onZoneSelected
     * check it for null before use.
     */
    private SettingsActivityZonesViewActionListener mActionListener;

    private ActivityZoneImageView mActivityZoneImageView;

    private RecyclerView mActivityZonesList;
    private SettingsActivityZonesAdapter mAdapter;
    private View mActivityZoneHintView;
    private View mAddZoneButton;
    private ProgressBar mProgressBarImageView;
    private WarningInfoMessageWidget mWarningInfoMessage;

    public SettingsActivityZonesFragment() {
        super(R.layout.settings_activity_zone_edit);
    }

    @Override
    public SettingsPresenter createPresenter(@Nullable Bundle arguments) {
        // Returning null leaves the screen without a presenter; a missing key is logged as a
        // warning and an unknown camera as an error.
        if (arguments == null || !arguments.containsKey("com.lansalor.app.UNIQUE_ID")) {
            ArloLog.w(TAG, "createPresenter: camera UNIQUE_ID required!", null, false, getArloContext());
            return null;
        }

        mCameraInfo = DeviceUtils.getInstance().getCameraByUniqueId(arguments.getString("com.lansalor.app.UNIQUE_ID"));

        if (mCameraInfo == null) {
            ArloLog.e(TAG, "createPresenter: wrong UNIQUE_ID passed!", null, false, getArloContext());
            return null;
        }

        // Bundle.getBoolean gives false when the key is absent.
        boolean fastForward = arguments.getBoolean("com.lansalor.app.FAST_FORWARD");
        ActivityZonesApiModule activityZonesModule = AppSingleton.getInstance().getModuleProvider().getActivityZonesModule();
        ActivityZonesRepository activityZonesRepository = activityZonesModule.getActivityZonesRepository();

        CameraSnapshotFetcher cameraSnapshotFetcher = new CameraSnapshotFetcher(mCameraInfo, getContext(),
                30000L, 50000L, 1);

        return new SettingsActivityZonesPresenter(mCameraInfo, cameraSnapshotFetcher, getArloContext(),
                activityZonesRepository, fastForward, new Is8PointZonesSupportedInteractor(),
                activityZonesModule.provideGenerateActivityZoneInteractor());
    }

    /**
     * Creates the fragment arguments holding the camera unique id.
     *
     * @param casterDevice The device whose activity zones are shown.
     */
    public static SupportFragmentKlassBundle bundleForDevice(ArloSmartDevice casterDevice) {
        // Delegates with a null transaction id, which is still written under its key.
        return bundleForDevice(casterDevice, null);
    }

    /**
     * Creates the fragment arguments holding the camera unique id and the transaction id.
     *
     * @param casterDevice The device whose activity zones are shown.
     * @param transactionId The id of the transaction, may be null.
     */
    public static SupportFragmentKlassBundle bundleForDevice(ArloSmartDevice casterDevice, String transactionId) {
        Bundle bundle = new Bundle(1);
        bundle.putString("com.lansalor.app.UNIQUE_ID", casterDevice.getUniqueId());
        bundle.putString("com.lansalor.app.BUNDLE_TRANSACTION_ID", transactionId);

        return new SupportFragmentKlassBundle(bundle, SettingsActivityZonesFragment.class);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // When getPresenter() returns null, the cast yields null and the null-checked handlers
        // below do nothing.
        mActionListener = (SettingsActivityZonesViewActionListener) getPresenter();

        mProgressBarImageView = view.findViewById(R.id.progress_bar_imageview_loading);
        mWarningInfoMessage = view.findViewById(R.id.settings_activity_zones_warning);
        mWarningInfoMessage.setButtonOnClickListener(v -> {
            if (mActionListener != null) mActionListener.onGotItButtonClicked();
        });

        mActivityZoneImageView = view.findViewById(R.id.settings_arloq_activity_zone_imageview);
        mActivityZoneImageView.setInEditMode(true);

        // This has to follow the lookup of mActivityZoneImageView, because it reads and replaces
        // that view's layout params.
        setActivityZoneImageMargins();
        mAddZoneButton = view.findViewById(R.id.settings_activity_zones_add);
        mAddZoneButton.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onAddZoneButtonClicked();
            }
        });

        mActivityZonesList = view.findViewById(R.id.settings_activity_zones_list);
        mActivityZonesList.setLayoutManager(new NoScrollVerticalLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        // The fragment is passed as the adapter's listener, so row taps and delete requests come
        // back through onZoneSelected and onZoneDeleteRequested.
        mAdapter = new SettingsActivityZonesAdapter(this);
        mActivityZonesList.setAdapter(mAdapter);
        super.onViewCreated(view, savedInstanceState);

        // Without a camera there is nothing to mark as engaged and no snapshot to load.
        if (mCameraInfo == null) {
            return;
        }

        // Mark the activity zone readjustment engagement for this camera.
        DeviceEngagementsPendingClient.create(mCameraInfo, VuezoneModel.getArloSmart()).setEngaged(Engagement.ACTIVITY_ZONE_READJUSTMENT);

        // Load the last snapshot url for display
        String url = mCameraInfo.getPreviousPresignedSnapshotUrl();
        // With no previous snapshot URL nothing is loaded here, and the preview waits for
        // updateImagePreview.
        if (url != null) {
            GlideApp.with(this).asBitmap()
                    .load(url)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                            // The same drawable goes to both the adapter and the image view, so
                            // the list and the large preview show the same picture.
                            BitmapDrawable drawable = new BitmapDrawable(AppSingleton.getInstance().getResources(), bitmap);
                            mAdapter.setLastImage(drawable);
                            mActivityZoneImageView.setImageDrawable(drawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    @Override
    protected void initArloToolBar(ArloToolbar arloToolbar) {
        super.initArloToolBar(arloToolbar);
        // With locations enabled, the toolbar action is an add icon that calls onActionAddZone on
        // the listener without a null check; otherwise it is a save label handled by onAction.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            arloToolbar.showActionButton(com.lansalor.commonresources.R.drawable.ic_routines_add_accent_color,
                    () -> mActionListener.onActionAddZone());
        } else {
            arloToolbar.showActionButton(getSaveString(), this::onAction);
        }

    }

    private void setActivityZoneImageMargins() {
        // Margins are changed only for square cameras, meaning an aspect ratio within 0.01 of 1:
        // 1.005 qualifies, but 16:9 (about 1.78) does not. The cast requires the view's params to
        // be MarginLayoutParams.
        if (mCameraInfo != null && Math.abs(mCameraInfo.getAspectRatio() - 1.0f) < 0.01 && getContext() != null) {
            ViewGroup.LayoutParams imageViewParams = mActivityZoneImageView.getLayoutParams();
            mActivityZoneImageView.setLayoutParams(SettingsImageMarginsProvider.INSTANCE.getSettingsImageMargins(getContext(), (ViewGroup.MarginLayoutParams) imageViewParams));
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The margins are applied again because the provider computes them from the current
        // context, which can differ after a configuration change.
        setActivityZoneImageMargins();
    }

    /**
     * Back button saves changes when locations are enabled.
     */
    @Override
    public boolean onBackPressed() {
        // The zones are saved before the base back handling runs, and the base result is returned
        // either way.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            mActionListener.onSaveActivityZones();
        }
        return super.onBackPressed();
    }

    @Override
    public void setActivityZones(List<ActivityZone> activityZones) {
        // The image view and the adapter get the same list, so indexes used by selectActivityZone
        // refer to the same zone in both.
        mActivityZoneImageView.setActivityZones(activityZones);
        mAdapter.setItems(activityZones);
    }

    @Override
    public void updateImageLoading(boolean isLoading) {
        // Posting to the progress bar runs the visibility change on the UI thread, so callers need
        // not be on that thread.
        mProgressBarImageView.post(() -> mProgressBarImageView.setVisibility(isLoading ? View.VISIBLE : View.GONE));
    }

    @Override
    public void updateImagePreview(Drawable drawable, String url) {
        // Both the main request and its thumbnail share the zoom transformation built from the
        // camera, so the URL image and the drawable are cropped the same way.
        GlideRequest<Bitmap> imagePreviewGlideRequest = GlideApp.with(this).asBitmap()
                .transform(new LastImageZoomTransformation(mCameraInfo));

        // The cloned request loads the URL as a thumbnail, which can be shown until the drawable
        // request finishes; whichever arrives lands in onResourceReady.
        imagePreviewGlideRequest.load(drawable)
                .thumbnail(imagePreviewGlideRequest.clone().load(url))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, Transition<? super Bitmap> transition) {
                        BitmapDrawable drawable = new BitmapDrawable(AppSingleton.getInstance().getResources(), bitmap);
                        mAdapter.setLastImage(drawable);
                        mActivityZoneImageView.setImageDrawable(drawable);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    @Override
    public void setAddButtonVisible(boolean visible) {
        // With locations enabled, the in-layout add button is always hidden and visibility applies
        // to the toolbar action instead, which is skipped if there is no toolbar yet.
        if (UserLocationsStateUtils.isLocationsEnabled()) {
            mAddZoneButton.setVisibility(View.GONE);
            ArloToolbar arloToolbar = getArloToolbar();
            if (arloToolbar != null) arloToolbar.setActionVisible(visible);
        } else {
            mAddZoneButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setZoneHintVisible(boolean visible) {
        mWarningInfoMessage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setActivityZoneEditMode(int state) {
        mActivityZoneImageView.setActivityZoneEditMode(state);
    }

    @Override
    public void selectActivityZone(int index) {
        // The image view and the list are selected by the same index, so the highlighted shape and
        // the highlighted row stay in step.
        mActivityZoneImageView.selectActivityZone(index);
        mAdapter.setSelectedItem(index);
    }

    @Override
    public void refreshActivityZones() {
        // This redraws the image and rebinds every row for zones that changed in place, without a
        // new list being passed in.
        mActivityZoneImageView.invalidate();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onZoneSelected(int index) {
        // Forwards a row tap to the presenter by index; the presenter decides what selection
        // follows.
        if (mActionListener != null) {
            mActionListener.onNewActivityZoneSelected(index);
        }
    }

    @Override
    public void onZoneDeleteRequested(int index) {
        // Forwards a delete request from the list to the presenter with the row's index.
        mActionListener.onActivityZoneDeleteRequested(index);
    }
}
