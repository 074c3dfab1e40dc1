package com.lansalor.app.communication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Wrapper for HTTP request.
 * 
 */
public class VuezoneHttpRequest {
	   
	 /**
     * The request type.
     */
	public enum REQUEST { GET, POST, PUT, DELETE }
	/**
	 * The originator fragment.
	 */
	public enum FRAGMENT { 
		/**
		 * Names are used verbatim as URL segments by the default branch of getFullFragmentPath, so
		 * renaming a constant changes the request path.
		 */
		login, logout, mobile,locateDeviceV2,register, ssoregister, requestPasswordReset,claimDevice,claimDeviceV2,checkEmailUsage,checkAccountUsage,wakeup,users,v2Users, user, cameras, calendar, day, recording, settings, json, client, static_string,devicesupport,qrcodewifi,qrcodelte,qrcodeltereset,ping,devices,storage,capabilities,empty,
		library,
        links
	}
	

	// the request
	private REQUEST request;
	private FRAGMENT fragment;
	private JSONObject json;
	private JSONArray jsonArray=null;
	private String token;
	private String xcloudId;
	private int id;
	private String registrationToken;
	private String fullPath;
	private Map<String,String> mapParameters;
	private Map<String,String> mapHeaders;
	private boolean useToken = true;

	/**
	 * Shared by every instance and bumped with a plain pre-increment, so ids rise by one per
	 * request built; the counter is not synchronized across threads.
	 */
	private static int msgId = 0;
	
	private String url;
	private String body;
    int errorID = 0;

	

	/**
	 * The constructor.
	 * 
	 * @param request The request type.
	 * @param fragment The request URI fragment.
	 */
	public VuezoneHttpRequest(REQUEST request, FRAGMENT fragment, JSONObject json, String token, String... path )
	{
		this.request = request;
		this.fragment = fragment;
		this.json = json;
		this.token = token;
		// The path is built before the id is taken; a null or empty path leaves fullPath null,
		// which getFullFragmentPath treats as no suffix.
		setFragmentPath(path);
		id = ++msgId;
	}

    public VuezoneHttpRequest(REQUEST request, FRAGMENT fragment, JSONObject json, boolean useToken, String xcloudId, String... path )
    {
        this.request = request;
        this.fragment = fragment;
        this.json = json;

        // This constructor leaves token null, so callers relying on useToken must supply the token
        // elsewhere.
        setFragmentPath(path);
        this.useToken = useToken;
        this.xcloudId = xcloudId;
        id = ++msgId;
    }
	
	/**
	 * The constructor.
	 * 
	 * @param request The request type.
	 * @param fragment The request URI fragment.
	 */
	public VuezoneHttpRequest(REQUEST request, FRAGMENT fragment, JSONObject json, boolean useToken, String... path )
	{
		this.request = request;
		this.fragment = fragment;
		this.json = json;
		
		setFragmentPath(path);
		this.useToken = useToken;
		id = ++msgId;
	}

	public VuezoneHttpRequest(REQUEST request, FRAGMENT fragment, JSONObject json, String... path )
	{
		this.request = request;
		this.fragment = fragment;
		this.json = json;
		
		setFragmentPath(path);
		id = ++msgId;
	}
	
	/**
	 * The constructor.
	 * 
	 * @param request The request type.
	 * @param fragment The request URI fragment.
	 */
	public VuezoneHttpRequest(REQUEST request, FRAGMENT fragment, String token, JSONArray jsonArray, String... path )
	{
		this.request = request;
		this.fragment = fragment;
		this.jsonArray = jsonArray;
		this.token = token;
		
		setFragmentPath(path);
		id = ++msgId;
	}
	
	/**
	 * The constructor.
	 * 
	 * @param request The request type.
	 * @param fragment The request URI fragment.
	 */
	public VuezoneHttpRequest(REQUEST request, FRAGMENT fragment, boolean useToken, JSONArray jsonArray, String... path )
	{
		this.request = request;
		this.fragment = fragment;
		this.jsonArray = jsonArray;
		this.useToken = useToken;
		this.json = null;
		
		setFragmentPath(path);
		id = ++msgId;
	}
	
