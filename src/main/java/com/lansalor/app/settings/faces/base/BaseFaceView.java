/*
 * Declares what face settings screens offer: theme colors resolved from attributes, and a brief
 * top notification banner.
 */
package com.lansalor.app.settings.faces.base;

import com.lansalor.app.settings.base.view.SettingsView;

public interface BaseFaceView extends SettingsView {

    int getColorFromAttr(int attr);

    int getColorIdFromAttr(int attr);

    void showTopNotification(int backgroundColorAttribute, String text);
}
