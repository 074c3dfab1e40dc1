package com.lansalor.devices.utils.alert;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.lansalor.commonresources.R;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.extensions.view.ViewKt;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;

/**
 * Related to the <b>Alert Library</b>, This class is used to create an Alert component based in
 * {@link AlertModel} and its buttons using {@link AlertButton} model.
 * In order to use the component the developer must:
 * 1- Create a {@link AlertModel}
 * 2- Create an Instance of {@link AlertCreator} by invoking its constructor
 * 3- Invoke {@link #createAndShowAlert(FragmentActivity)} or {@link #createAndShowAlert(Fragment)}
 */
public class AlertCreator implements LifecycleEventObserver {

    /**
     * One instance shows at most one dialog at a time, and it is tied to the lifecycle registered
     * last.
     */
    private static final String TAG = "AlertCreator";
    private AlertDialog alertDialog;
    private AlertModel alertModel;
    private Handler mainHandler;
    private Lifecycle lifecycle;

    /**
     * Constructor to use only when calling {@link AlertCreator#createAndShowAlert(FragmentActivity)}
     * and {@link AlertCreator#createAndShowAlert(Fragment)} in AlertCreator instance
     *
     * @param alertModel the model describing the alert
     */
    public AlertCreator(AlertModel alertModel) {
        this.alertModel = alertModel;
    }

    /**
     * Creates and shows alert using the model of the AlertCreator.
     *
     * @param activity the activity to show the alert.
     */
    public void createAndShowAlert(@NonNull FragmentActivity activity) {
        execute(activity, activity.getLifecycle());
    }

    /**
     * Creates and shows the alert using the fragment context and lifecycle.
     *
     * @param fragment the fragment to show the alert.
     */
    public void createAndShowAlert(@NonNull Fragment fragment) {
        // A fragment that is not attached has no context, so nothing is shown and no lifecycle
        // observer is registered.
        Context context = fragment.getContext();
        if (context != null) {
            execute(context, fragment.getLifecycle());
        } else {
            ArloLog.d(TAG, "Context is null", true);
        }
    }

    /**
     * Creates and shows an alert.
     *
     * @param activity  FragmentActivity
     * @param lifecycle Lifecycle
     */
    public void createAndShowAlert(@NonNull FragmentActivity activity, @NonNull Lifecycle lifecycle) {
        // The caller can pass a lifecycle other than the activity's own, while the activity
        // remains the dialog context.
        execute(activity, lifecycle);
    }

    /**
     * Posts to the main thread the registration of the lifecycle observer and the creation and display of the alert.
     *
     * @param context   Context
     * @param lifecycle lifecycle
     */
    private void execute(@NonNull Context context, @NonNull Lifecycle lifecycle) {
        // Each call creates a new Handler, so eraseDialogIfExist clears only runnables posted
        // through the handler of the most recent call.
        mainHandler = new Handler(Looper.getMainLooper());

        // Registration and dialog building are posted to the main thread, so callers may be on any
        // thread. The model is read when the runnable runs, so changes made before then are
        // included.
        mainHandler.post(() -> {
            this.lifecycle = lifecycle;
            // The observer is registered before the dialog is built, so ON_DESTROY can dismiss it.
            // This also happens when the model turns out to be null.
            this.lifecycle.addObserver(this);
            createAndShow(context);
        });
    }

    /**
     * Create the AlertDialog then showing it
     *
     * @param context - Activity Context
     */
    private void createAndShow(@NonNull Context context) {
        // A null model only logs. The observer added in execute stays registered until ON_DESTROY.
        if (alertModel != null) {
            AlertDialog.Builder alertDialogBuilder =
                    new AlertDialog.Builder(context);

            // Implement customTitle
            if (alertModel.getCustomTitle() != null) {
                // A custom title takes precedence, and the plain title is then ignored.
                TextView titleTextView = new TextView(context);
                ViewKt.setPaddingInDp(titleTextView, 16);
                titleTextView.setText(alertModel.getCustomTitle());
                // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from
                // being scaled a second time.
                titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.arlo_text_size_medium));

                alertDialogBuilder.setCustomTitle(titleTextView)
                        .setMessage(alertModel.getMessage())
                        .setOnDismissListener(alertModel.getOnDismissListener());
            } else {
                alertDialogBuilder.setTitle(alertModel.getTitle())
                        .setMessage(alertModel.getMessage())
                        .setOnDismissListener(alertModel.getOnDismissListener());
            }

            // A button is added only when the model has one. A null listener falls back to
            // cancel(), which dismisses the dialog and so also fires the model's dismiss listener.
            if (alertModel.getPositiveButton() != null) {
                AlertButton positiveButton = alertModel.getPositiveButton();
                String buttonText = positiveButton.getButtonText() != null ? positiveButton.getButtonText() : context.getResources().getString(R.string.activity_ok);
                DialogInterface.OnClickListener onClickListener = positiveButton.getButtonClickListener() != null ? positiveButton.getButtonClickListener() : (dialog, which) -> dialog.cancel();
                alertDialogBuilder.setPositiveButton(buttonText, onClickListener);
            }

            if (alertModel.getNegativeButton() != null) {
                AlertButton negativeButton = alertModel.getNegativeButton();
                String buttonText = negativeButton.getButtonText() != null ? negativeButton.getButtonText() : context.getResources().getString(R.string.activity_cancel);
                DialogInterface.OnClickListener onClickListener = negativeButton.getButtonClickListener() != null ? negativeButton.getButtonClickListener() : (dialog, which) -> dialog.cancel();
                alertDialogBuilder.setNegativeButton(buttonText, onClickListener);
            }

