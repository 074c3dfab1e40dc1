/*
 * Base presenter for settings screens that resolves strings, colors and drawables through the
 * application-wide AppSingleton rather than a view context. It offers empty hooks for data model
 * changes, notifications, action and back, and forwards loading and error calls to the bound view.
 */
package com.lansalor.app.settings.base.presenter;

import android.graphics.drawable.Drawable;

import com.lansalor.app.settings.base.view.SettingsView;
import com.lansalor.app.utils.AppSingleton;
import com.lansalor.devices.communication.DeviceNotification;
import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.base.clean.ui.BasePresenter;

public abstract class SettingsPresenter<V extends SettingsView> extends BasePresenter<V> {
    public String getString(int resid) {
        return AppSingleton.getInstance().getString(resid);
    }

    protected String getString(int resid, Object... formatArgs) {
        return AppSingleton.getInstance().getString(resid, formatArgs);
    }

    protected int getColor(int resid) {
        return AppSingleton.getInstance().getResources().getColor(resid);
    }

    protected Drawable getDrawable(int resid) {
        return AppSingleton.getInstance().getResources().getDrawable(resid);
    }

    /**
     * Empty by default; subclasses override whichever of these hooks they need.
     */
    public void onDataModelChange(DataModelEventClass change) {
    }

    public void onNotification(DeviceNotification notification) {

    }

    public void onAction() {
    }

    public void onBack() {
    }

    /**
     * Each view call is skipped when no view is bound, so these may be called after unbind without
     * effect.
     */
    public void startLoading() {
        if(getView() != null) {
            getView().startLoading();
        }
    }

    public void stopLoading() {
        if(getView() != null) {
            getView().stopLoading();
        }
    }

    public void displayError(String errMessage) {
        if(getView() != null) {
            getView().displayError(errMessage);
        }
    }
}
