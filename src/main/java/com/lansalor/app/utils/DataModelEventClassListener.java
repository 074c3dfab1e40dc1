/*
 * Callback that receives data-model change events as plain EventObject instances.
 */
package com.lansalor.app.utils;

import java.util.EventObject;

public interface DataModelEventClassListener {
    public void handleDataModelChange(EventObject change);
}
