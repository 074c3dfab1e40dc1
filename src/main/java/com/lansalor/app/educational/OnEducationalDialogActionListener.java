/*
 * Callbacks for an educational dialog's skip, ok and cancel actions; ok also passes a checked
 * flag.
 */
package com.lansalor.app.educational;

public interface OnEducationalDialogActionListener
{
    void        onActionSkip();
    void        onActionOk(boolean checked);
    void        onActionCancel();

}
