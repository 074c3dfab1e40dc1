// Stand-in for a battery light that a bridge pairs: its label carries its serial number, its radio
// id and its pairing code as a QR code. Its sync button (a SyncButtonDevice press) makes it blink,
// ready for its bridge, which adds it only with the codes of its label (the cloud stand-in knows
// the light's codes, as the light would tell them over the air).
package standin.devices;

import android.graphics.Bitmap;

import java.io.IOException;

public final class BridgeLight {

    private final String cloudOrigin;
    private final String serialNumber;
    private final String uuid;
    private final String authCode;

    public BridgeLight(String cloudOrigin, String serialNumber, String uuid, String authCode) {
        this.cloudOrigin = cloudOrigin;
        this.serialNumber = serialNumber;
        this.uuid = uuid;
        this.authCode = authCode;
    }

    /** The light's label: version, serial number, radio id, pairing code. */
    public Bitmap label() {
        return QrLabel.of("v=1&SN=" + serialNumber + "&UUID=" + uuid + "&AC=" + authCode);
    }

    /** Presses the sync button: the light blinks, waiting for a bridge to add it. */
    public void pressSync() throws IOException {
        new SyncButtonDevice(cloudOrigin, serialNumber).pressSync();
    }
}
