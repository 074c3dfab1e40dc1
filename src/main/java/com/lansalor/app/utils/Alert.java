/*
 * Builds and shows styled alert dialogs from a type, optional button labels, colors and listeners.
 * The two-argument show reports WARNING, ERROR and FAILURE messages instead of showing them.
 * Setters fill instance fields. Each show overload builds an AlertDialog.Builder on the caller's
 * thread and hands it to showOnUI, which creates, styles and shows the dialog later on the main
 * thread. Default button labels come from a static map shared by every instance and filled once,
 * from the first context that triggers init. The posted task reads the fields when it runs, so
 * setters called right after show can still affect that dialog.
 */
package com.lansalor.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lansalor.app.R;
import com.lansalor.logger.ArloLog;
import com.lansalor.ui.utils.AppTypeface;
import com.lansalor.ui.utils.AttrUtil;

import java.util.HashMap;

public class Alert {

    private static final String TAG_LOG = Alert.class.getName();
    /**
     * Used for the builder, resources and theme colors; the dialog is shown only when this is an
     * Activity.
     */
    private Context context = null;
    private ALERT_TYPE type;
    private String positiveButtonText;
    private String neutralButtonText;
    private String negativeButtonText;
    private boolean isCancelable;
    private boolean isCancelableOnTouchOutside;
    /**
     * Null means the theme's accent color is used, as for the positive color below.
     */
    private Integer neutralButtonColor;
    private Integer positiveButtonColor;

    /**
     * These are set on the dialog's button views after show. They take the place of the builder's
     * click handling for that button, including its automatic dismiss.
     */
    private View.OnClickListener customOnNeutralClickListener = null;
    private View.OnClickListener customOnPositiveClickListener = null;
    private DialogInterface.OnKeyListener customOnKeyListener = null;
    private DialogInterface.OnDismissListener customOnDismissListener = null;
    private DialogInterface.OnCancelListener customOnCancelListener = null;

    /**
     * Static and filled only while null, so the labels come from whichever context first ran init
     * and stay fixed for all later instances.
     */
    private static HashMap<ALERT_TYPE, String> mapButtonText = null;

    /**
     * Both cancel flags start true, so a dialog can be dismissed by back or an outside touch
     * unless a setter turns this off.
     */
    public Alert(Context context, ALERT_TYPE type) {
        isCancelable = true;
        isCancelableOnTouchOutside = true;
        this.type = type;

        this.context = context;
        // Reported types return before the null check and before init, so they accept a null
        // context and leave the label map untouched; every other type needs a non-null context.
        if ((type == ALERT_TYPE.WARNING) || (type == ALERT_TYPE.ERROR) || (type == ALERT_TYPE.FAILURE)) {
            return;
        }

        if (context == null) {
            throw new NullPointerException("Context can't be null for Alarm");
        }

        if (mapButtonText == null) {
            init();
        }
    }

    /**
     * INFO, WARNING and CONFIRM get one label string, ERROR and FAILURE another; the strings are
     * read from this instance's context.
     */
    private void init() {
        mapButtonText = new HashMap<>(ALERT_TYPE.values().length);
        mapButtonText.put(ALERT_TYPE.INFO, context.getResources().getString(R.string.activity_ok_got_it));
        mapButtonText.put(ALERT_TYPE.WARNING, context.getResources().getString(R.string.activity_ok_got_it));
        mapButtonText.put(ALERT_TYPE.ERROR, context.getResources().getString(R.string.alarm_failure));
        mapButtonText.put(ALERT_TYPE.FAILURE, context.getResources().getString(R.string.alarm_failure));
        mapButtonText.put(ALERT_TYPE.CONFIRM, context.getResources().getString(R.string.activity_ok_got_it));
    }

    /**
     * Reported types call toString on both title and message, so both must be non-null for them.
     * Other types get a single button whose default action only cancels.
     */
    public void show(CharSequence title, final CharSequence message) {

        if ((type == ALERT_TYPE.WARNING) || (type == ALERT_TYPE.ERROR) || (type == ALERT_TYPE.FAILURE)) {
            // These types are reported instead of shown as a dialog
            VuezoneModel.reportUIError(title.toString(), message.toString());
            return;
        }

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(message)
            .setPositiveButton((positiveButtonText == null) ? mapButtonText.get(type) : positiveButtonText, (dialog, id) -> dialog.cancel());

        showOnUI(alertDialogBuilder, message);
    }

