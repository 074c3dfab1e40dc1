/*
 * Asks the user to confirm or correct the object category detected in one recording, then reports
 * the answer to the server. The recording item arrives through the fragment arguments, and the
 * detected smart object picks the prompt text and which answer buttons start visible. A click
 * records an analytics event and sends feedback through HttpApi; all answer buttons stay disabled
 * until the response processor either dismisses the dialog or re-enables them. The window size is
 * recomputed from the display size on resume, after the thumbnail loads, on configuration change
 * and when the "other" choices are expanded.
 */
package com.lansalor.app.smartanalytics;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.annimon.stream.Stream;
import com.lansalor.app.R;
import com.lansalor.app.communication.HttpApi;
import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.app.utils.CircularProgressUtils;
import com.lansalor.devices.camera.CameraInfo;
import com.lansalor.devices.communication.IAsyncResponseProcessor;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.logging.AppseeUtils;
import com.lansalor.ui.view.ArloButton;
import com.lansalor.ui.view.ArloTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.security.MessageDigest;

import kotlin.collections.SetsKt;

public class ArloSmartDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "ArloSmartDialog";

    private DayRecordingItem mRecordingItem;
    private ImageView mImageView;
    private ImageView mImageClose;
    private ArloTextView mTextView;
    private ArloButton mButtonOther;
    private ArloButton mButtonPerson;
    private ArloButton mButtonAnimal;
    private ArloButton mButtonVehicle;
    private ArloButton mButtonPackage;
    private ArloButton mButtonSmokeCO;
    private ArloButton mButtonOtherAudio;
    private ArloButton mButtonAllOtherMotion;
    private ArloButton mButtonAllOtherAudio;
    /**
     * Pending feedback request, kept so onDismiss can cancel it; null when none has been sent or
     * after dismissal.
     */
    private AsyncTask mFeedbackTask;
    /**
     * Share of the display height given to the dialog window; raised to 0.85 once the "other"
     * choices are expanded and never lowered again.
     */
    private float mHeightFactor = 0.7F;
    /**
     * Optional outside listener, notified before this dialog reacts to the feedback result.
     */
    private IAsyncResponseProcessor mAsyncResponseProcessor;

    /**
     * The argument key used here must match the one onCreate reads, or the dialog dismisses itself
     * at once.
     */
    public static ArloSmartDialog newInstance(DayRecordingItem recordingItem) {
        Bundle bundle = new Bundle(1);
        bundle.putSerializable("com.lansalor.app.DAY_RECORDING_ITEM", recordingItem);

        ArloSmartDialog fragment = new ArloSmartDialog();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCustomAsyncResponseProcessor(IAsyncResponseProcessor asyncResponseProcessor) {
        mAsyncResponseProcessor = asyncResponseProcessor;
    }

    /**
     * Handles the result of sendVAFeedback: success closes the dialog, failure re-enables the nine
     * buttons that sendFeedback disabled so the user can try again.
     */
    private IAsyncResponseProcessor mResponseProcessor = new IAsyncResponseProcessor() {
        @Override
        public void onHttpFinished(boolean success, int response_code, String message) {

            // The outside listener is called first, so it sees the result even when the dialog is
            // about to close.
            if(null != mAsyncResponseProcessor) {
                mAsyncResponseProcessor.onHttpFinished(success, response_code, message);
            }

            if (success == true) {
                dismiss();
            }
            else {
                // Must re-enable the same set that sendFeedback disables, or some buttons stay
                // dead after a failed request.
                mButtonPerson.setEnabled(true);
                mButtonAnimal.setEnabled(true);
                mButtonVehicle.setEnabled(true);
                mButtonPackage.setEnabled(true);
                mButtonSmokeCO.setEnabled(true);
                mButtonAllOtherMotion.setEnabled(true);
                mButtonAllOtherAudio.setEnabled(true);
                mButtonOtherAudio.setEnabled(true);
                mButtonOther.setEnabled(true);
                Toast.makeText(getActivity(), getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            }

        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing argument, item or smart object dismisses the dialog and leaves mRecordingItem
        // unset or unusable; onCreateView checks for that and returns the bare layout.
        if (getArguments() == null || getArguments().containsKey("com.lansalor.app.DAY_RECORDING_ITEM") == false) {
            dismiss();
            return;
        }

        mRecordingItem = (DayRecordingItem) getArguments().getSerializable("com.lansalor.app.DAY_RECORDING_ITEM");
        if (mRecordingItem == null || mRecordingItem.getSmartObject() == null) {
            dismiss();
            return;
        }

        AppSingleton.getInstance().sendViewGA("VAQuestion");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.arlo_smart_dialog, null, false);
        // Guards the case where onCreate dismissed early, so no view is wired and no thumbnail
        // load starts.
        if (mRecordingItem == null || mRecordingItem.getSmartObject() == null) {
            return view;
        }

        // Set up the views
        mImageView = view.findViewById(R.id.arlo_smart_dialog_imageview);

        mImageClose = view.findViewById(R.id.actionClose);
        mImageClose.setOnClickListener(this);

        AppseeUtils.markViewAsSensitive(mImageView);

        mTextView = view.findViewById(R.id.arlo_smart_dialog_text);
        mButtonPerson = view.findViewById(R.id.arlo_smart_dialog_button_see_person);
        // Every answer button starts hidden and only "other" starts visible; the switch below
        // reveals the button matching the detected object.
        mButtonPerson.setVisibility(View.GONE);
        mButtonPerson.setOnClickListener(this);
        mButtonAnimal = view.findViewById(R.id.arlo_smart_dialog_button_see_animal);
        mButtonAnimal.setVisibility(View.GONE);
        mButtonAnimal.setOnClickListener(this);
        mButtonVehicle = view.findViewById(R.id.arlo_smart_dialog_button_see_vehicle);
        mButtonVehicle.setVisibility(View.GONE);
        mButtonVehicle.setOnClickListener(this);
        mButtonPackage = view.findViewById(R.id.arlo_smart_dialog_button_see_package);
        mButtonPackage.setVisibility(View.GONE);
        mButtonPackage.setOnClickListener(this);
        mButtonSmokeCO = view.findViewById(R.id.arlo_smart_dialog_button_see_smoke_co);
        mButtonSmokeCO.setVisibility(View.GONE);
        mButtonSmokeCO.setOnClickListener(this);
        mButtonAllOtherMotion = view.findViewById(R.id.arlo_smart_dialog_button_all_other_motion);
        mButtonAllOtherMotion.setVisibility(View.GONE);
        mButtonAllOtherMotion.setOnClickListener(this);
        mButtonAllOtherAudio = view.findViewById(R.id.arlo_smart_dialog_button_other_audio);
        mButtonAllOtherAudio.setVisibility(View.GONE);
        mButtonAllOtherAudio.setOnClickListener(this);
        mButtonOtherAudio = view.findViewById(R.id.arlo_smart_dialog_button_co_alarm_other_audio);
        mButtonOtherAudio.setVisibility(View.GONE);
        mButtonOtherAudio.setOnClickListener(this);
        mButtonOther = view.findViewById(R.id.arlo_smart_dialog_button_other);
        mButtonOther.setVisibility(View.VISIBLE);
        mButtonOther.setOnClickListener(this);

        // Example: a person detection shows the person question text and only the person and
        // "other" buttons. For any object not listed, the text is left as the layout sets it and
        // only "other" is visible.
        switch (mRecordingItem.getSmartObject()) {
            case person:
                mTextView.setText(getString(com.lansalor.commonresources.R.string.cam_dialog_info_what_do_you_see, getString(R.string.Person)));
                mButtonPerson.setVisibility(View.VISIBLE);
                break;
            case animal:
                mTextView.setText(getString(com.lansalor.commonresources.R.string.cam_dialog_info_what_do_you_see, getString(R.string.Animal)));
                mButtonAnimal.setVisibility(View.VISIBLE);
                break;
            case vehicle:
                mTextView.setText(getString(com.lansalor.commonresources.R.string.cam_dialog_info_what_do_you_see, getString(R.string.Vehicle)));
                mButtonVehicle.setVisibility(View.VISIBLE);
                break;
            case packages:
                mTextView.setText(getString(com.lansalor.commonresources.R.string.cam_dialog_info_what_do_you_see, getString(R.string.cw_package)));
                mButtonPackage.setVisibility(View.VISIBLE);
                break;
            // Smoke or CO alarms show their own button plus the other-audio button in place of
            // "other".
            case smokeAlarm:
                mTextView.setText(getString(com.lansalor.commonresources.R.string.acb1cafea08206f486924dfe59cd7c27b, getString(R.string.smart_settings_label_smoke_co_alarm)));
                mButtonSmokeCO.setVisibility(View.VISIBLE);
                mButtonOtherAudio.setVisibility(View.VISIBLE);
                mButtonOther.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        loadThumbnail();
        return view;
    }

    /**
     * Loads the recording image from its presigned URL as a bitmap, with a progress drawable until
     * it arrives and the detected region drawn on it by RecordingThumbnailTransformation.
     */
    private void loadThumbnail() {

        Glide.with(getContext())
                .asBitmap()
                .load(mRecordingItem.getPresignedContentUrl())
                .placeholder(CircularProgressUtils.createProgressDrawable(getContext()))
                .transform(new RecordingThumbnailTransformation())
                .listener(new RequestListener<Bitmap>() {
                    // Returning false lets Glide apply its normal failure handling to the target.
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    // The loaded image can change the content height, so the window is resized;
                    // returning false lets Glide still set the bitmap into mImageView.
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        updateDialogHeight();

                        return false;
                    }
                })
                .into(mImageView);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog content is set; if the request
        // throws, only a warning is logged and the dialog is still returned.
        try {
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        } catch (Exception exception) {
            ArloLog.w(TAG, "Exception when requesting FEATURE_NO_TITLE");
        }
        return dialog;
    }

    /**
     * Resizes before the base resume runs, so the window is shown at the computed size.
     */
    @Override
    public void onResume() {
        updateDialogHeight();
        super.onResume();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cancels a feedback request that is still pending, allowing interruption, so its callback
        // cannot act on a dismissed dialog.
        if (mFeedbackTask != null) {
            mFeedbackTask.cancel(true);
            mFeedbackTask = null;
        }
    }

    /**
     * Each answer button sends one analytics event and then one feedback request with the matching
     * category; "other" only rearranges the buttons.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.actionClose:
                dismiss();
                break;
            case R.id.arlo_smart_dialog_button_see_person:
                AppSingleton.getInstance().sendEventGA("VAQuestion", "VAAnswer", "Person");
                sendFeedback(CameraInfo.ANALYTICS_OBJECT.person);
                break;
            case R.id.arlo_smart_dialog_button_see_animal:
                AppSingleton.getInstance().sendEventGA("VAQuestion", "VAAnswer", "Animal");
                sendFeedback(CameraInfo.ANALYTICS_OBJECT.animal);
                break;
            case R.id.arlo_smart_dialog_button_see_vehicle:
                AppSingleton.getInstance().sendEventGA("VAQuestion", "VAAnswer", "Vehicle");
                sendFeedback(CameraInfo.ANALYTICS_OBJECT.vehicle);
                break;
            case R.id.arlo_smart_dialog_button_see_package:
                AppSingleton.getInstance().sendEventGA("VAQuestion", "VAAnswer", "Package");
                sendFeedback(CameraInfo.ANALYTICS_OBJECT.packages);
                break;
            case R.id.arlo_smart_dialog_button_see_smoke_co:
                AppSingleton.getInstance().sendEventGA("VAQuestion", "VAAnswer", "smokeCOAlarm");
                sendFeedback(CameraInfo.ANALYTICS_OBJECT.smokeAlarm);
                break;
            case R.id.arlo_smart_dialog_button_all_other_motion:
                AppSingleton.getInstance().sendEventGA("VAQuestion", "VAAnswer", "otherVideo");
                sendFeedback(CameraInfo.ANALYTICS_OBJECT.otherMotion);
                break;
            // Both audio buttons report the same otherAudio category.
            case R.id.arlo_smart_dialog_button_other_audio:
            case R.id.arlo_smart_dialog_button_co_alarm_other_audio:
                AppSingleton.getInstance().sendEventGA("VAQuestion", "VAAnswer", "otherAudio");
                sendFeedback(CameraInfo.ANALYTICS_OBJECT.otherAudio);
                break;
            // Toggles each of the seven category buttons: it becomes visible only if it was hidden
            // and shouldDisplayButton allows it, otherwise it is hidden. Example: a person
            // detection on a MOTION trigger hides person and shows animal, package, vehicle and
            // all-other-motion, while smoke and all-other-audio stay hidden. mButtonOtherAudio is
            // not in this list, so its visibility is unchanged.
            case R.id.arlo_smart_dialog_button_other:
                mTextView.setText(com.lansalor.commonresources.R.string.cam_dialog_info_please_choose);

                Stream.of(mButtonPerson, mButtonAnimal, mButtonPackage,
                        mButtonVehicle, mButtonAllOtherMotion, mButtonSmokeCO, mButtonAllOtherAudio)
                        .forEach(button -> button.setVisibility((button.getVisibility() == View.GONE && shouldDisplayButton(button, mRecordingItem) ? View.VISIBLE : View.GONE)));

                // The "other" button flips too, so after the first click it is hidden.
                mButtonOther.setVisibility(mButtonOther.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                // The taller factor makes room for the extra buttons and then applies it
                // immediately.
                mHeightFactor = 0.85F;
                updateDialogHeight();
                break;
            default:
                break;
        }
    }

    /**
     * Decides which category buttons fit the recording trigger: with no trigger type every button
     * qualifies, SOUND allows only the two audio-related buttons, MOTION only the five
     * motion-related ones, and any other trigger type allows all.
     */
    private boolean shouldDisplayButton(ArloButton button, DayRecordingItem dayRecordingItem) {
        if (dayRecordingItem.getTriggerType() == null) {
            return true;
        }

        switch (dayRecordingItem.getTriggerType()) {
            case SOUND:
                return SetsKt.setOf(mButtonSmokeCO, mButtonAllOtherAudio).contains(button);

            case MOTION:
                return SetsKt.setOf(mButtonPerson, mButtonAnimal, mButtonPackage,
                        mButtonVehicle, mButtonAllOtherMotion).contains(button);

            default:
                return true;
        }
    }

    /**
     * Sizes the dialog window from the current display size; it does nothing if the dialog, its
     * window or its window manager is not available yet.
     */
    private void updateDialogHeight() {
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }

        WindowManager windowManager = window.getWindowManager();
        if (windowManager == null) {
            return;
        }

        // Example: a 1080 x 1920 display gives a 993 x 1344 window at factor 0.7, or 993 x 1632 at
        // 0.85, since the casts truncate.
        Point displaySize = new Point();
        windowManager.getDefaultDisplay().getSize(displaySize);

        window.setLayout((int) (displaySize.x * 0.92), (int) (displaySize.y * mHeightFactor));
        window.setGravity(Gravity.CENTER);
        // The transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Disables all nine answer buttons first so a second tap cannot send another request while one
     * is pending; only a failed result re-enables them.
     */
    private void sendFeedback(final CameraInfo.ANALYTICS_OBJECT category) {
        mButtonPerson.setEnabled(false);
        mButtonAnimal.setEnabled(false);
        mButtonVehicle.setEnabled(false);
        mButtonPackage.setEnabled(false);
        mButtonSmokeCO.setEnabled(false);
        mButtonAllOtherMotion.setEnabled(false);
        mButtonAllOtherAudio.setEnabled(false);
        mButtonOtherAudio.setEnabled(false);
        mButtonOther.setEnabled(false);

        // The returned task is stored so onDismiss can cancel it.
        mFeedbackTask = HttpApi.getInstance().sendVAFeedback(mRecordingItem, category, mResponseProcessor);
    }

    /**
     * A rotation or other configuration change alters the display size, so the window is resized
     * to keep the same proportions.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateDialogHeight();
    }

    /**
     * Draws the recording's smart region rectangle onto the loaded bitmap through
     * ArloSmartThumbnailProcessor; the pool and the requested output size are not used.
     */
    private class RecordingThumbnailTransformation extends BitmapTransformation {
        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            return ArloSmartThumbnailProcessor.getInstance().drawRegion(
                    toTransform, mRecordingItem.getSmartRegionRect(), getContext());
        }

        /**
         * The cache key includes the device id, so Glide keeps transformed results for different
         * device ids as separate disk cache entries.
         */
        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(("Thumbnail transformation " + mRecordingItem.getDeviceId()).getBytes());
        }
    }
}
