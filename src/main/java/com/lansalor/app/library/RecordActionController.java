/*
 * Manages library actions on a selection of recordings. It keeps the selection, works out from
 * each recording's device permissions which operations the selection allows, and runs a chosen
 * operation after any alert, confirmation, permission request or share choice it needs. Each
 * selection setter calls updateOperationAvailability, which rebuilds mOperationMap and reports it
 * to the operations listener. initiateOperation narrows the selection to the recordings that allow
 * the operation, and processOperation chooses the interaction. executeOperation passes the work to
 * RecordActionHandler; when the HTTP call ends it recomputes availability and notifies the change
 * and finished listeners. MENU opens a bottom sheet whose entries call back into
 * initiateOperation.
 */
package com.lansalor.app.library;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Stream;
import com.lansalor.app.camera.LibFilter;
import com.lansalor.app.camera.RecordActionHandler;
import com.lansalor.app.camera.RecordActionHandler.Operation;
import com.lansalor.app.recordings.BaseDayRecordingItem;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.ui.library.carousel.item.LibraryFocusedItemView;
import com.lansalor.app.ui.library.carousel.item.ShareOptionForDialogAdapter;
import com.lansalor.app.ui.library.carousel.item.share.Option;
import com.lansalor.app.ui.library.carousel.item.share.ShareOptionsBottomSheetFragment;
import com.lansalor.app.utils.Alert;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.FeatureAvailability;
import com.lansalor.app.utils.ProgressDialogManager;
import com.lansalor.app.setupnew.RequestPermissionsCompatActivity;
import com.lansalor.app.utils.ShareEntity;
import com.lansalor.app.utils.VuezoneModel;
import com.lansalor.app.youtube.YouTubeReviewActivity;
import com.lansalor.commonresources.R;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.DeviceUtils;
import com.lansalor.devices.camera.ArloSmartPermissions;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.devices.utils.alert.AlertButton;
import com.lansalor.devices.utils.alert.AlertCreator;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.logger.ArloLog;
import com.lansalor.app.logger.common.ArloContext;
import com.lansalor.ui.utils.AttrUtil;
import com.lansalor.ui.view.ArloTextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;

public class RecordActionController {

    private static final String TAG = "RecordActionController";

    /**
     * Current selection. setRecordings stores the caller's list itself, so clearRecordings and
     * setSingleRecordingItem then clear that same list in place.
     */
    private ArrayList<DayRecordingItem> mSelectedRecordings = new ArrayList<>();
    /**
     * Maps each operation to whether the selection allows it, and is rebuilt on every availability
     * update. It is empty until the first selection setter runs, so lookups return null until
     * then.
     */
    private HashMap<Operation, Boolean> mOperationMap = new HashMap<>();
    /**
     * Supplies strings, dialogs, permission checks, activity starts and the fragment manager for
     * every interaction here.
     */
    private RequestPermissionsCompatActivity mActivity;
    private RecordActionHandler mActionHandler;

    private boolean isSingleRecording = false;

    private OnRecordingsChangedListener mRecordingsChangedListener;

    private OnRecordingOperationsChangedListener mRecordingOperationsChangedListener;
    private OnRecordingOperationFinishedListener mRecordingOperationFinishedListener;

    /**
     * Shown before each handler request and hidden in that request's callback.
     */
    private final ProgressDialogManager mProgressDialogManager;

    /**
     * Passed to the handler and the share logger. share has branches only for emailLink, copyLink
     * and youtube, so facebook does nothing there.
     */
    public enum ShareType {
        emailLink, copyLink, youtube, facebook
    }

    /**
     * Does not compute availability, so mOperationMap stays empty until a selection is set.
     */
    public RecordActionController(RequestPermissionsCompatActivity activity) {
        mActivity = activity;
        mActionHandler = new RecordActionHandler();
        mProgressDialogManager = new ProgressDialogManager(activity);
    }

    public void setSingleRecording(boolean isSingleRecording) {
        this.isSingleRecording = isSingleRecording;
    }

