/*
 * Holds the XML id of a top-notification layout in a single public field.
 */
package com.lansalor.app.settings.faces.models;

public class SetupTopNotificationLayout {

    public int topNotificationXmlId;

    public SetupTopNotificationLayout(int topNotificationXmlId) {
        this.topNotificationXmlId = topNotificationXmlId;
    }
}
