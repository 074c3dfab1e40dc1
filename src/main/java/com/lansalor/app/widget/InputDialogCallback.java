/*
 * Receives the key a dialog was opened with and the chosen value.
 */
package com.lansalor.app.widget;

public interface InputDialogCallback {
    void onValueEntered(String key, String value);
}
