/*
 * Builds one server-sent event from successive text lines, keeping its event name and JSON
 * payload. Callers feed lines to parse until it returns true. The event counts as complete once
 * two empty lines have been seen, after which any further parse call throws.
 */
package com.lansalor.app.communication;

import com.lansalor.devices.utils.NetgearException;

import org.json.JSONArray;
import org.json.JSONObject;

//Server sent event
public class SseEvent {
    public static final String RABBIT_MQ = "rabbitmq";
    /**
     * Counts every empty line seen, consecutive or not; two of them complete the event, so one
     * instance holds a single event.
     */
    private int count = 0;
    private String event;
    private JSONObject data;
    /**
     * Each data line fills dataArray, but data is set only for object or plain-text values.
     */
    private JSONArray dataArray;

    public String getEvent() {
        return event;
    }

    public JSONObject getData() {
        return data;
    }

    public JSONArray getDataArray() {
        return dataArray;
    }

    public boolean parse(String l) throws NetgearException {
        if (isComplete()) {
            throw new NetgearException("Event already complete");
        }
        if (l.isEmpty()) {
            count++;

            return isComplete();
        } else {
            // Splits at the first colon, so "data: {"a":1}" gives tag "data" and value {"a":1};
            // any tag other than event or data is ignored.
            int pos = l.indexOf(':');
            if (pos < 0) {
                throw new NetgearException("Wrong sse message:" + l);
            } else {
                String tag = l.substring(0, pos).trim();
                String val = l.substring(pos +1).trim();
                if (tag.equals("event")) {
                    event = val;
                } else if (tag.equals("data")) {
                    try {
                        if (val.startsWith("[")) {
                            dataArray = new JSONArray(val);
                        } else if (val.startsWith("{")) {
                            dataArray = new JSONArray();
                            data  = new JSONObject(val);
                            dataArray.put(data);
                        } else {  //TODO- do we need to support it
                            // Plain text is wrapped as an object under the "rabbitmq" key, so it
                            // sits in the array like JSON payloads.
                            dataArray = new JSONArray();
                            data = new JSONObject();
                            data.put(RABBIT_MQ, val);
                            dataArray.put(data);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                        throw new NetgearException("Wrong JSON entry:" + val);
                    }
                }
            }
        }

        // A non-empty line never completes the event.
        return false;
    }

    public boolean isComplete() {
        return count >= 2;
    }

    @Override
    public String toString() {
        try {
            return "event:" + event + "\r\n" + (dataArray != null ? dataArray.toString(2) : "");
        } catch (Throwable e) {
            e.printStackTrace();
            return "Wrong SSE";
        }
    }
}
