/*
 * Holds a button label and its click listener. AlertCreator substitutes a default label or a
 * cancelling listener when either is null.
 */
package com.lansalor.app.utils.alert;

import android.content.DialogInterface;

public class AlertButton {

    private String buttonText;
    private DialogInterface.OnClickListener buttonClickListener;

    public AlertButton(String buttonText, DialogInterface.OnClickListener buttonClickListener) {
        this.buttonText = buttonText;
        this.buttonClickListener = buttonClickListener;
    }

    public String getButtonText() {
        return buttonText;
    }

    public DialogInterface.OnClickListener getButtonClickListener() {
        return buttonClickListener;
    }
}
