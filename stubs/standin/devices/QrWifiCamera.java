// Stand-in for a Wi-Fi camera that is set up by the QR code the app shows (the user holds the phone
// in front of the lens): it reads the code's Wi-Fi network name and password, joins the network
// with them and, once it is on the network, announces itself to the cloud, which then lists it
// among the devices to claim. It joins only with the network's own password (the cloud stand-in
// knows the home network of its seed), so a wrong password leaves it offline and unfound.
package standin.devices;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class QrWifiCamera {

    private final String cloudOrigin;
    private final String hardwareId;

    /** A camera with this serial number, which reaches the cloud at this origin once it is online. */
    public QrWifiCamera(String cloudOrigin, String hardwareId) {
        this.cloudOrigin = cloudOrigin;
        this.hardwareId = hardwareId;
    }

    /** The text of the QR code in front of the lens. */
    public static String read(Bitmap code) throws Exception {
        int width = code.getWidth();
        int height = code.getHeight();
        int[] pixels = new int[width * height];
        code.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    /**
     * Reads a Wi-Fi code ("WIFI:S:name;P:password;", with ':' ';' '\' escaped by a '\'), or the
     * code of a camera that also has LTE ("LTE:V:1;S:name;A:token;P:password;", the same fields),
     * joins that network and tells whether the camera came online.
     */
    public boolean look(Bitmap code) throws Exception {
        String text = read(code);
        if (!text.startsWith("WIFI:") && !text.startsWith("LTE:")) {
            return false;
        }
        String ssid = field(text, "S");
        String password = field(text, "P");
        return join(ssid, password == null ? "" : password);
    }

    /** Joins the network; the cloud answers whether the camera is now online. */
    public boolean join(String ssid, String password) throws IOException {
        JSONObject body = new JSONObject();
        try {
            body.put("hardwareId", hardwareId);
            body.put("ssid", ssid);
            body.put("password", password);
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(cloudOrigin + "/hmsweb/standin/setup/online").openConnection();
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
            return new JSONObject(answer).getJSONObject("data").getBoolean("online");
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** The value of one field of the code, unescaped; null when the code has none. */
    private static String field(String text, String name) {
        int i = text.indexOf(':') + 1;
        while (i < text.length()) {
            int colon = text.indexOf(':', i);
            if (colon < 0) {
                return null;
            }
            String key = text.substring(i, colon);
            StringBuilder value = new StringBuilder();
            int j = colon + 1;
            while (j < text.length() && text.charAt(j) != ';') {
                if (text.charAt(j) == '\\' && j + 1 < text.length()) {
                    j++;
                }
                value.append(text.charAt(j++));
            }
            if (key.equals(name)) {
                return value.toString();
            }
            i = j + 1;
        }
        return null;
    }
}
