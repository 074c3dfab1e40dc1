/*
 * Bluetooth prompt screen: next switches on the device's default adapter when one exists, then
 * runs the normal next action without waiting for the radio to finish enabling.
 */
package com.lansalor.app.setupnew.fragments;

import android.bluetooth.BluetoothAdapter;
import android.os.Bundle;
import android.view.View;

public class SetupBluetoothFragment extends SetupInformationalFragment implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNextClick() {

        // Enable bluetooth
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if ( bluetoothAdapter != null ) {

            bluetoothAdapter.enable();
        }

        super.onNextClick();
    }
}