    /**
     * Combines permissions across the selection by OR, so one permitting recording is enough for
     * an operation. Example: recording A's device allows delete but A is a favorite, and recording
     * B's device allows delete, so canDelete ends true because of B. An empty selection leaves
     * every flag false.
     */
    void updateOperationAvailability() {
        mOperationMap.clear();
        boolean canFavorite = false;
        boolean canShare = false;
        boolean canDelete = false;
        boolean canDonate = false;
        boolean canDownload = false;

        for (DayRecordingItem selectedRecord : mSelectedRecordings) {
            // A recording whose device or device permissions can't be found adds nothing to any
            // flag.
            ArloSmartDevice arloSmartDevice = DeviceUtils.getInstance().getDeviceByUniqueId(selectedRecord.getUniqueId(), ArloSmartDevice.class);
            if (arloSmartDevice != null && arloSmartDevice.getPermissions() != null) {
                // if at least one item allows the operation then the operation is available
                canDelete = canDelete || arloSmartDevice.getPermissions().canLibDelete() && (selectedRecord.getCurrentState() != BaseDayRecordingItem.RecordingState.FAVORITE);
                canDownload = canDownload || arloSmartDevice.getPermissions().canLibDownload();
                canFavorite = canFavorite || arloSmartDevice.getPermissions().canLibFavorite();
                canShare = canShare || arloSmartDevice.getPermissions().canLibShare();

                // no group donate, only allow donate when single item & item is allowed for donation
                canDonate = (mSelectedRecordings.size() == 1) && !selectedRecord.isDonated() && arloSmartDevice.getPermissions().canLibDonate();
            } else {
                ArloLog.w(TAG, "updateOperationAvailability with null arloSmartDevice or null arloSmartDevice permissions");
            }
        }

        mOperationMap.put(Operation.FAVORITE, canFavorite);
        mOperationMap.put(Operation.SHARE, canShare);
        mOperationMap.put(Operation.DONATE, canDonate);
        mOperationMap.put(Operation.DOWNLOAD, canDownload);
        mOperationMap.put(Operation.DELETE, canDelete);
        // MENU is available whenever at least one other operation is available.
        mOperationMap.put(Operation.MENU, canDelete || canDonate || canDownload || canFavorite || canShare);

        // The listener receives every key as supported and only the true ones as active.
        notifyRecordingOperationsChanged(mOperationMap);
    }

    /**
     * Handles three cases: nothing selected, which shows an alert; no selected recording allows
     * the operation, which shows an alert; otherwise the filtered recordings go to
     * processOperation. Example: three selected, two of them shareable, gives the partial alert,
     * and confirming it shares those two.
     */
    public void initiateOperation(final Operation operation, ArloContext arloContext) {
        if (mSelectedRecordings.isEmpty()) {
            // no items selected
            new Alert(mActivity, Alert.ALERT_TYPE.CONFIRM).show(null, mActivity.getString(R.string.lib_op_no_recordings_selected));
        } else {
            // Recordings are filtered per operation here, which is stricter for DONATE than the
            // map rule only in that it ignores selection size and donated state.
            final ArrayList<DayRecordingItem> availableRecordingsForOperation = getAvailableRecordingsForOperation(operation);

            if (availableRecordingsForOperation.isEmpty()) {
                // no items allow the operation

                new Alert(mActivity, Alert.ALERT_TYPE.CONFIRM).show(mActivity.getString(R.string.lib_op_all_selected_not_allowed), null);
            } else if ((availableRecordingsForOperation.size() != mSelectedRecordings.size()) && operation != Operation.DELETE) {
                // only some (but not all) of the selected items allow the execution of the operation
                // for the delete operation, the user gets a separate warning in this case
                new Alert(mActivity, Alert.ALERT_TYPE.CONFIRM).show(mActivity.getString(R.string.lib_op_partial), null,
                        (dialog, which) -> processOperation(operation, availableRecordingsForOperation, arloContext), null);
            } else {
                // all selected items allow the operation
                processOperation(operation, availableRecordingsForOperation, arloContext);
            }
        }
    }

