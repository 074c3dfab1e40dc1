/*
 * Declares the view contract for a device capabilities settings screen, which also takes on list,
 * authentication, help-article and action-processing roles from its parent interfaces. A presenter
 * registers click listeners for the LTE connection, activation, activity zones and local storage
 * buttons. It then pushes into the view a status string, informational items, button models and
 * non-critical message scenarios. The view also acts as a factory for row views and item creators
 * built from power, network, device and module state. ButtonModel carries a label, an enabled flag
 * and a click action for each button the view renders.
 */
package com.lansalor.app.settings.device.view;

import android.content.DialogInterface;
import android.view.View;

import com.lansalor.app.settings.base.view.AuthenticationCallerView;
import com.lansalor.app.settings.base.view.SettingsListView;
import com.lansalor.app.settings.connectedto.SettingsCameraConnectedToItemCreator;
import com.lansalor.app.settings.device.itemcreator.SettingsDeviceItemCreator;
import com.lansalor.app.settings.device.itemcreator.SettingsDeviceModuleItemCreator;
import com.lansalor.app.settings.device.router.SettingsDeviceModuleRouter;
import com.lansalor.app.settings.device.view.noncriticalmessage.model.NonCriticalMessageScenarioModel;
import com.lansalor.devices.ArloSmartDevice;
import com.lansalor.devices.module.BaseArloDeviceModule;
import com.lansalor.devices.state.NetworkState;
import com.lansalor.devices.state.PowerState;
import com.lansalor.ui.entryadapter.Item;

import java.util.List;

public interface SettingsDeviceCapabilitiesView
        extends SettingsListView, AuthenticationCallerView, KbArticleDisplayer, ActionProcessor {


    /**
     * Single-method callback for the LTE connect button, registered through
     * setOnConnectLteButtonClickListener.
     */
    interface OnConnectLteButtonClickListener {
        void onConnectLteButtonClick();
    }

    interface OnActivateButtonClickListener {
        void onActivateButtonClick();
    }

    interface OnOpenActivityZonesSettingsClickListener {
        void onOpenActivityZonesSettingsButtonClick();
    }

    interface OnOpenLocalStorageSettingsClickListener {
        void onOpenLocalStorageSettingsButtonClick();
    }

    void setOnActivateButtonClickListener(OnActivateButtonClickListener onActivateButtonClickListener);

    void setOnConnectLteButtonClickListener(OnConnectLteButtonClickListener onConnectLteButtonClickListener);

    /**
     * Expects an OnOpenActivityZonesSettingsClickListener, so it pairs with the activity zones
     * button rather than with OnActivateButtonClickListener.
     */
    void setOnActivateButtonOpenActivityZonesSettingsClickListener(OnOpenActivityZonesSettingsClickListener onOpenActivityZonesSettingsClickListener);
    void setOnActivateButtonOpenLocalStorage(OnOpenLocalStorageSettingsClickListener onOpenLocalStorageSettingsClickListener);

    void setStatus(String status);
    void setInformationalItems(List<Item> items);
    void setButtons(List<ButtonModel> buttons);
    /**
     * Builds a row view from the given power state; the network and device card methods below do
     * the same for their own inputs.
     */
    View createViewForBatteryItem(PowerState powerState);
    View createViewForNetworkItem(NetworkState networkState);
    View createViewForDeviceCardItem(ArloSmartDevice device, String title);
    SettingsDeviceModuleItemCreator createItemCreatorForModule(BaseArloDeviceModule module, SettingsDeviceModuleRouter router);
    SettingsDeviceItemCreator createItemCreatorForDevice(ArloSmartDevice baseStation);
    void setNonCriticalMessageScenarioModels(List<NonCriticalMessageScenarioModel> nonCriticalMessageScenarioModels);
    SettingsCameraConnectedToItemCreator createSettingsCameraConnectedToItemCreator();
    void setDeviceOnVisibility(boolean show);
    /**
     * The supplied listener is handed to the confirmation dialog, so the caller's event fires only
     * through that dialog's button click.
     */
    void showSensorChangeSetupConfirmation(DialogInterface.OnClickListener fireEvent);

    /**
     * Describes one button as its text, an enabled flag and the action to run; the fields are set
     * only in the constructor and have no setters.
     */
    class ButtonModel {
        private boolean isEnabled;
        private String text;
        private Runnable onClickListener;

        public ButtonModel(String text, boolean isEnabled, Runnable onClickListener) {
            this.text = text;
            this.isEnabled = isEnabled;
            this.onClickListener = onClickListener;
        }

        public String getText() {
            return text;
        }

        public boolean isEnabled() {
            return isEnabled;
        }

        /**
         * Runs the stored action directly without checking isEnabled, and a null action given to
         * the constructor throws here.
         */
        public void onClick() {
            onClickListener.run();
        }

        /**
         * Leaves out the click action, so two models with the same text and flag print the same.
         */
        @Override
        public String toString() {
            return "ButtonModel{" +
                    "text='" + text + '\'' +
                    ", isEnabled=" + isEnabled +
                    '}';
        }
    }
}