            if (alertModel.getNeutralButton() != null) {
                AlertButton neutralButton = alertModel.getNeutralButton();
                // The neutral button's default label is the same cancel string as the negative
                // button's.
                String buttonText = neutralButton.getButtonText() != null ? neutralButton.getButtonText() : context.getResources().getString(R.string.activity_cancel);
                DialogInterface.OnClickListener onClickListener = neutralButton.getButtonClickListener() != null ? neutralButton.getButtonClickListener() : (dialog, which) -> dialog.cancel();
                alertDialogBuilder.setNeutralButton(buttonText, onClickListener);
            }

            // Any dialog from a previous call is dismissed before the reference is replaced, which
            // fires that dialog's dismiss listener.
            eraseDialogIfExist();
            alertDialog = alertDialogBuilder.create();
            showAlert(context);
        } else {
            ArloLog.d(TAG, "AlertModel is null", true);
        }
    }

    /**
     * Show the Alert dialog. It also applies the Alert style.
     *
     * @param context - Activity context
     */
    private void showAlert(@NonNull Context context) {

        if (alertDialog != null) {
            // A context that is not an Activity skips the finishing check and is always shown. An
            // Activity that is finishing gets no dialog.
            if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {

                // The cancel flags are applied to the built dialog, and both default to true in
                // AlertModel.
                alertDialog.setCancelable(alertModel.isCancelable());
                alertDialog.setCanceledOnTouchOutside(alertModel.isCancelableOnTouchOutside());
                // All styling below must come after show(), because the dialog's content views and
                // buttons are created only when it is first shown.
                alertDialog.show();
                // once the alert dialog is show, we will start to style it
                Resources alertResources = alertDialog.getContext().getResources();

                // applying custom font
                TextView alertMessage = alertDialog.findViewById(android.R.id.message);
                if (alertMessage != null) {
                    alertMessage.setTypeface(AppTypeface.REGULAR);
                }

                // The title and divider are looked up by resource name at runtime. Each view is
                // null-checked because the lookup may find nothing.
                int alertTitleId = alertResources.getIdentifier("android:id/alertTitle", null, null);
                TextView alertTitle = alertDialog.findViewById(alertTitleId);

                if (alertTitle != null) {
                    alertTitle.setTypeface(AppTypeface.REGULAR);
                    alertTitle.setTextColor(AttrUtil.getColorFromAttr(context, android.R.attr.textColorPrimary));
                }

                int dividerId = alertResources.getIdentifier("titleDivider", "id", "android");
                View divider = alertDialog.findViewById(dividerId);
                if (divider != null) {
                    divider.setBackgroundColor(AttrUtil.getColorFromAttr(context, androidx.appcompat.R.attr.colorAccent));
                }

                // Neutral and positive text colours fall back to the theme colorAccent when the
                // model leaves them null.
                Button neutralButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                if (neutralButton != null) {
                    neutralButton.setTypeface(AppTypeface.REGULAR);
                    // Style neutral button of alert dialog
                    neutralButton.setTextColor(alertModel.getNeutralButtonColor() != null ?
                            alertModel.getNeutralButtonColor() :
                            AttrUtil.getColorFromAttr(context, androidx.appcompat.R.attr.colorAccent));

                    // The background is replaced only when the model sets a colour; otherwise the
                    // theme background stays.
                    if (alertModel.getNeutralButtonBackgroundColor() != null) {
                        neutralButton.setBackgroundColor(alertModel.getNeutralButtonBackgroundColor());
                    }
                }

                Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    // The negative text colour falls back to the android colorAccent attribute.
                    negativeButton.setTextColor(alertModel.getNegativeButtonColor() != null ?
                            alertModel.getNegativeButtonColor() :
                            AttrUtil.getColorFromAttr(context, android.R.attr.colorAccent));
                    negativeButton.setTypeface(AppTypeface.REGULAR);

                    if (alertModel.getNegativeButtonBackgroundColor() != null) {
                        negativeButton.setBackgroundColor(alertModel.getNegativeButtonBackgroundColor());
                    }
                }

                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                // check the button is not null to be able to set the color
                if (positiveButton != null) {

                    // Style positive button of alert dialog
                    positiveButton.setTextColor(alertModel.getPositiveButtonColor() != null ?
                            alertModel.getPositiveButtonColor() :
                            AttrUtil.getColorFromAttr(context, androidx.appcompat.R.attr.colorAccent));

                    positiveButton.setTypeface(AppTypeface.REGULAR);

                    if (alertModel.getPositiveButtonBackgroundColor() != null) {
                        positiveButton.setBackgroundColor(alertModel.getPositiveButtonBackgroundColor());
                    }
                }

            }
        }
    }

    /**
     * it make sure all callbacks attached to the mainHandler with the empty token to be removed
     * if the alertDialog object is not null , we will dismiss and set it to null.
     */
    public void eraseDialogIfExist() {
        if (mainHandler != null) {
            // A null token removes every pending runnable of this handler, so a show that was
            // posted but has not yet run is dropped as well.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (alertDialog != null) {
            if (alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            // Dropping the reference keeps the dialog, and the context it holds, from outliving
            // the lifecycle.
            alertDialog = null;
        }
    }

    /**
     * use to erase the AlertDialog when the Destroy method called
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        // Events arrive only after the posted runnable has set lifecycle and registered, so
        // lifecycle is non-null here.
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (source.getLifecycle() == lifecycle) {
                eraseDialogIfExist();
            }
            // Removing the observer stops a destroyed lifecycle from keeping a reference to this
            // creator.
            source.getLifecycle().removeObserver(this);
        }
    }
}
