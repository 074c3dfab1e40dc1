/*
 * Extends the verified text field so that its validity result also enables or disables the
 * positive button of an attached AlertDialog and recolours it.
 */
package com.lansalor.app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.lansalor.app.setup.widget.EditTextVerified;
import com.lansalor.ui.utils.AttrUtil;

import ir.mahdi.mzip.R;

public class AlertDialogEditTextVerified extends EditTextVerified {

    AlertDialog dialog = null;
    public AlertDialogEditTextVerified(Context context) {
        super(context);
    }

    public AlertDialogEditTextVerified(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlertDialogEditTextVerified(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setWidgetColors(Boolean isGood) {
        super.setWidgetColors(isGood);
        // Nothing beyond the base colouring happens until a dialog is set and its positive button
        // exists, which for an AlertDialog is only once it has been created.
        if ((null == dialog) || (null == dialog.getButton(DialogInterface.BUTTON_POSITIVE))) {
            return;
        }
        // The button is enabled only when the input is valid and text is present; the accent
        // colour marks it enabled and the secondary text colour disabled.
        boolean isValid = isGood && (getText() != null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(isValid);
        if (isValid) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AttrUtil.getColorFromAttr(getContext(), R.attr.colorAccent));
        } else {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(AttrUtil.getColorFromAttr(getContext(), android.R.attr.textColorSecondary));
        }
    }
}
