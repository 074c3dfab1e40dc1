/*
 * Builds an AlertDialog from an AlertModel, shows it, then restyles its title, message and
 * buttons. Showing is posted to the main thread, where the creator also registers as an observer
 * of the given Lifecycle. On ON_DESTROY it cancels pending posts, dismisses the dialog and
 * unregisters. Every new show first dismisses the earlier dialog from the same creator, so one
 * instance keeps at most one dialog.
 */
package com.lansalor.app.utils.alert;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.lansalor.app.utils.extension.view.ViewKt;
import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;

public class AlertCreator implements LifecycleObserver {

    private static final String TAG = AlertCreator.class.getSimpleName();
    private AlertModel alertModel;
    private AlertDialog alertDialog;
    /**
     * A new handler is created for each show request, and eraseDialogIfExist cancels only the
     * latest handler's pending posts.
     */
    private Handler mainHandler;
    private Lifecycle lifecycle;

    public AlertCreator(AlertModel alertModel) {
        this.alertModel = alertModel;
    }

    public void createAndShowAlert(FragmentActivity context) {
        execute(context, context.getLifecycle());
    }

    public void createAndShowAlert(Fragment context) {
        Context fragmentContext = context.getContext();
        // getContext is null when the fragment is not attached, and then nothing is shown.
        if (fragmentContext != null) {
            execute(fragmentContext, context.getLifecycle());
        } else {
            ArloLog.d(TAG, "Context is null", true);
        }
    }

    public void createAndShowAlert(FragmentActivity context, Lifecycle lifecycle) {
        execute(context, lifecycle);
    }

    private void execute(final Context context, Lifecycle lifecycle) {
        mainHandler = new Handler(Looper.getMainLooper());
        // Posting defers showing until after the current message even on the main thread.
        // Lifecycle.addObserver is expected to run on the main thread.
        mainHandler.post(() -> {
            this.lifecycle = lifecycle;
            lifecycle.addObserver(this);
            createAndShow(context);
        });
    }

    private void createAndShow(Context context) {

        if (alertModel != null) {

            AlertDialog.Builder builder = new AlertDialog.Builder(context);

            // A custom title replaces the plain title with a padded TextView sized from a
            // dimension resource, and getTitle is then not used.
            if ((alertModel.getCustomTitle() != null)) {
                TextView titleTextView = new TextView(context);
                ViewKt.setPaddingInDp(titleTextView, 16);
                titleTextView.setText(alertModel.getCustomTitle());
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.arlo_text_size_medium));
                builder.setCustomTitle(titleTextView)
                        .setMessage(alertModel.getMessage())
                        .setOnDismissListener(alertModel.getOnDismissListener());
            } else {
                builder.setTitle(alertModel.getTitle())
                        .setMessage(alertModel.getMessage())
                        .setOnDismissListener(alertModel.getOnDismissListener());
            }

            if (alertModel.getPositiveButton() != null) {
                AlertButton positiveButton = alertModel.getPositiveButton();
                // Missing text falls back to a string resource. A missing listener falls back to
                // one that cancels the dialog, which also triggers the model's dismiss listener.
                builder.setPositiveButton(positiveButton.getButtonText() != null ? positiveButton.getButtonText() : context.getResources().getString(2132020866), positiveButton.getButtonClickListener() != null ? positiveButton.getButtonClickListener() : (dialog, which) -> dialog.cancel());
            }
            if (alertModel.getNegativeButton() != null) {
                AlertButton negativeButton = alertModel.getNegativeButton();
                builder.setNegativeButton(negativeButton.getButtonText() != null ? negativeButton.getButtonText() : context.getResources().getString(2132020836), negativeButton.getButtonClickListener() != null ? negativeButton.getButtonClickListener() : (dialog, which) -> dialog.cancel());
            }
            if (alertModel.getNeutralButton() != null) {
                AlertButton neutralButton = alertModel.getNeutralButton();
                // The neutral button falls back to the same string resource as the negative
                // button.
                builder.setNeutralButton(neutralButton.getButtonText() != null ? neutralButton.getButtonText() : context.getResources().getString(2132020836), neutralButton.getButtonClickListener() != null ? neutralButton.getButtonClickListener() : (dialog, which) -> dialog.cancel());
            }

