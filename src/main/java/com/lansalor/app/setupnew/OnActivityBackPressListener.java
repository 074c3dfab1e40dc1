/*
 * Callback that tells an object the activity's back key was pressed.
 */
package com.lansalor.app.setupnew;

public interface OnActivityBackPressListener
{
    public void onActivityBackPressed();
}
