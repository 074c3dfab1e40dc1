// Stand-in for a wire-free video doorbell in setup on a base station: its label carries its radio
// id, its serial number and its model family as a QR code (the values that the app's label reader
// takes, joined by "&"). Its sync button pairs it as a camera with a base station that listens for
// one (a SyncButtonDevice press of its serial number); the ways it can be onboarded the cloud
// stand-in knows by its serial number, as the doorbell's maker registers them.
package standin.devices;

import android.graphics.Bitmap;

public final class WireFreeDoorbell {

    private final String serialNumber;
    private final String uuid;
    private final String modelFamily;

    public WireFreeDoorbell(String serialNumber, String uuid, String modelFamily) {
        this.serialNumber = serialNumber;
        this.uuid = uuid;
        this.modelFamily = modelFamily;
    }

    /** The doorbell's label: radio id, serial number, model family. */
    public Bitmap label() {
        return QrLabel.of(uuid + "&" + serialNumber + "&" + modelFamily);
    }
}
