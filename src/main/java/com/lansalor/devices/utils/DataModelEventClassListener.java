package com.lansalor.devices.utils;

import java.util.EventObject;

/**
 * Interface DataModelEventListener.
 */
public interface DataModelEventClassListener{
    /** 
     * Called when the data model changes.
     * @param e the change event
     */
    public void handleDataModelChange(EventObject e);

}
