/*
 * Lets the user manage the sound playlist stored on a base station: play or pause tracks, reorder,
 * rename and delete sounds, and open the recorder or cloud library screens to add new ones. The
 * playlist, play state and track id are read from the base station's SoundPlayerController, and
 * refresh() copies them into the list adapter and the storage caption. Every edit first changes
 * the controller's playlist locally, then sends the whole playlist JSON to the device firmware,
 * with a progress dialog shown until the callback returns. Server-sent notifications trigger a
 * refresh or close the screen. A boolean edit mode switches the toolbar action between Edit and
 * Delete and decides what a tap or the back key does.
 */
package com.lansalor.app.soundplayer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lansalor.app.R;
import com.lansalor.app.educational.BabyCamTutorialDialogFragment;
import com.lansalor.app.educational.BabyCamTutorialItem;
import com.lansalor.app.educational.EducationalLayerItem;
import com.lansalor.app.educational.OnEducationalDialogActionListener;
import com.lansalor.app.listviewdraggable.DynamicListView;
import com.lansalor.app.settings.ArloToolbarActivity;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.feature.access.FeaturesAccessUtils;
import com.lansalor.app.widget.ArloFloatingButton;
import com.lansalor.app.widget.InputDialog;
import com.lansalor.base.IsUx4EnabledInteractor;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.BaseStation;
import com.lansalor.devices.camera.GatewayArloSmartDevice;
import com.lansalor.devices.capabilities.DeviceCapabilities;
import com.lansalor.devices.communication.IBSNotification;
import com.lansalor.devices.communication.INotificationListener;
import com.lansalor.devices.communication.SseUtils;
import com.lansalor.devices.communication.device.api.DeviceMessageCallback;
import com.lansalor.devices.communication.device.api.DeviceResource;
import com.lansalor.devices.communication.device.api.error.DeviceMessengerException;
import com.lansalor.devices.soundplayer.Sound;
import com.lansalor.devices.soundplayer.SoundPlayerController;
import com.lansalor.devices.utils.DeviceFirmwareApiUtils;
import com.lansalor.devices.utils.PreferencesManagerProvider;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.view.ArloTextView;
import com.lansalor.ui.view.ArloToolbar;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SoundPlayerPlaylistSettingsActivity extends ArloToolbarActivity implements INotificationListener, AdapterView.OnItemClickListener, View.OnClickListener, ArloFloatingButton.OnArloFloatingButtonClickListener, SoundPlayerPlaylistAdapter.OnSoundPlayerPlaylistActionListener {
    private static final String TAG = SoundPlayerPlaylistSettingsActivity.class.getSimpleName();
    /**
     * Milliseconds; used for the add-option button and overlay animations and as the delay before
     * the add-sound tutorial is shown.
     */
    private static final long ANIMATION_DURATION = 200;
    /**
     * Intent extra key; when true the screen opens directly in edit mode, and back closes the
     * screen instead of returning to normal mode.
     */
    public static final String BUNDLE_IS_REMOVAL_ONLY = "com.lansalor.app.BUNDLE_IS_REMOVAL_ONLY";

    private BaseStation mBaseStation;
    private DeviceCapabilities mCapabilities;
    private SoundPlayerController mController;
    private ArrayList<Sound> mSounds;
    /**
     * Sounds the user has ticked for deletion in edit mode; this same list object is passed to the
     * adapter through setSoundForDelete, and it is emptied after each deletion run.
     */
    private ArrayList<Sound> mSoundsForDelete = new ArrayList<>();
    private DynamicListView mListView;
    private SoundPlayerPlaylistAdapter mAdapter;
    private BabyCamTutorialDialogFragment babyCamTutorialDialogFragment;
    private ArloTextView mStorageText;
    private boolean isEditMode = false;
    private boolean isRemovalOnly = false;
    /**
     * Tracks whether the record and cloud-library buttons are expanded, so setAddOptionsVisible
     * can skip calls that would not change anything.
     */
    private boolean isAddOptionsVisible = false;
    /**
     * Set only when the user drags rows into a new order, and cleared after that order is saved
     * successfully; onBackPressed reads it to decide whether to upload the playlist.
     */
    private boolean isPlaylistChanged = false;

    private View mFABContainer;
    private ArloFloatingButton mAddButton;
    private ArloFloatingButton mRecordButton;
    private ArloFloatingButton mCloudLibraryButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and before any findViewById, so the views built
        // afterwards use it.
        setTheme(new IsUx4EnabledInteractor().invoke() ? R.style.Theme_AppCompat_Arloblue_CustomActionBar_Translucent : R.style.Theme_AppCompat_Arlogreen_CustomActionBar_Translucent);
        super.onCreate(savedInstanceState);
        isRemovalOnly = getIntent().getBooleanExtra(BUNDLE_IS_REMOVAL_ONLY, false);
        String basestationId = getIntent().getStringExtra("com.lansalor.app.BASESTATION");
        // With no base station id, no matching base station, or no sound player controller there
        // is nothing to show, so the activity closes at once.
        if (basestationId == null) {
            finish();
            return;
        }
        mBaseStation = DeviceUtils.getInstance().getBaseStationByUniqueId(basestationId);
        if (mBaseStation == null || mBaseStation.getSoundPlayerController() == null) {
            finish();
            return;
        }

        mCapabilities = mBaseStation.getDeviceCapabilities();
        mController = mBaseStation.getSoundPlayerController();
        mSounds = mController.getPlaylist();
        mListView = findViewById(R.id.settings_list);
        mAdapter = new SoundPlayerPlaylistAdapter(this, 0, mSounds, mListView);
        mAdapter.setOnSoundPlayerPlaylistActionListener(this);
        mAdapter.setSoundForDelete(mSoundsForDelete);
        // Row taps are handled in onItemClick; long click is enabled later, by setEditMode, and
        // only while edit mode is on, so drag reordering is only possible there.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setItemsList(mSounds);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mListView.setLongClickable(false);
        mListView.setDynamicListViewListener(mDynamicListViewListener);

        mFABContainer = findViewById(R.id.sound_player_settings_fab_container);
        mFABContainer.setOnClickListener(this);

        mAddButton = findViewById(R.id.sound_player_settings_add_button);
        mAddButton.setOnArloFloatingButtonClickListener(this);

        mRecordButton = findViewById(R.id.sound_player_settings_record_button);
        mRecordButton.setOnArloFloatingButtonClickListener(this);

        mCloudLibraryButton = findViewById(R.id.sound_player_settings_library_button);
        mCloudLibraryButton.setOnArloFloatingButtonClickListener(this);

        mStorageText = findViewById(R.id.sound_player_settings_storage_text);
        mStorageText.setTypeface(AppTypeface.BOLD);
        // isEditMode is false at this point, so the screen starts in edit mode only when the
        // removal-only extra was set.
        setEditMode(isEditMode || isRemovalOnly);
        refresh();
    }

    @Override
    protected void initToolbar(ArloToolbar toolbar) {
        toolbar.setTitle(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_title_arlo_baby_nursery_sounds));
        // The toolbar starts with the Edit action; setEditMode later swaps this between Edit and
        // Delete.
        toolbar.showActionButton(getString(com.lansalor.commonresources.R.string.activity_edit), this::handleEditAction);
    }

    /**
     * Runs on the UI thread because it is called from device callbacks and notifications as well
     * as from UI code. It reloads the playlist and play state from the controller into the adapter
     * and hides the add button while in edit mode.
     */
    private void refresh() {
        runOnUiThread(() -> {
            mAddButton.setVisibility(isEditMode ? View.GONE : View.VISIBLE);
            mSounds = mController.getPlaylist();
            mAdapter.setPlaying(mController.isPlaying());
            mAdapter.setCurrentTrackId(mController.getTrackId());
            mAdapter.setSounds(mSounds);
            mAdapter.notifyDataSetChanged();
            // Total storage comes from the device capabilities and falls back to 0 when any link
            // in the chain is null; in that case free storage comes out negative, or zero for an
            // empty playlist.
            float total = mCapabilities != null && mCapabilities.getAudioPlayback() != null && mCapabilities.getAudioPlayback().getStorageSize() != null ? mCapabilities.getAudioPlayback().getStorageSize() : 0f;
            float free = total - mController.getPlaylistBytes();
            // Both figures are divided by 1048576 (2^20) and shown with one decimal. For example,
            // a total of 10485760 and playlist bytes of 3145728 give free 7340032, shown as "7.0"
            // of "10.0".
            mStorageText.setText(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_subtitle_available_storage, String.format("%.1f", free / 1048576.0f), String.format("%.1f", total / 1048576.0f)));
        });
    }

    private void handleEditAction() {
        setEditMode(true);
    }

    /**
     * A recording among the marked sounds makes the user confirm first; otherwise deletion runs
     * straight away.
     */
    private void handleDeleteAction() {
        boolean containsRecording = false;
        for (Sound sound : mSoundsForDelete) {
            if (sound.isRecording()) {
                containsRecording = true;
                break;
            }
        }
        // The deletion removes each marked sound from the controller and notes whether the sound
        // playing now was one of them. It then clears the marks, disables the Delete action and
        // uploads the whole remaining playlist.
        Runnable deletion = () -> {
            boolean currentTrackRemoved = false;
            for (Sound sound : mSoundsForDelete) {
                // getCurrentSound is checked on each pass because it can be null; a null current
                // sound never counts as removed.
                if (mController.getCurrentSound() != null && mController.getCurrentSound().getId().equals(sound.getId())) {
                    currentTrackRemoved = true;
                }
                mController.removeSound(sound.getId());
            }
            mSoundsForDelete.clear();
            // The selection was just emptied, so Delete stays disabled until a new sound is
            // marked.
            getArloToolbar().setActionEnabled(false);
            getProgressDialogManager().showProgress();
            final boolean finalCurrentTrackRemoved = currentTrackRemoved;
            DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation).setAudioPlaybackPlaylist(mController.getPlaylistJSONObject(), new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    // If the current track was deleted, the device's playback state has changed
                    // too, so it is read back and its "properties" object is parsed into the
                    // controller before the screen is refreshed.
                    if (finalCurrentTrackRemoved) {
                        DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation).getAudioPlayback(new DeviceMessageCallback() {
                            @Override
                            public void onSuccess(JSONObject object) {
                                try {
                                    JSONObject jsonObject = object.getJSONObject("properties");
                                    mController.parseJsonResponseObject(jsonObject);
                                    refresh();
                                    getProgressDialogManager().hideProgress();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ArloLog.d(TAG, "playlist update failed: " + e, true);
                                    refresh();
                                    getProgressDialogManager().hideProgress();
                                }
                            }

                            @Override
                            public void onError(DeviceMessengerException e) {
                                ArloLog.d(TAG, "playlist update failed: " + e, true);
                                refresh();
                                getProgressDialogManager().hideProgress();
                            }
                        });
                    } else {
                        refresh();
                        getProgressDialogManager().hideProgress();
                    }
                }

                @Override
                public void onError(DeviceMessengerException e) {
                    // On upload failure the progress dialog is hidden, but the sounds stay removed
                    // from the controller's local playlist and no refresh follows.
                    ArloLog.d(TAG, "playlist change failed: " + e, true);
                    getProgressDialogManager().hideProgress();
                }
            });
        };
        if (containsRecording) {
            Alert alert = new Alert(this, Alert.ALERT_TYPE.CONFIRM);
            alert.setPositiveButtonText(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_delete_confirm_dialog_button_yes_delete));
            alert.show(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_delete_confirm_dialog_title_about_to_delete), getString(R.string.library_label_confirm_delete_media), (dialog, which) -> deletion.run(), null);
        } else {
            deletion.run();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The check stops the listener being registered twice when the activity resumes; onPause
        // removes it.
        if (!SseUtils.isSSEListenerAdded(this)) {
            SseUtils.addSSEListener(this);
        }
        refresh();
        // The tutorial is posted on the content view with a delay of ANIMATION_DURATION ms. Any
        // exception it throws is caught and printed, so a failure there does not break the resume.
        findViewById(android.R.id.content).postDelayed(() -> {
            try {
                showArloBabyAddSoundEducational();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, ANIMATION_DURATION);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SseUtils.removeSSEListener(this);
    }

    @Override
    public void onNotification(IBSNotification event) {
        // A notification applies when it names no gateway device, or when it names this base
        // station. Its resource type must also be set.
        if ((event.getGatewayDevice() == null || (mBaseStation != null && event.getGatewayDevice().getUniqueId().equals(mBaseStation.getUniqueId()))) && event.getResourceType() != null) {
            if (event.getResourceType() == DeviceResource.AudioPlayback.INSTANCE) {
                refresh();
            } else if (event.getResourceType() == DeviceResource.Basestation.INSTANCE && mBaseStation.getConnectivityStatus() != GatewayArloSmartDevice.ConnectivityStatus.online) {
                finish();
            }
        }
    }

    /**
     * Taps play tracks only outside edit mode. Tapping the current track toggles between pause and
     * play, and tapping any other track starts that track. The toast appears only when playback
     * starts, and the list is refreshed afterwards to show the new play state.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!isEditMode) {
            Sound sound = mAdapter.getItem(position);
            if (sound != null) {
                if (sound.getId().equals(mController.getTrackId())) {
                    if (mController.isPlaying()) {
                        mController.pause();
                    } else {
                        mController.play(null);
                        showPlayingOnArloBabyNotification();
                    }
                } else {
                    mController.playTrack(sound.getId());
                    showPlayingOnArloBabyNotification();
                }
                refresh();
            }
        }
    }

    private void showPlayingOnArloBabyNotification() {
        Toast.makeText(this, getString(com.lansalor.commonresources.R.string.bbc_player_playlist_popup_sound_is_playing), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View view) {
        // A tap on the dimmed container behind the expanded buttons collapses them.
        if (view.getId() == R.id.sound_player_settings_fab_container) {
            setAddOptionsVisible(false);
        }
    }

    /**
     * Showing sets the container's alpha to 0 before making it visible, then fades it in while the
     * two option buttons animate in. Hiding fades it out, and only when the fade ends are the
     * container and buttons set invisible, so they stay on screen during the animation.
     */
    private void setAddOptionsVisible(boolean isVisible) {
        if (isAddOptionsVisible != isVisible) {
            isAddOptionsVisible = isVisible;
            if (isVisible) {
                mFABContainer.setAlpha(0.0f);
                mFABContainer.setVisibility(View.VISIBLE);
                mRecordButton.animateAppear(ANIMATION_DURATION, null);
                mCloudLibraryButton.animateAppear(ANIMATION_DURATION, null);
                mRecordButton.setVisibility(View.VISIBLE);
                mCloudLibraryButton.setVisibility(View.VISIBLE);
                mFABContainer.animate().alpha(1.0f).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFABContainer.setAlpha(1.0f);
                    }
                });
            } else {
                mRecordButton.animateDisappear(ANIMATION_DURATION, null);
                mCloudLibraryButton.animateDisappear(ANIMATION_DURATION, null);
                mFABContainer.animate().alpha(0.0f).setDuration(ANIMATION_DURATION).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mFABContainer.setAlpha(0.0f);
                        mFABContainer.setVisibility(View.INVISIBLE);
                        mRecordButton.setVisibility(View.INVISIBLE);
                        mCloudLibraryButton.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
    }

    /**
     * The tour counts as visible only when the fragment exists and its dialog is both present and
     * showing; this check keeps a second tour from opening on top of the first.
     */
    private boolean isArloBabyTourVisible() {
        return babyCamTutorialDialogFragment != null && babyCamTutorialDialogFragment.getDialog() != null && babyCamTutorialDialogFragment.getDialog().isShowing();
    }

    @Override
    public void onArloFloatingButtonClick(View button) {
        // The add button toggles the option buttons. Library and record first collapse them, then
        // open their screen with this base station's unique id under the same intent extra key
        // used to start this activity.
        switch (button.getId()) {
            case R.id.sound_player_settings_add_button:
                setAddOptionsVisible(!isAddOptionsVisible);
                break;
            case R.id.sound_player_settings_library_button:
                setAddOptionsVisible(false);
                Intent soundLibraryIntent = new Intent(this, SoundPlayerCloudLibraryActivity.class);
                soundLibraryIntent.putExtra("com.lansalor.app.BASESTATION", mBaseStation.getUniqueId());
                startActivity(soundLibraryIntent);
                break;
            case R.id.sound_player_settings_record_button:
                setAddOptionsVisible(false);
                Intent soundRecorderIntent = new Intent(this, SoundRecorderActivity.class);
                soundRecorderIntent.putExtra("com.lansalor.app.BASESTATION", mBaseStation.getUniqueId());
                startActivity(soundRecorderIntent);
                break;
        }
    }

    /**
     * Marking a sound again unmarks it. The Delete action is enabled only while at least one sound
     * is marked.
     */
    @Override
    public void onSoundMarkedForDelete(Sound sound) {
        if (mSoundsForDelete.contains(sound)) {
            mSoundsForDelete.remove(sound);
        } else {
            mSoundsForDelete.add(sound);
        }
        mAdapter.notifyDataSetChanged();
        getArloToolbar().setActionEnabled(!mSoundsForDelete.isEmpty());
    }

    @Override
    public void onSoundTitleClicked(Sound sound) {
        // Preinstalled sounds cannot be renamed, so they get an explanation dialog instead of the
        // rename input.
        if (sound.isPreinstalled()) {
            showCannotRenameDialog();
        } else {
            showRenameDialog(sound);
        }
    }

    /**
     * The field is set at once, but the UI changes are posted to the UI thread. The lambda reads
     * the field rather than the parameter, so it uses whatever value the field holds when the
     * lambda runs.
     */
    private void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
        runOnUiThread(() -> {
            mAdapter.setEditMode(SoundPlayerPlaylistSettingsActivity.this.isEditMode);
            mListView.setLongClickable(SoundPlayerPlaylistSettingsActivity.this.isEditMode);
            if (SoundPlayerPlaylistSettingsActivity.this.isEditMode) {
                getArloToolbar().showActionButton(getString(R.string.common_delete), this::handleDeleteAction);
            } else {
                getArloToolbar().showActionButton(getString(com.lansalor.commonresources.R.string.activity_edit), this::handleEditAction);
            }
            // The action is disabled on entering edit mode because nothing is marked yet;
            // onSoundMarkedForDelete enables Delete once a sound is marked.
            getArloToolbar().setActionEnabled(!SoundPlayerPlaylistSettingsActivity.this.isEditMode);
            setAddOptionsVisible(false);
            refresh();
        });
    }

    private void showCannotRenameDialog() {
        Alert alert = new Alert(this, Alert.ALERT_TYPE.CONFIRM);
        alert.show(null, getString(com.lansalor.commonresources.R.string.bbc_player_playlist_edit_rename_error_dialog_text_cannot_rename_cloud_file));
    }

    private void showRenameDialog(final Sound sound) {
        // The input is pre-filled with the sound's current title and checked against the regular
        // expression resource passed in; the callback passes the entered name to renameSound.
        InputDialog renameDialog = InputDialog.newInstance(getString(com.lansalor.commonresources.R.string.bbc_player_playlist_edit_rename_dialog_title_rename_file), getString(com.lansalor.commonresources.R.string.bbc_player_playlist_edit_rename_dialog_text_enter_a_name), "", InputDialog.INPUT_TYPE.text, getString(R.string.regexpr_first_or_last_name), sound.getTitle());
        renameDialog.setCallback((dialog, name) -> renameSound(sound, name));
        renameDialog.setCancelVisible(true);
        renameDialog.show(getFragmentManager(), "INPUT_DIALOG");
    }

    private void renameSound(final Sound sound, final String name) {
        getProgressDialogManager().showProgress();
        // The upload is sent only if the controller accepted the rename; otherwise the progress
        // dialog is simply hidden. A failed upload is logged but the screen is not refreshed.
        if (mController.renameSound(sound.getId(), name)) {
            DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation).setAudioPlaybackPlaylist(mController.getPlaylistJSONObject(), new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    refresh();
                    getProgressDialogManager().hideProgress();
                }

                @Override
                public void onError(DeviceMessengerException e) {
                    ArloLog.d(TAG, "Rename failed for sound: " + sound.getId(), true);
                    getProgressDialogManager().hideProgress();
                }
            });
        } else {
            getProgressDialogManager().hideProgress();
        }
    }

    /**
     * Only the fact that rows were swapped matters here; the positions are ignored, and the new
     * order is uploaded later from onBackPressed.
     */
    private DynamicListView.DynamicListViewListener mDynamicListViewListener = new DynamicListView.DynamicListViewListener() {
        @Override
        public void onElementsSwapped(ArrayList list, int newPosition, int oldPosition) {
            isPlaylistChanged = true;
        }
    };

    public void showArloBabyAddSoundEducational() {
        // The tutorial needs three things: the stored preference still allows it, no tour is
        // showing already, and the feature access rules permit educational scenes.
        if (PreferencesManagerProvider.getPreferencesManager().getShouldShowAddSoundEducational() && !isArloBabyTourVisible() && FeaturesAccessUtils.isEducationalScenesShowAllowed()) {
            final ArrayList<BabyCamTutorialItem> educationalLayerItems = new ArrayList<>();
            BabyCamTutorialItem item = new BabyCamTutorialItem();
            item.imageResourceId = new IsUx4EnabledInteractor().invoke() ? com.lansalor.commonresources.R.drawable.add_item_blue : com.lansalor.commonresources.R.drawable.add_item;
            item.layoutId = R.layout.educational_babycam_tutorial_playlist_add_button;
            item.title = getString(com.lansalor.commonresources.R.string.bbc_tour_playlist_add_button_pg_title);
            item.description = getString(com.lansalor.commonresources.R.string.bbc_tour_playlist_add_button_pg_label_add_lullabies);
            item.buttonTitle1 = getString(com.lansalor.commonresources.R.string.bbc_tour_cta_next);
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCAddSound;
            // Only the first page is anchored to a view, the add button; the edit page has no
            // anchor set.
            item.setMeasurementsForAnchor(mAddButton);
            educationalLayerItems.add(item);

            item = new BabyCamTutorialItem();
            item.imageResourceId = R.drawable.edit_item;
            item.layoutId = R.layout.educational_babycam_tutorial_playlist_edit_button;
            item.title = getString(com.lansalor.commonresources.R.string.bbc_tour_playlist_edit_button_pg_title_edit_sound);
            item.description = getString(com.lansalor.commonresources.R.string.bbc_tour_playlist_edit_button_pg_label_reorder);
            item.buttonTitle1 = getString(com.lansalor.commonresources.R.string.bbc_tour_cta_ok);
            item.type = EducationalLayerItem.EducationalLayerItemType.BBCEditSound;
            educationalLayerItems.add(item);

            Bundle extra = new Bundle();
            extra.putSerializable("com.lansalor.app.EDUCATIONAL_ITEMS_LIST", educationalLayerItems);
            babyCamTutorialDialogFragment = BabyCamTutorialDialogFragment.newInstance(extra, false);
            // Orientation is locked while the tour shows, and each of the three actions releases
            // it. Only OK clears the preference, so a cancelled or skipped tour can appear again
            // on a later resume. Cancel also dismisses the dialog itself.
            babyCamTutorialDialogFragment.setOnEducationalActionListener(new OnEducationalDialogActionListener() {
                @Override
                public void onActionOk(boolean isPinned) {
                    PreferencesManagerProvider.getPreferencesManager().setShouldShowAddSoundEducational(false);
                    setOrientationLock(false);
                }

                @Override
                public void onActionCancel() {
                    if (babyCamTutorialDialogFragment != null) {
                        babyCamTutorialDialogFragment.dismiss();
                    }
                    setOrientationLock(false);
                }

                @Override
                public void onActionSkip() {
                    setOrientationLock(false);
                }
            });
            babyCamTutorialDialogFragment.show(getSupportFragmentManager(), BabyCamTutorialDialogFragment.class.getName());
            setOrientationLock(true);
        }
    }

    @Override
    public void onBackPressed() {
        // Outside edit mode and removal-only mode, back simply closes the screen. Otherwise, if
        // rows were reordered, the playlist is uploaded first. On success or failure the screen
        // then closes in removal-only mode or returns to normal mode, so a failed save does not
        // trap the user. For example, after a drag in normal edit mode, back shows progress,
        // uploads, then switches the toolbar back to Edit.
        if (!isEditMode && !isRemovalOnly) {
            finish();
            return;
        }
        if (isPlaylistChanged) {
            getProgressDialogManager().showProgress();
            DeviceFirmwareApiUtils.getFirmwareApi(mBaseStation).setAudioPlaybackPlaylist(mController.getPlaylistJSONObject(), new DeviceMessageCallback() {
                @Override
                public void onSuccess(JSONObject object) {
                    isPlaylistChanged = false;
                    getProgressDialogManager().hideProgress();
                    if (isRemovalOnly) {
                        finish();
                    } else {
                        setEditMode(false);
                    }
                }

                @Override
                public void onError(DeviceMessengerException e) {
                    ArloLog.d(TAG, "playlist change failed: " + e, true);
                    getProgressDialogManager().hideProgress();
                    if (isRemovalOnly) {
                        finish();
                    } else {
                        setEditMode(false);
                    }
                }
            });
            // Returning here lets the callback alone decide what happens next, after the upload
            // completes.
            return;
        }
        if (isRemovalOnly) {
            finish();
        } else {
            setEditMode(false);
        }
    }

    @Override
    public int getLayoutResource() {
        return R.layout.sound_player_playlist_settings;
    }
}
