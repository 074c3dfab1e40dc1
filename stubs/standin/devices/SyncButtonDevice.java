// Stand-in for a battery device that pairs with a base station by its sync button (a wire-free
// camera, a light, a chime): the user presses the button near the base station; a base station that
// listens for that kind of device pairs with it and announces it to the cloud, which then offers it
// to be added. The cloud stand-in knows which base station listens, so a press while none listens
// pairs nothing.
package standin.devices;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class SyncButtonDevice {

    private final String cloudOrigin;
    private final String hardwareId;

    /** A device with this serial number, whose base station reaches the cloud at this origin. */
    public SyncButtonDevice(String cloudOrigin, String hardwareId) {
        this.cloudOrigin = cloudOrigin;
        this.hardwareId = hardwareId;
    }

    /** Presses the sync button; tells whether a base station paired with the device. */
    public boolean pressSync() throws IOException {
        JSONObject body = new JSONObject();
        try {
            body.put("hardwareId", hardwareId);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(cloudOrigin + "/hmsweb/standin/setup/sync").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != 200) {
            return false;
        }
        try (InputStream in = connection.getInputStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            return new JSONObject(answer).getJSONObject("data").getBoolean("paired");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
