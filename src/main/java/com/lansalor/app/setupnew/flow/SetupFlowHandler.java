/*
 * Navigation and host operations that a SetupFlow calls: moving back and forward, running page
 * actions, starting pages or flows by product type, showing dialogs, keeping the screen on,
 * opening a browser and exiting. getSetupFlows exposes a stack of flows.
 */
package com.lansalor.app.setupnew.flow;

import android.net.Uri;

import com.lansalor.app.setupnew.SetupPageModel;
import com.lansalor.app.setupnew.enums.ProductType;
import com.lansalor.app.setupnew.models.SetupSessionModel;
import com.lansalor.devices.utils.alert.AlertModel;

import java.util.Stack;

public interface SetupFlowHandler {
    void onBack();
    void onNext();
    void onSecondaryAction();
    void onTipTextAction();
    void onTertiaryAction();
    void onHelp();
    Stack<SetupFlow> getSetupFlows();
    SetupSessionModel getSetupSessionModel();

    void startPage(SetupPageModel model);
    void startFlow(ProductType productType);
    void startNewFlow(ProductType productType);
    void disableScreenTimeout(boolean shouldDisable);
    void showDialog(AlertModel alertModel);
    void exit();
    void exitFlow();
    void startBrowser(Uri uri);
}
