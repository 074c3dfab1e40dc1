/*
 * Callback for a tap on an educational layer item, flagging whether an anchor device list item was
 * tapped.
 */
package com.lansalor.app.educational;

public interface IEducationalLayerClickListener
{
    void onEducationalLayerClickListener(EducationalLayerItem item, boolean isAnchorDeviceListItem);
}
