/*
 * Callback told whether a cellular connection is currently available.
 */
package com.lansalor.app.utils;

public interface ICellConnectionChangeListener {
    public void onCellConnectionAvailable(boolean isAvailable);
}