            // Dismisses any older dialog and drops queued posts before the new dialog replaces it.
            eraseDialogIfExist();
            alertDialog = builder.create();
            showAlert(context);
        } else {
            ArloLog.d(TAG, "AlertModel is null", true);
        }
    }

    /**
     * Styling runs after show() because the button and content views exist only once the dialog
     * has been shown.
     */
    private void showAlert(Context context) {

        if (alertDialog == null) {
            return;
        }

        alertDialog.setCancelable(alertModel.isCancelable());
        alertDialog.setCanceledOnTouchOutside(alertModel.isCancelableOnTouchOutside());
        alertDialog.show();

        Resources res = alertDialog.getContext().getResources();

        TextView messageView = alertDialog.findViewById(android.R.id.message);
        if (messageView != null) {
            messageView.setTypeface(AppTypeface.REGULAR);
        }

        // The title view is looked up by framework resource name and may not be found, for example
        // with a custom title, hence the null check.
        int dialogTitleId = res.getIdentifier("android:id/alertTitle", null, null);
        TextView alertTitle = alertDialog.findViewById(dialogTitleId);
        if (alertTitle != null) {
            alertTitle.setTypeface(AppTypeface.REGULAR);
            alertTitle.setTextColor(AttrUtil.getColorFromAttr(context, android.R.attr.textColorPrimary));
        }
        int titleDividerId = res.getIdentifier("titleDivider", "id", "android");
        View titleDivider = alertDialog.findViewById(titleDividerId);
        if (titleDivider != null) {
            titleDivider.setBackgroundColor(AttrUtil.getColorFromAttr(context, R.attr.colorAccent));
        }

        Button neutralButton = alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL);
        if (neutralButton != null) {
            neutralButton.setTypeface(AppTypeface.REGULAR);
            neutralButton.setTextColor(alertModel.getNeutralButtonColor() != null ? alertModel.getNeutralButtonColor() : AttrUtil.getColorFromAttr(context, R.attr.colorAccent));
            if (alertModel.getNeutralButtonBackgroundColor() != null) {
                neutralButton.setBackgroundColor(alertModel.getNeutralButtonBackgroundColor());
            }
        }

        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        if (negativeButton != null) {
            // The negative button color always comes from the platform colorAccent with no model
            // override. The positive and neutral buttons allow an override and otherwise use the
            // app attribute.
            negativeButton.setTextColor(AttrUtil.getColorFromAttr(context, android.R.attr.colorAccent));
            negativeButton.setTypeface(AppTypeface.REGULAR);
            if (alertModel.getNegativeButtonBackgroundColor() != null) {
                negativeButton.setBackgroundColor(alertModel.getNegativeButtonBackgroundColor());
            }
        }

        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (positiveButton != null) {
            positiveButton.setTextColor(alertModel.getPositiveButtonColor() != null ? alertModel.getPositiveButtonColor() : AttrUtil.getColorFromAttr(context, R.attr.colorAccent));
            positiveButton.setTypeface(AppTypeface.REGULAR);
            if (alertModel.getPositiveButtonBackgroundColor() != null) {
                positiveButton.setBackgroundColor(alertModel.getPositiveButtonBackgroundColor());
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        eraseDialogIfExist();
        // lifecycle is assigned in the posted runnable before addObserver, and ON_DESTROY can only
        // arrive after that, so it is non-null here.
        lifecycle.removeObserver(this);
    }

    /**
     * Public so callers can dismiss early. Removing handler messages also cancels a show that was
     * posted but has not run yet.
     */
    public void eraseDialogIfExist() {
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = null;
        }
    }
}
