/*
 * Lets flows and pages drive the setup screen: navigation events, the flow stack and session, and
 * commands to show pages and dialogs, open the browser, or leave. Flows keep a reference and call
 * it, as E911SetupFlow does with onNext and exitFlow.
 */
package com.lansalor.app.setup.flow;

import android.net.Uri;

import com.lansalor.app.setup.SetupPageModel;
import com.lansalor.app.setup.model.SetupSessionModel;
import com.lansalor.devices.utils.alert.AlertModel;

import java.util.Stack;

public interface SetupFlowHandler {
    void onBack();
    void onNext();
    void onSecondaryAction();
    void onTertiaryAction();
    void onTopContentAction();
    void onTipTextAction();
    void onCarouselTipTextAction(int pageNum);
    void onHelp();
    void onHelpForCarouselPage(int pageNum);
    /**
     * The flow on top of the stack is the one whose pages are showing.
     */
    Stack<SetupFlow> getSetupFlows();
    SetupSessionModel getSetupSessionModel();

    void startPage(SetupPageModel model);
    void disableScreenTimeout(boolean shouldDisable);
    void showDialog(AlertModel alertModel);
    void exit();
    /**
     * E911SetupFlow calls this, not exit, once its location is saved.
     */
    void exitFlow();
    void startBrowser(Uri uri);
    void setSuccessfullyCompletedSetup(boolean isSuccessfullyCompletedSetup);
}