    /**
     * Two-button form: no type is reported here, so every type builds a dialog, and the map is
     * filled on demand. A null listener falls back to a plain cancel. The negative button is added
     * only for CONFIRM, labelled with the cancel string unless negativeButtonText is set.
     */
    public void show(CharSequence title, final CharSequence message, final DialogInterface.OnClickListener positiveClickListener,
                     final DialogInterface.OnClickListener negativeClickListener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        if (title != null) {
            alertDialogBuilder.setTitle(title);
        }
        alertDialogBuilder.setMessage(message);
        if (mapButtonText == null) {
            init();
        }
        alertDialogBuilder.setPositiveButton((positiveButtonText == null) ? mapButtonText.get(type) : positiveButtonText,
            (positiveClickListener == null) ? ((dialog, id) -> dialog.cancel()) : positiveClickListener);

        if (type == ALERT_TYPE.CONFIRM) {
            alertDialogBuilder
                .setNegativeButton((negativeButtonText == null) ? context.getResources().getString(R.string.button_cancel) : negativeButtonText,
                    (negativeClickListener == null) ? ((dialog, id) -> dialog.cancel()) : negativeClickListener);
        }

        showOnUI(alertDialogBuilder, message);
    }

    /**
     * Three-button form: the neutral button takes the map's default label, while the positive
     * label is positiveButtonText exactly as set, with no map fallback. Null listeners fall back
     * to a plain cancel.
     */
    public void show(CharSequence title, final CharSequence message, final DialogInterface.OnClickListener neutralClickListener,
                     final DialogInterface.OnClickListener positiveClickListener, final DialogInterface.OnClickListener negativeClickListener) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        if (title != null) {
            alertDialogBuilder.setTitle(title);
        }
        alertDialogBuilder.setMessage(message);

