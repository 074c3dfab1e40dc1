package com.lansalor.app.settings.base.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.lansalor.app.settings.base.SettingsRouter;
import com.lansalor.app.settings.base.presenter.SettingsPresenter;
import com.lansalor.devices.utils.alert.AlertModel;
import com.lansalor.base.clean.ui.BaseView;

/**
 * Root View of the Settings feature.
 */
public interface SettingsView extends BaseView {


    /**
     * Setter for bar action button i.e. if it is enabled or not
     */
    void setBarActionEnabled(boolean enable);

    /**
     * Setter for bar title view. <code>title</code> value passed field set to view.
     *
     * @param title the bar title to be set to view
     */
    void setBarTitle(String title);

    /**
     * Setter for bar action button text.
     * <code>title</code> value passed field set to view.
     *
     * @param title the bar action button text to be set to view
     */
    void setBarActionText(String title);

    /**
     * Navigates back from the current view.
     */
    void onBack();

    /**
     * Breadcrumb view that shows the path in hierarchy
     */
    View getBreadcrumbView();

    /**
     * Alert icon view
     */
    ImageView getAlertView();

    /**
     * Navigator used to move between settings screens
     */
    SettingsRouter.Navigator getNavigator();

    /**
     * Display error
     */
    void displayError(String errorMessage);

    /**
     * Display dialog
     */
    void displayDialog(DialogFragment dialogFragment);

    /**
     * Display alert dialog
     */
    void displayAlertDialog(AlertModel arloAlert);

    /**
     * Create a presenter for this view.
     *
     * @param savedInstanceState an optional bundle provided from a view.
     * @return the presenter
     */
    SettingsPresenter createPresenter(Bundle savedInstanceState);

}
