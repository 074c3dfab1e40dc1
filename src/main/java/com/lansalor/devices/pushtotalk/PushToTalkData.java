/*
 * Parses a push-to-talk session payload into WebRTC ICE servers and a session id. Callers set the
 * offer description later. Each of the two parsing steps has its own try block, so a bad server
 * array does not prevent uSessionId from being read.
 */
package com.lansalor.devices.pushtotalk;

import com.lansalor.logger.ArloLog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.PeerConnection;

public class PushToTalkData {
    public static final String TAG = PushToTalkData.class.getName();
    private ArrayList<PeerConnection.IceServer> listIceServers = new ArrayList<>();
    private String stunUrl;
    private String uSessionId;
    private String offerDescription;

    public PushToTalkData(JSONObject object) {
        parseJSONData(object);
    }

    private void parseJSONData(JSONObject jsonObject) {
        try {
            JSONArray dataArray = jsonObject.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject object = dataArray.getJSONObject(i);
                String url = object.getString("url");
                // Any URL containing "turn" is built with the entry's username and credential.
                // Every other URL is treated as STUN, and stunUrl keeps the last such URL in the
                // array.
                if(url.contains("turn")) {
                    listIceServers.add(new PeerConnection.IceServer(url, object.getString("username"), object.getString("credential")));
                } else {
                    listIceServers.add(new PeerConnection.IceServer(url));
                    stunUrl = url;
                }
            }
        } catch (Exception e) {
            // Servers added before the failing entry stay in the list.
            ArloLog.e(TAG, "Exception when reading data (servers) array: ",e);
        }

        try {
            uSessionId = jsonObject.getString("uSessionId");
        } catch (Exception e) {
            ArloLog.e(TAG, "Exception when reading uSessionId: ",e);
        }
    }

    public String getStunUrl() {
        return stunUrl;
    }

    public String getUSessionId() {
        return uSessionId;
    }

    public ArrayList<PeerConnection.IceServer> getListIceServers() {
        // Returns the internal list itself, so changes made by the caller affect this object.
        return listIceServers;
    }

    public String getOfferDescription() {
        return offerDescription;
    }

    public void setOfferDescription(String offerDescription) {
        this.offerDescription = offerDescription;
    }

    public void setSessionId(String val) {
        uSessionId = val;
    }

}