    /**
     * Picks the interaction for an operation. DOWNLOAD waits for storage permission, DELETE and
     * DONATE wait for a Yes, SHARE and MENU open their own dialogs, and anything else, such as
     * FAVORITE, runs at once.
     */
    private void processOperation(final Operation operation, final ArrayList<DayRecordingItem> recordings, ArloContext arloContext) {
        if (operation == Operation.DOWNLOAD) {
            // The toast and the download run only if storage access is granted. A denial does
            // nothing here because onDeny is null.
            mActivity.checkPermissionsAndRun(
                    mActivity.getString(R.string.social_sharing_storage_request_allow_access_to_storage),
                    () -> {
                        Toast.makeText(AppSingleton.getInstance(), AppSingleton.getInstance().getString(R.string.social_sharing_download_request_accepted), Toast.LENGTH_SHORT).show();
                        executeOperation(operation, recordings, arloContext);
                    },
                    null, // no 'onDeny'
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (operation == Operation.DELETE || operation == Operation.DONATE) {
            String message = mActivity.getString(R.string.lib_op_confirmation_operation);
            // When the recordings are a subset of the selection, as happens for a partially
            // allowed DELETE, the note tells the user that not every selected file will be
            // removed.
            if (recordings.size() != mSelectedRecordings.size()) {
                message += "\n\n" + mActivity.getString(R.string.subscription_label_delete_all_unlocked_files_note);
            }
            // DONATE replaces the whole message, so the subset note never appears for a donation.
            if (operation == Operation.DONATE) {
                message = mActivity.getString(R.string.lib_op_donate_confirmation_recording);
            }

            AlertModel alertModel = new AlertModel();
            alertModel.setMessage(message);
            // Cancel has no listener and only closes the alert. Only Yes reaches executeOperation.
            alertModel.setNegativeButton(new AlertButton(mActivity.getString(R.string.button_type_cancel), null));
            alertModel.setPositiveButton(new AlertButton(mActivity.getString(R.string.button_label_yes), (dialog, i) -> {
                executeOperation(operation, recordings, arloContext);
            }));
            AlertCreator alertCreator = new AlertCreator(alertModel);
            alertCreator.createAndShowAlert(mActivity);
        } else if (operation == Operation.SHARE) {
            // The share dialog receives the filtered recordings, not the full selection.
            showShareDialog(recordings);
        } else if (operation == Operation.MENU) {
            // MENU ignores the recordings and builds its entries from the current mOperationMap.
            showOptionsDialog(arloContext);
        } else {
            executeOperation(operation, recordings, arloContext);
        }

    }

    /**
     * Shows progress, then lets the handler perform the request. The callback does not look at
     * isSuccessful or the status code, so listeners are notified after failures as well.
     */
    private void executeOperation(final Operation operation, final ArrayList<DayRecordingItem> recordings, ArloContext arloContext) {
        mProgressDialogManager.showProgress();

        mActionHandler.executeOperation(operation, recordings, arloContext, new IAsyncResponseProcessor() {
            @Override
            public void onHttpFinished(boolean isSuccessful, int httpStatusCode, final String originalUrl) {
                mProgressDialogManager.hideProgress();

                // Recomputed because the operation may have changed recording state; for example,
                // a new favorite can no longer be deleted.
                updateOperationAvailability();

                // Need to notify the re-added or re-removed entries in library filter (if necessary).
                final LibFilter libFilter = AppSingleton.getInstance().getLibFilter();
                // Entries count as removed for DELETE, or for FAVORITE when the state filter is
                // on, because toggling favorite can move a recording into or out of the filtered
                // view.
                final boolean removedEntries = (operation == Operation.DELETE || (operation == Operation.FAVORITE && libFilter != null && libFilter.isFilterByStateEnabled()));

                // The changed-recordings listener is called before the finished listener.
                notifyRecordingsChanged(recordings, removedEntries);
                notifyRecordingOperationFinished(recordings, operation);
            }
        });
    }

    /**
     * Lists email link and copy link, then YouTube when the conditions below hold, with Cancel
     * always last. ShareDialogAdapter depends on that last position to colour Cancel differently.
     */
    private void showShareDialog(final ArrayList<DayRecordingItem> recordingList) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        final String emailLink = mActivity.getString(R.string.social_sharing_share_dialog_label_email_link);
        final String copyLink = mActivity.getString(R.string.social_sharing_share_dialog_label_copy_link);
        final String shareYouTube = mActivity.getString(R.string.social_sharing_share_dialog_label_youtube);
        List<String> sharingOptions = new ArrayList<>();
        sharingOptions.add(emailLink);
        sharingOptions.add(copyLink);
        // show the YouTube option if
        // a. a single item is selected
        // b. the item is of best quality
        // c. native video sharing is enabled
        // d. it's a video, not a photo
        // e. google play services are available
        if (recordingList.size() == 1 && recordingList.get(0).isBestImageQuality() && FeatureAvailability.isNativeVideoSharingEnabled() && recordingList.get(0).getType() == BaseDayRecordingItem.RecordingType.VIDEO && AppSingleton.getInstance().isGooglePlayServicesAvailable()) {
            sharingOptions.add(shareYouTube);
        }
        sharingOptions.add(mActivity.getString(R.string.button_type_cancel));
        // The array order is the row order, so the position of each label fixes which row it lands
        // on.
        final String[] options = sharingOptions.toArray(new String[0]);
        ShareDialogAdapter adapter = new ShareDialogAdapter(mActivity, com.lansalor.app.R.layout.simple_list_item_1_arlo, options);
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rows are matched by their label text. Cancel matches no branch, so choosing it
                // only closes the dialog.
                final String item = adapter.getItem(which);
                if (item.equals(emailLink)) {
                    AppSingleton.getInstance().sendEventGA("Library", "Share<EmailLink>", null);
                    
                    share(recordingList, ShareType.emailLink);
                } else if (item.equals(copyLink)) {
                    AppSingleton.getInstance().sendEventGA("Library", "Share<CopyLink>", null);
                    
                    share(recordingList, ShareType.copyLink);
                } else if (item.equals(shareYouTube)) {
                    AppSingleton.getInstance().sendEventGA("Library", "Share<YouTube>", null);

                    // YouTube sharing needs both storage and accounts permission. Nothing happens
                    // if they are denied.
                    mActivity.checkPermissionsAndRun(
                            mActivity.getString(R.string.social_sharing_youtube_label_allow_access_contact_and_storate_to_share),
                            new Runnable() {
                                @Override
                                public void run() {
                                    share(recordingList, ShareType.youtube);
                                }
                            },
                            null, // no 'onDeny'
                            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
                }
            }
        });
        builder.create().show();
    }

    /**
     * Starts a new transaction id and logs share events for every share type before branching.
     */
    private void share(final ArrayList<DayRecordingItem> recordings, final ShareType type) {
        ArloContext.withNewTransId();
        AppSingleton.getLogger().createRecordingsShareEvents(recordings, type);
        if (type == ShareType.emailLink || type == ShareType.copyLink) {
            mProgressDialogManager.showProgress();

            // Link shares need a share entity from the handler. Progress is hidden when it
            // arrives, and a null entity ends the share with no message.
            mActionHandler.createShareEntity(recordings, type, new RecordActionHandler.OnShareEntityCreatedCallback() {

                @Override
                public void onShareEntityCreated(final ShareEntity shareEntity) {
                    mProgressDialogManager.hideProgress();

                    if (shareEntity == null) {
                        return;
                    }
                    if (type == ShareType.emailLink) {
                        // Subject and content are encoded before they go into the mailto URI.
                        String uriText = "mailto:?subject=" + Uri.encode(shareEntity.getSubject()) + "&body=" + Uri.encode(shareEntity.getContent());
                        // ACTION_SENDTO with a mailto URI targets email apps, and the chooser is
                        // titled with the email-link label.
                        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                        emailIntent.setData(Uri.parse(uriText));
                        mActivity.startActivity(Intent.createChooser(emailIntent, AppSingleton.getInstance().getString(R.string.social_sharing_share_dialog_label_email_link)));
                    } else {
                        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                        // The link serves as both the clip label and the copied text.
                        ClipData clip = ClipData.newPlainText(shareEntity.getCopyLink(), shareEntity.getCopyLink());
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(mActivity, mActivity.getString(R.string.social_sharing_share_copy_link_complete_toast), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else if (type == ShareType.youtube && mActivity != null) {
            if (VuezoneModel.IsAppTopMost()) {
                Intent youtubeIntent = new Intent(mActivity, YouTubeReviewActivity.class);
                youtubeIntent.putExtra("com.lansalor.app.YOUTUBE_RECORDING", recordings.get(0));
                mActivity.startActivity(youtubeIntent);
            }
        }
    }

    /**
     * Null entries and recordings whose device or its permissions can't be found are skipped. An operation with no
     * case here, such as MENU, leaves canPerformOperation true, so every remaining recording is
     * included.
     */
    public ArrayList<DayRecordingItem> getAvailableRecordingsForOperation(Operation operation) {
        // DELETE here follows the same rule as the availability map, excluding favorites. The
        // device is looked up twice, once to check that it exists and once to read its
        // permissions.
        final ArrayList<DayRecordingItem> recordings = new ArrayList<>();
        for (DayRecordingItem recording : mSelectedRecordings) {
            if (recording == null) {
                continue;
            }
            if (DeviceUtils.getInstance().getDeviceByUniqueId(recording.getUniqueId(), ArloSmartDevice.class) == null) {
                continue;
            }
            final ArloSmartPermissions permissions = DeviceUtils.getInstance().getDeviceByUniqueId(recording.getUniqueId(), ArloSmartDevice.class).getPermissions();
            if (permissions == null) {
                continue;
            }
            // Stays true for an operation without a case below, so such an operation includes
            // every recording that passed the checks above.
            boolean canPerformOperation = true;
            switch (operation) {
                case DELETE:
                    canPerformOperation = permissions.canLibDelete() && (recording.getCurrentState() != BaseDayRecordingItem.RecordingState.FAVORITE);
                    break;
                case DOWNLOAD:
                    canPerformOperation = permissions.canLibDownload();
                    break;
                case FAVORITE:
                    canPerformOperation = permissions.canLibFavorite();
                    break;
                case SHARE:
                    canPerformOperation = permissions.canLibShare();
                    break;
                case DONATE:
                    canPerformOperation = permissions.canLibDonate();
                    break;
            }

            if (canPerformOperation) {
                recordings.add(recording);
            }
        }

        return recordings;
    }

    /**
     * Replaces the selection with the given list reference and refreshes availability and
     * listeners.
     */
    public void setRecordings(ArrayList<DayRecordingItem> recordings) {
        mSelectedRecordings = recordings;

        updateOperationAvailability();
    }

    /**
     * After this, initiateOperation shows the no-recordings alert until a new selection is set.
     */
    public void clearRecordings() {
        mSelectedRecordings.clear();
        updateOperationAvailability();
    }

    /**
     * A null item leaves the selection empty, which gives the same state as clearRecordings.
     */
    public void setSingleRecordingItem(DayRecordingItem recordingItem) {
        mSelectedRecordings.clear();
        if (recordingItem != null) {
            mSelectedRecordings.add(recordingItem);
        }
        updateOperationAvailability();
    }

    /**
     * Colours share-dialog rows. The last row, Cancel, uses the primary text colour and the rest
     * use the accent colour. Each row view is cast to the app's text view type, so the row layout
     * must produce that type.
     */
    private class ShareDialogAdapter extends ArrayAdapter<String> {

        public ShareDialogAdapter(@NonNull Context context, int resource, @NonNull String[] objects) {
            super(context, resource, objects);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            View item = super.getView(position, convertView, parent);
            if (position == getCount() - 1) {
                ((ArloTextView) item).setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorPrimary));
            } else {
                ((ArloTextView) item).setTextColor(AttrUtil.getColorFromAttr(getContext(), ir.mahdi.mzip.R.attr.colorAccent));
            }
            return item;
        }
    }

    /**
     * Each listener slot holds one listener; a new call replaces the previous one, and null stops
     * notifications.
     */
    public void setOnRecordingsChangedListener(OnRecordingsChangedListener listener) {
        mRecordingsChangedListener = listener;
    }

    public void setOnRecordingOperationsChangedListener(OnRecordingOperationsChangedListener listener) {
        mRecordingOperationsChangedListener = listener;
    }

    public void setOnRecordingOperationFinishedListener(OnRecordingOperationFinishedListener listener) {
        mRecordingOperationFinishedListener = listener;
    }


    /**
     * Recreated on each createShareOptions call and used to convert actions into sheet options.
     */
    private ShareOptionForDialogAdapter adapter;

    /**
     * Builds sheet entries in the order Donate, Share, Favorite, Save, Delete, each enabled
     * according to mOperationMap. Selecting an entry goes through initiateOperation, which checks
     * the selection again.
     */
    private List<Option> createShareOptions(ArloContext arloContext) {
        List<LibraryFocusedItemView.Action> options = new ArrayList<>();

        // Donate, and Save below, are added only when the map holds an entry for them.
        if (mOperationMap.get(Operation.DONATE) != null) {
            options.add(new LibraryFocusedItemView.Action.Donate(isActionEnabled(Operation.DONATE), () -> onShareOptionSelected(Operation.DONATE, arloContext)));
        }
        options.add(new LibraryFocusedItemView.Action.Share(isActionEnabled(Operation.SHARE), () -> onShareOptionSelected(Operation.SHARE, arloContext)));
        options.add(new LibraryFocusedItemView.Action.Favorite(isActionEnabled(Operation.FAVORITE), () -> onShareOptionSelected(Operation.FAVORITE, arloContext)));
        if (mOperationMap.get(Operation.DOWNLOAD) != null) {
            options.add(new LibraryFocusedItemView.Action.Save(isActionEnabled(Operation.DOWNLOAD), () -> onShareOptionSelected(Operation.DOWNLOAD, arloContext)));
        }
        options.add(new LibraryFocusedItemView.Action.Delete(isActionEnabled(Operation.DELETE), () -> onShareOptionSelected(Operation.DELETE, arloContext)));
        adapter = new ShareOptionForDialogAdapter(false);

        // Converts each action into an Option in the same order.
        return Stream.of(options).map(adapter::convert).toList();
    }

    @NonNull
    private Unit onShareOptionSelected(Operation operation, ArloContext arloContext) {
        initiateOperation(operation, arloContext);
        return Unit.INSTANCE;
    }

    /**
     * A missing entry gives null, which Objects.equals treats as not enabled.
     */
    private boolean isActionEnabled(Operation action) {
        return Objects.equals(mOperationMap.get(action), true);
    }

    /**
     * Builds fresh options each time, so the sheet shows availability as it stands when MENU is
     * chosen.
     */
    private void showOptionsDialog(ArloContext arloContext) {
        List<Option> options = createShareOptions(arloContext);
        final ShareOptionsBottomSheetFragment sheetDialog = ShareOptionsBottomSheetFragment.newInstance();
        sheetDialog.setOptions(options);
        sheetDialog.show(mActivity.getSupportFragmentManager(), "ShareOptionsBottomSheetFragment");
    }

    private void notifyRecordingsChanged(List<DayRecordingItem> recordingItems, boolean removedEntries) {
        if (mRecordingsChangedListener != null) {
            mRecordingsChangedListener.onRecordsChanged(recordingItems, removedEntries);
        }
    }

    private void notifyRecordingOperationFinished(List<DayRecordingItem> recordingItems, Operation operation) {
        if (mRecordingOperationFinishedListener != null) {
            mRecordingOperationFinishedListener.onRecordingOperationFinished(recordingItems, operation);
        }
    }

    /**
     * Sends all keys as supported and the true ones as active. Example: if only SHARE is true, the
     * listener gets six supported operations and {SHARE} as active.
     */
    private void notifyRecordingOperationsChanged(HashMap<Operation, Boolean> operationMap) {
        if (mRecordingOperationsChangedListener != null) {
            HashSet<Operation> enabledOperations = new HashSet<>();
            for (Map.Entry<Operation, Boolean> entry : operationMap.entrySet()) {
                // The values come from autoboxed booleans, which are the Boolean.TRUE and
                // Boolean.FALSE constants, so the identity check matches true entries.
                if (entry.getValue() == Boolean.TRUE) {
                    enabledOperations.add(entry.getKey());
                }
            }
            mRecordingOperationsChangedListener.onRecordingOperationsChanged(operationMap.keySet(), enabledOperations);
        }
    }

    /**
     * Receives the recordings an operation touched, and whether they may have left the current
     * list.
     */
    public interface OnRecordingsChangedListener {
        void onRecordsChanged(List<DayRecordingItem> recordingItems, boolean removedEntries);
    }

    /**
     * Called after every handled request, whether or not it succeeded.
     */
    public interface OnRecordingOperationFinishedListener {
        void onRecordingOperationFinished(List<DayRecordingItem> recordingItems, Operation operation);
    }

    /**
     * Receives every operation with a map entry, plus the subset that is currently allowed.
     */
    public interface OnRecordingOperationsChangedListener {
        void onRecordingOperationsChanged(Collection<Operation> supportedOperations, Collection<Operation> activeOperations);
    }

}