        if (mapButtonText == null) {
            init();
        }
        alertDialogBuilder
            .setNeutralButton((neutralButtonText == null) ? mapButtonText.get(type) : neutralButtonText,
                (neutralClickListener == null) ? new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                } : neutralClickListener);

        alertDialogBuilder.setPositiveButton(positiveButtonText, (positiveClickListener == null) ? new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        } : positiveClickListener);

        // As in the two-button form, only CONFIRM gets a negative button.
        if (type == ALERT_TYPE.CONFIRM) {
            alertDialogBuilder
                .setNegativeButton((negativeButtonText == null) ? context.getResources().getString(R.string.button_cancel) : negativeButtonText,
                    (negativeClickListener == null) ? new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    } : negativeClickListener);
        }

        showOnUI(alertDialogBuilder, message);
    }

    /**
     * Posts all dialog work to the main looper, so a caller on any thread returns before the
     * dialog exists, and any exception inside is handled there rather than thrown to the caller.
     */
    private void showOnUI(final AlertDialog.Builder alertDialogBuilder, final CharSequence message) {

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(() -> {

            // Only an Activity context is used to show the dialog; any other context, or null,
            // just logs the message as a warning.
            if ((context != null) && (context instanceof Activity)) {
                ArloLog.d(TAG_LOG, "Alert Message: " + message);
                try {
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();

                    // The cancel flags and the dismiss and cancel listeners go on before show; the
                    // key listener is attached right after it.
                    alertDialog.setCancelable(isCancelable);
                    alertDialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside);

                    if (customOnDismissListener != null) {
                        alertDialog.setOnDismissListener(customOnDismissListener);
                    }

                    if (customOnCancelListener != null) {
                        alertDialog.setOnCancelListener(customOnCancelListener);
                    }

                    // show it
                    alertDialog.show();

                    if (customOnKeyListener != null) {
                        alertDialog.setOnKeyListener(customOnKeyListener);
                    }

                    // Styling runs after show because the message, title and button views are
                    // looked up in the shown dialog's layout. Each lookup is null-checked, so a
                    // layout without that view is simply skipped.
                    TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                    if (messageText != null) {
                        messageText.setTypeface(AppTypeface.REGULAR);
                    }

                    // The title and divider are found by framework id names resolved at run time,
                    // not by compiled constants.
                    TextView titleText = (TextView) alertDialog
                        .findViewById(alertDialog.getContext().getResources().getIdentifier("android:id/alertTitle", null, null));
                    if (titleText != null) {
                        titleText.setTypeface(AppTypeface.REGULAR);
                        titleText.setTextColor(AttrUtil.getColorFromAttr(context, R.attr.colorAccent));
                    }

                    View titleDivider = alertDialog.findViewById(alertDialog.getContext().getResources().getIdentifier("titleDivider", "id", "android"));
                    if (titleDivider != null) {
                        titleDivider.setBackgroundColor(AttrUtil.getColorFromAttr(context, R.attr.colorAccent));
                    }

                    Button neutralButton = alertDialog.getButton(Dialog.BUTTON_NEUTRAL);
                    if (neutralButton != null) {
                        neutralButton.setTypeface(AppTypeface.REGULAR);
                        // An explicit neutral color wins; otherwise the theme accent is used.
                        neutralButton
                            .setTextColor((neutralButtonColor != null) ? neutralButtonColor : AttrUtil.getColorFromAttr(context, R.attr.colorAccent));

                        if (customOnNeutralClickListener != null) {
                            // Replacing the button's view listener means the builder's neutral
                            // listener no longer runs, and the click does not dismiss the dialog
                            // unless this listener does it.
                            alertDialog.getButton(Dialog.BUTTON_NEUTRAL).setOnClickListener(customOnNeutralClickListener);
                        }
                    }

                    // The negative button gets only the typeface and keeps its default text color.
                    Button cancelButton = alertDialog.getButton(Dialog.BUTTON_NEGATIVE);
                    if (cancelButton != null) {
                        cancelButton.setTypeface(AppTypeface.REGULAR);
                    }

                    Button okButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
                    if (okButton != null) {
                        okButton.setTextColor((positiveButtonColor != null) ? positiveButtonColor : AttrUtil.getColorFromAttr(context, R.attr.colorAccent));
                        okButton.setTypeface(AppTypeface.REGULAR);

                        if (customOnPositiveClickListener != null) {
                            alertDialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(customOnPositiveClickListener);
                        }
                    }
                } catch (Throwable e) {
                    // Any failure while creating, showing or styling is logged and goes no further
                    // than this posted task.
                    ArloLog.e(TAG_LOG, "Alert Message Exception :", e);
                }
            } else {
                ArloLog.w(TAG_LOG, "!!!!!!!!Alert Msg:" + message);
            }
        });
    }

    public String getNeutralButtonText() {
        return neutralButtonText;
    }

    public void setNeutralButtonText(String neutralButtonText) {
        this.neutralButtonText = neutralButtonText;
    }

    public String getNegativeButtonText() {
        return negativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    public void setCancelable(boolean cancelable) {
        isCancelable = cancelable;
    }

    public View.OnClickListener getCustomOnNeutralClickListener() {
        return customOnNeutralClickListener;
    }

    public void setCustomOnNeutralClickListener(View.OnClickListener customOnNeutralClickListener) {
        this.customOnNeutralClickListener = customOnNeutralClickListener;
    }

    public void setCustomOnPositiveClickListener(View.OnClickListener customOnPositiveClickListener) {
        this.customOnPositiveClickListener = customOnPositiveClickListener;
    }

    public boolean isCancelableOnTouchOutside() {
        return isCancelableOnTouchOutside;
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        isCancelableOnTouchOutside = cancelable;
    }

    public void setCustomOnKeyListener(DialogInterface.OnKeyListener customOnKeyListener) {
        this.customOnKeyListener = customOnKeyListener;
    }

    /**
     * Overrides the map label in the one- and two-listener shows; in the three-listener show it is
     * the only source of the positive label.
     */
    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public DialogInterface.OnDismissListener getCustomOnDismissListener() {
        return customOnDismissListener;
    }

    public void setCustomOnDismissListener(DialogInterface.OnDismissListener customOnDismissListener) {
        this.customOnDismissListener = customOnDismissListener;
    }

    /**
     * Passing null goes back to the theme accent color.
     */
    public void setNeutralButtonColor(Integer neutralButtonColor) {
        this.neutralButtonColor = neutralButtonColor;
    }

    public void setPositiveButtonColor(Integer positiveButtonColor) {
        this.positiveButtonColor = positiveButtonColor;
    }

    public void setCustomOnCancelListener(DialogInterface.OnCancelListener customOnCancelListener) {
        this.customOnCancelListener = customOnCancelListener;
    }

    /**
     * WARNING, ERROR and FAILURE skip the constructor's context check and are reported by the
     * two-argument show. CONFIRM is the only type that gets a negative button.
     */
    public enum ALERT_TYPE {
        INFO, WARNING, ERROR, FAILURE, CONFIRM
    }
}
