/*
 * Holds everything needed to issue one HTTP request: method, endpoint fragment, extra path
 * segments, a JSON object or array body, an auth token or token flag, a cloud id, query
 * parameters, headers and a sequence id. The constructors differ only in which of these they set.
 * Each one joins its segments through setFragmentPath and takes the next id from a static counter.
 * getFullFragmentPath combines the fragment with those segments into the request path,
 * special-casing fragments whose path differs from their enum name.
 */
package com.lansalor.devices.communication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class VuezoneHttpRequest {
    /**
     * Static counter shared by every instance; the first request created gets id 1.
     */
    private static int msg_id=0;
    private REQUEST request;
    private FRAGMENT fragment;
    private JSONObject json;
    private JSONArray jsonArray = null;
    private String token, xcloudId;
    private String registrationToken;
    private String fullPath;
    private int id;
    private Map<String, String> mapParameters;
    private Map<String, String> mapHeaders;
    /**
     * Defaults to true; only the three constructors taking a boolean flag change it.
     */
    private boolean useToken = true;
    /**
     * Package-private and 0 until setErrorID is called.
     */
    int errorID=0;
    private String body;
    private String url;

    /**
     * Only this constructor and the authToken array constructor set token; useToken stays true.
     */
    public VuezoneHttpRequest(REQUEST type, FRAGMENT fragment, JSONObject obj, String authToken, String... path){
        this.request = type;
        this.fragment = fragment;
        this.json = obj;
        this.token = authToken;
        setFragmentPath(path);
        this.id = ++msg_id;
    }

    /**
     * Constructor with an explicit token flag and cloud id
     * @param type
     * @param fragment
     * @param obj
     * @param useToken
     * @param xcloudId
     * @param path
     */
    public VuezoneHttpRequest(REQUEST type, FRAGMENT fragment, JSONObject obj,
                              boolean useToken, String xcloudId, String... path){
        this.request = type;
        this.fragment = fragment;
        this.json = obj;
        setFragmentPath(path);
        this.useToken = useToken;
        this.xcloudId = xcloudId;
        this.id = ++msg_id;
    }

    /**
     * Like the cloud-id constructor, but xcloudId stays null.
     */
    public VuezoneHttpRequest(REQUEST type, FRAGMENT fragment, JSONObject obj,
                              boolean useToken, String... path){
        this.request = type;
        this.fragment = fragment;
        this.json = obj;
        setFragmentPath(path);
        this.useToken = useToken;
        this.id = ++msg_id;
    }

    /**
     * Leaves token null while useToken stays true.
     */
    public VuezoneHttpRequest(REQUEST type, FRAGMENT fragment, JSONObject obj, String... path){
        this.request = type;
        this.fragment = fragment;
        this.json = obj;
        setFragmentPath(path);
        this.id = ++msg_id;
    }

    /**
     * Array-body constructors never assign json, so getJSONObject returns null.
     */
    public VuezoneHttpRequest(REQUEST request, FRAGMENT fragment,
                              String authToken, JSONArray jsonArray, String... segments) {
        this.request = request;
        this.fragment = fragment;
        this.jsonArray = jsonArray;
        this.token = authToken;
        setFragmentPath(segments);
        this.id = ++msg_id;
    }

    public VuezoneHttpRequest(REQUEST request, FRAGMENT fragment,
                              boolean useToken, JSONArray jsonArray, String... segments) {
        this.request = request;
        this.fragment = fragment;
        this.jsonArray = jsonArray;
        this.json = null;
        this.useToken = useToken;
        setFragmentPath(segments);
        this.id = ++msg_id;
    }

    public enum REQUEST {
        GET, POST, PUT, DELETE
    };

    public enum FRAGMENT {
        login,
        logout,
        mobile,
        locateDeviceV2,
        register,
        ssoregister,
        requestPasswordReset,
        claimDevice,
        claimDeviceV2,
        checkEmailUsage,
        checkAccountUsage,
        wakeup,
        users,
        v2Users, //users path under the /v2 prefix
        user,
        cameras,
        calendar,
        day,
        recording,
        settings,
        json,
        client,
        static_string,
        devicesupport,
        qrcodewifi,
        qrcodelte,
        qrcodeltereset,
        ping,
        devices,
        storage,
        capabilities,
        empty,
        library,
        links
    }

    /**
     * Joins trimmed, non-blank segments, each prefixed with '/'; (" cameras ", "", "123") gives
     * "/cameras/123". A null or empty array leaves any earlier path unchanged, while all-blank
     * segments set it to "". A null element throws NullPointerException at trim.
     */
    public void setFragmentPath(String... path) {
        if (path == null || path.length == 0) {
            return;
        }
        StringBuilder sb = new StringBuilder(32);
        for(String segment : path) {
            segment = segment.trim();
            if (segment.length() > 0) {
                sb.append('/');
                sb.append(segment);
            }
        }
        fullPath = sb.toString();
    }

    public String getFullFragmentPath() {
        // Among the special fragments, only static_string, capabilities, empty and v2Users append
        // the stored segments; the others return a fixed path.
        if(fragment == FRAGMENT.static_string) {
            return  "/static" + (fullPath != null ? fullPath : "");
        } else if(fragment == FRAGMENT.capabilities){
            return  "/resources/capabilities" + (fullPath != null ? fullPath : "");
        }else if(fragment == FRAGMENT.claimDevice){
            return  "/users/devices/claimDevice";
        }else if(fragment == FRAGMENT.claimDeviceV2){
            return  "/users/devices/claimDevice/v2";
        }else if(fragment == FRAGMENT.qrcodewifi){
            return  "/qrcode/wifi";
        }else if(fragment == FRAGMENT.qrcodelte){
            return  "/qrcode/activate/lte";
        }else if(fragment == FRAGMENT.qrcodeltereset){
            return  "/qrcode/reset/lte";
        }else if(fragment == FRAGMENT.empty){
            return  (fullPath != null ? fullPath : "");
        }else if(fragment == FRAGMENT.v2Users){
            return  "/v2/users" + (fullPath != null ? fullPath : "");
        }else if(fragment == FRAGMENT.locateDeviceV2){
            return  "/locateDevice/v2";
        }
        // By default the enum name becomes the first segment: users with path "/123" gives
        // "/users/123". A null fragment passes every check above and throws NullPointerException
        // here.
        return  "/" + fragment.name() + (fullPath != null ? fullPath : "");
    }

    public REQUEST getRequest() {
        return request;
    }

    public FRAGMENT getFragment() {
        return fragment;
    }

    public JSONObject getJSONObject() {
        return json;
    }

    public JSONArray getjsonArray() {
        return jsonArray;
    }

    public final int getMsgId() {
        return id;
    }

    public final void setErrorID(int errID) {
        errorID = errID;
    }

    public final int getErrorID() {
        return errorID;
    }

    /**
     * Set only by the cloud-id constructor; null otherwise.
     */
    public final String getCloudId() {
        return xcloudId;
    }

    public String getRegistrationToken() {
        return registrationToken;
    }

    public void setRegistrationToken(String registrationToken) {
        this.registrationToken = registrationToken;
    }

    public void setParameters(Map<String, String> parameters) {
        // Copies the map, so later changes to the caller's map do not reach this request; a null
        // map throws NullPointerException.
        this.mapParameters = new HashMap<String, String>(parameters);
    }

    public Map<String, String> getParameters() {
        return mapParameters;
    }

    public void addParameter(String key , String value) {
        // Created lazily, so getParameters returns null until a parameter is added or set.
        if( null == mapParameters) {
            mapParameters = new HashMap<>();
        }
        mapParameters.put(key, value);
    }

    public Map<String, String> getHeaders() {
        return mapHeaders;
    }

    public void setHeaders(Map<String, String> headers) {
        // Keeps the caller's map itself, unlike setParameters, so later changes to it show
        // through.
        this.mapHeaders = headers;
    }

    public String getToken() {
        return token;
    }

    public boolean useToken() {
        return useToken;
    }

    /**
     * No constructor sets url or body; both stay null until their setters run.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
