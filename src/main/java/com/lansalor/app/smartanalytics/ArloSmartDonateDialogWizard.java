/*
 * Runs a two-step consent flow before a recording is donated. start shows a confirmation alert;
 * its positive button opens a second, informational alert, and only that alert's positive button
 * calls the listener with the recording item. A negative button at either step just closes that
 * alert, so the listener is never called unless both steps are accepted.
 */
package com.lansalor.app.smartanalytics;

import android.app.Activity;
import android.content.Context;

import com.lansalor.app.recordings.DayRecordingItem;
import com.lansalor.app.utils.Alert;
import com.lansalor.commonresources.R;

public class ArloSmartDonateDialogWizard {
    
    public interface OnDonationApprovedListener {
        void onDonationApproved(DayRecordingItem dayRecordingItem);
    }

    private Activity activity;
    private DayRecordingItem dayRecordingItem;
    private OnDonationApprovedListener listener;

    public ArloSmartDonateDialogWizard(final Activity activity,
                                       final DayRecordingItem item,
                                       final OnDonationApprovedListener listener) {
        this.activity = activity;
        this.dayRecordingItem = item;
        this.listener = listener;
    }

    /**
     * Only shows the first alert; the second is created from the first alert's positive handler.
     */
    public void start() {
        new ConfirmDonateDialog(activity).show();
    }

    private class ConfirmDonateDialog extends Alert {
        private String title;
        private String message;

        ConfirmDonateDialog(Context context) {
            super(context, Alert.ALERT_TYPE.CONFIRM);

            title = context.getString(R.string.cam_dialog_tittle_help_make_arlo_smarter);
            message = context.getString(R.string.aarlo_smart_confirm_donating_video);

            setNegativeButtonText(context.getString(R.string.aactivity_no_thanks));
            setPositiveButtonText(context.getString(R.string.activity_yes));
        }

        /**
         * Positive dismisses this alert before opening the info alert, so the two never stack;
         * negative ends the flow.
         */
        void show() {
            show(title, message, (dialog, which) -> {
                dialog.dismiss();
                new InfoDonateDialog(activity).show();
            }, (dialog, which) -> dialog.dismiss());
        }
    }

    private class InfoDonateDialog extends Alert {
        private String title;
        private String message;

        InfoDonateDialog(Context context) {
            super(context, Alert.ALERT_TYPE.CONFIRM);

            title = context.getString(R.string.cam_dialog_tittle_help_make_arlo_smarter);
            message = context.getString(R.string.lib_op_donate_confirmation_recording);

            setNegativeButtonText(context.getString(R.string.button_cancel));
            setPositiveButtonText(context.getString(R.string.activity_ok_got_it));
        }

        /**
         * Positive closes the alert and then passes the stored recording item to the listener, the
         * only place the wizard reports approval.
         */
        void show() {
            show(title, message, (dialog, which) -> {
                dialog.dismiss();
                listener.onDonationApproved(dayRecordingItem);
            }, (dialog, which) -> dialog.dismiss());
        }
    }

}
