package com.lansalor.devices.utils.alert;

import android.content.DialogInterface;

/**
 * Related to the <b>Alert Library</b>, this class is used to create a button for the alert model.
 * This class receives the <i><b>buttonText</b></i> of the button and the <b>OnClickListener</b> when the User press it.
 */

public class AlertButton {

    private String buttonText;
    private DialogInterface.OnClickListener buttonClickListener;

    /**
     * Either argument may be null: AlertCreator then shows the OK or Cancel string as the label
     * and uses a listener that cancels the dialog.
     */
    public AlertButton(String buttonText, DialogInterface.OnClickListener buttonClickListener) {
        this.buttonText = buttonText;
        this.buttonClickListener = buttonClickListener;
    }

    /**
     * Get the text <b>button</b> that will appears on the Alert
     */
    public String getButtonText() {
        return buttonText;
    }

    /**
     * Get the <b>ClickListener</b> to handle the button click
     */
    public DialogInterface.OnClickListener getButtonClickListener() {
        return buttonClickListener;
    }

}
