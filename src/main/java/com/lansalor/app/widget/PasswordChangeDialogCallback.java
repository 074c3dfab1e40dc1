package com.lansalor.app.widget;

public interface PasswordChangeDialogCallback {
    void onPasswordChange(String current, String newPassword);
}
