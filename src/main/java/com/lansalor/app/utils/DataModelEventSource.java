package com.lansalor.app.utils;

import com.lansalor.devices.utils.DataModelEventClass;
import com.lansalor.devices.utils.DataModelEventClassListener;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Keeps a set of data-model listeners and delivers change events to them. Each fire method builds
 * one event from its arguments and calls every registered listener in turn on the caller's thread,
 * while holding this object's lock. As a result, fires, adds and removes on one instance run one
 * at a time, and a slow listener holds up the others.
 */
public class DataModelEventSource {

    /**
     * Copy-on-write set: a listener is held once however often it is added. Each loop walks a
     * snapshot, so a listener added during a fire gets only later events.
     */
    private final Set<DataModelEventClassListener> listeners = new CopyOnWriteArraySet<DataModelEventClassListener>();

    public synchronized void addEventListener(DataModelEventClassListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeEventListener(DataModelEventClassListener listener) {
        listeners.remove(listener);
    }

    public synchronized void fireEvent(final DataModelEventClass.ChangeType change) {
        DataModelEventClass dmec =  new DataModelEventClass(change);
        for (DataModelEventClassListener listener : listeners) {
            listener.handleDataModelChange(dmec);
        }
    }

    public synchronized void fireEvent(final DataModelEventClass.ChangeType change, final String bsID) {
        DataModelEventClass dmec =  new DataModelEventClass(change, bsID);
        for (DataModelEventClassListener listener : listeners) {
            listener.handleDataModelChange(dmec);
        }
    }

    public synchronized void fireLocationEvent(final DataModelEventClass.ChangeType change, final String locationId) {
        // Location-only events pass an empty base-station ID.
        DataModelEventClass dmec =  new DataModelEventClass(change, "", locationId);
        for (DataModelEventClassListener listener : listeners) {
            listener.handleDataModelChange(dmec);
        }
    }

    public synchronized void fireLocationEvent(final DataModelEventClass.ChangeType change, final String bsID, final String locationId) {
        DataModelEventClass dmec =  new DataModelEventClass(change, bsID, locationId);
        for (DataModelEventClassListener listener : listeners) {
            listener.handleDataModelChange(dmec);
        }
    }

}
