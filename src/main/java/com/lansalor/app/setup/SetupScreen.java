/*
 * Describes one setup screen: the activity classes for next and previous navigation, resource ids
 * for the next button, title and layout, a gravity value and the input fields. Any member may be
 * null.
 */
package com.lansalor.app.setup;

public class SetupScreen {

    public Class next;
    public Integer nextButtonId;
    public Class prev;
    public Integer titleStringId;
    public Integer layoutXmlId;
    public Integer gravity;
    public SetupField[] fields;

    public SetupScreen(Class next, Integer nextButtonId, Class prev, Integer titleStringId, Integer layoutXmlId, Integer gravity, SetupField[] fields) {
        this.next = next;
        this.nextButtonId = nextButtonId;
        this.prev = prev;
        this.titleStringId = titleStringId;
        this.layoutXmlId = layoutXmlId;
        this.gravity = gravity;
        this.fields = fields;
    }
}