	/**
	 * Sets the request URI fragment path.
	 * 
	 * @param path list of path parts.
	 */
	public void setFragmentPath(String...path)
	{
		// Calling again with no parts keeps the previous fullPath rather than clearing it.
		if(path != null && path.length != 0)
		{
			StringBuilder fullPath = new StringBuilder(32);
			for(String part : path)
			{
				// A null element would throw here; blank elements are skipped so no "//" appears,
				// e.g. ("a", " ", "b ") gives "/a/b".
				part = part.trim();
				if(part.length() > 0)
				{
					fullPath.append('/');
					fullPath.append(part);
				}
			}
			this.fullPath = fullPath.toString();
		}
	}
	/**
	 * Returns the request URI fragment path.
	 * 
	 * @return String url.
	 */
	public String getFullFragmentPath()
	{
		//special treatment for static
		if(this.fragment == FRAGMENT.static_string) return "/static" + ((this.fullPath!=null)?this.fullPath:"");

		//special treatment for capabilities
		if(this.fragment == FRAGMENT.capabilities) return "/resources/capabilities" + ((this.fullPath!=null)?this.fullPath:"");

		//other special treatments
		if(this.fragment == FRAGMENT.claimDevice) return "/users/devices/claimDevice";
		// These fixed routes ignore any path passed to the constructor.
		if(this.fragment == FRAGMENT.claimDeviceV2) return "/users/devices/claimDevice/v2";
		if(this.fragment == FRAGMENT.qrcodewifi) return "/qrcode/wifi";
		if(this.fragment == FRAGMENT.qrcodelte) return "/qrcode/activate/lte";
		if(this.fragment == FRAGMENT.qrcodeltereset) return "/qrcode/reset/lte";
		// With the empty fragment the result may be "", not "/", when no path was set.
		if(this.fragment == FRAGMENT.empty) return (this.fullPath!=null)?this.fullPath:"";
		if(this.fragment == FRAGMENT.v2Users) return "/v2/users" + ((this.fullPath!=null)?this.fullPath:"");
		if(this.fragment == FRAGMENT.locateDeviceV2) return "/locateDevice/v2";

		// Default shape is "/" + constant name + path, e.g. fragment users with path ("x") gives
		// "/users/x".
		return "/"+this.fragment.name() + ((this.fullPath!=null)?this.fullPath:"");
	}
	
	/**
	 * Returns the request type.
	 * 
	 * @return The request type.
	 */
	public REQUEST getRequest()
	{
		return this.request;
	}
	
	/**
	 * Returns the request URI fragment.
	 * 
	 * @return The request URI fragment.
	 */
	public FRAGMENT getFragment()
	{	
		return this.fragment;
	}
	
	/**
	 * Returns the JSONObject.
	 * 
	 * @return The JSONObject.
	 */
	public JSONObject getJSONObject()
	{
		return json;
	}
	
	/**
	 * Returns the jsonArray.
	 * 
	 * @return The JSONArray.
	 */
	public JSONArray getjsonArray()
	{
		return jsonArray;
	}
	
	/**
	 * Return the message id.
	 * 
	 * @return The message identifier.
	 */
	public final int getMsgId() {
		return this.id;
	}
	
	/**
	 * Starts at 0 and is only changed through this setter.
	 */
	public final void setErrorID(int id) {
		this.errorID = id;			
	}
	
	public final int getErrorID() {
		return this.errorID;	
	}
	
	
	public final String getCloudId() {
		return this.xcloudId;
	}
	
	/**
	 * Returns the Registration token.
	 * 
	 * @return String.
	 */
	public String getRegistrationToken() {
		return registrationToken;
	}

	/**
	 * Set the registration token.
	 */
	public void setRegistrationToken(String registrationToken) {
		this.registrationToken = registrationToken;
	}

	/**
	 * Set the parameters.
	 */
	public void setParameters(Map<String,String> mapParameters) {
		// A copy is stored, so later changes to the caller's map are not seen; a null argument
		// throws.
		this.mapParameters = new HashMap<String,String>(mapParameters);
	}

	/**
	 * Get the parameters.
	 */
	public Map<String,String> getParameters() {
		return this.mapParameters;
	}
	
	public void addParameter(String key, String value) {
		if(this.mapParameters == null) {
			this.mapParameters = new HashMap<String,String>();
		}
		this.mapParameters.put(key, value);
	}
	
	/**
	 * Get the headers.
	 */
	public Map<String,String> getHeaders() {
		return this.mapHeaders;
	}

	/**
	 * set the headers.
	 */
	public void setHeaders(Map<String, String> mapHeaders) {
		// Unlike setParameters, the caller's map is kept as is and shared.
		this.mapHeaders = mapHeaders;
	}

	/**
	 * Get the token.
	 */
	public String getToken() {
		return this.token;
	}	
	
	public boolean useToken() {
		return useToken;
	}

	String getUrl() {
		return url;
	}

	void setUrl(String url) {
		this.url = url;
	}

	String getBody() {
		return body;
	}

	void setBody(String body) {
		this.body = body;
	}
}
