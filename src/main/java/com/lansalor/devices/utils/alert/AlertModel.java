package com.lansalor.devices.utils.alert;

import android.content.DialogInterface;

/**
 * Related to the <b>Alert Library</b>, this class is the model to be used to create the alert.
 * In order to <b>style</b> the <b>Alert Button Text</b> the following rules
 * are applied:
 * 1- If the button text color is not set, its color is set to the Application Style Accent Color
 * 2- if the button has text color, then always it will have the color set.
 */

public class AlertModel {
    /**
     * The title is shown only when customTitle is null.
     */
    private String title;
    /**
     * When this is non-null, it replaces the title and is shown in a padded TextView that uses the
     * medium text size.
     */
    private String customTitle;
    private String message;
    /**
     * A null text colour means the theme colorAccent is used. A value is a colour int that is
     * passed directly to setTextColor.
     */
    private Integer neutralButtonColor;
    private Integer positiveButtonColor;
    private Integer negativeButtonColor;
    /**
     * A null button is left off the dialog. A button whose text or listener is null gets a default
     * label or a cancelling listener.
     */
    private AlertButton positiveButton;
    private AlertButton negativeButton;
    private AlertButton neutralButton;
    /**
     * Both flags default to true, so back press and outside touch close the alert unless turned
     * off.
     */
    private boolean isCancelable=true;
    private boolean isCancelableOnTouchOutside = true;
    /**
     * This is called on every dismissal, including a default cancel button and eraseDialogIfExist
     * replacing or clearing the dialog.
     */
    private DialogInterface.OnDismissListener onDismissListener;
    private Integer titleColor;
    /**
     * A null background colour keeps the theme background of that button.
     */
    private Integer neutralButtonBackgroundColor;
    private Integer negativeButtonBackgroundColor;
    private Integer positiveButtonBackgroundColor;

    /**
     * Getter from the <i><b>title</b></i> of the alert
     *
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Setter from the <i><b>title</b></i> of the alert
     *
     * @param title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getCustomTitle() {
        return customTitle;
    }

    public void setCustomTitle(String customTitle) {
        this.customTitle = customTitle;
    }

    /**
     * Getter from the <i><b>message</b></i> of the alert
     *
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * Setter from the <i><b>message</b></i> of the alert
     *
     * @param message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Getter from the <i><b>neutralButtonColor</b></i> of the alert
     *
     * @return neutralButtonColor
     */
    public Integer getNeutralButtonColor() {
        return neutralButtonColor;
    }

    /**
     * Setter from the <i><b>neutralButtonColor</b></i> of the alert
     *
     * @param neutralButtonColor
     */
    public void setNeutralButtonColor(Integer neutralButtonColor) {
        this.neutralButtonColor = neutralButtonColor;
    }

    /**
     * Getter from the <i><b>positiveButtonColor</b></i> of the alert
     *
     * @return positiveButtonColor
     */
    public Integer getPositiveButtonColor() {
        return positiveButtonColor;
    }

    /**
     * Setter from the <i><b>positiveButtonColor</b></i> of the alert
     *
     * @param positiveButtonColor
     */
    public void setPositiveButtonColor(Integer positiveButtonColor) {
        this.positiveButtonColor = positiveButtonColor;
    }

    public Integer getNegativeButtonColor() {
        return negativeButtonColor;
    }

    public void setNegativeButtonColor(Integer negativeButtonColor) {
        this.negativeButtonColor = negativeButtonColor;
    }

    /**
     * Getter from the <i><b>isCancelable</b></i> of the alert
     *
     * @return isCancelable
     */
    public boolean isCancelable() {
        return isCancelable;
    }

    /**
     * Setter from the <i><b>isCancelable</b></i> of the alert
     *
     * @param cancelable
     */
    public void setCancelable(boolean cancelable) {
        // This is read only when the dialog is shown. Changing it afterwards does not affect a
        // dialog that is already visible.
        isCancelable = cancelable;
    }

    /**
     * Getter from the <i><b>isCancelableOnTouchOutside</b></i> of the alert
     *
     * @return isCancelableOnTouchOutside
     */
    public boolean isCancelableOnTouchOutside() {
        return isCancelableOnTouchOutside;
    }

    /**
     * Setter from the <i><b>isCancelableOnTouchOutside</b></i> of the alert
     *
     * @param cancelableOnTouchOutside
     */
    public void setCancelableOnTouchOutside(boolean cancelableOnTouchOutside) {
        isCancelableOnTouchOutside = cancelableOnTouchOutside;
    }

    /**
     * Getter from the <i><b>Positive AlertButton</b></i> of the alert
     *
     * @return AlertButton
     */
    public AlertButton getPositiveButton() {
        return positiveButton;
    }

    /**
     * Setter from the <i><b>Positive AlertButton</b></i> of the alert
     *
     * @param positiveButton
     */
    public void setPositiveButton(AlertButton positiveButton) {
        this.positiveButton = positiveButton;
    }

    /**
     * Getter from the <i><b>Negative AlertButton</b></i> of the alert
     *
     * @return AlertButton
     */
    public AlertButton getNegativeButton() {
        return negativeButton;
    }

    /**
     * Setter from the <i><b>Negative AlertButton</b></i> of the alert
     *
     * @param negativeButton
     */
    public void setNegativeButton(AlertButton negativeButton) {
        this.negativeButton = negativeButton;
    }

    /**
     * Getter from the <i><b>Neutral AlertButton</b></i> of the alert
     *
     * @return AlertButton
     */
    public AlertButton getNeutralButton() {
        return neutralButton;
    }

    /**
     * Setter from the <i><b>Neutral AlertButton</b></i> of the alert
     *
     * @param neutralButton
     */
    public void setNeutralButton(AlertButton neutralButton) {
        this.neutralButton = neutralButton;
    }

    /**
     * Getter from the <i><b>OnDismissListener</b></i> of the alert
     *
     * @return OnDismissListener
     */
    public DialogInterface.OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    /**
     * Setter from the <i><b>OnDismissListener</b></i> of the alert
     *
     * @param onDismissListener
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public Integer getNeutralButtonBackgroundColor() {
        return neutralButtonBackgroundColor;
    }

    public void setNeutralButtonBackgroundColor(Integer neutralButtonBackgroundColor) {
        this.neutralButtonBackgroundColor = neutralButtonBackgroundColor;
    }

    public Integer getNegativeButtonBackgroundColor() {
        return negativeButtonBackgroundColor;
    }

    public void setNegativeButtonBackgroundColor(Integer negativeButtonBackgroundColor) {
        this.negativeButtonBackgroundColor = negativeButtonBackgroundColor;
    }

    public Integer getPositiveButtonBackgroundColor() {
        return positiveButtonBackgroundColor;
    }

    public void setPositiveButtonBackgroundColor(Integer positiveButtonBackgroundColor) {
        this.positiveButtonBackgroundColor = positiveButtonBackgroundColor;
    }
}
