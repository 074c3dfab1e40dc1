/*
 * Holds the connection details of a SIP stream, all set through the full constructor. Only the id
 * can change afterwards; the no-argument constructor leaves the strings null, the port 0 and both
 * flags false.
 */
package com.lansalor.app.stream.sip;

public class SipStreamingInfo {


    private String id;
    private String calleeUri;
    private String domain;
    private int port;
    private String conferenceId;
    private String password;


    private boolean isFailed = false;
    private boolean isRegistered = false;

    public SipStreamingInfo(){
    }

    public SipStreamingInfo(String id, String calleeUri, String domain, int port, String conferenceId, String password) {
        this.id = id;
        this.calleeUri = calleeUri;
        this.domain = domain;
        this.port = port;
        this.conferenceId = conferenceId;
        this.password = password;
    }

    public String getId() {
        return id;
    }

    /**
     * The only setter, so an instance made with the empty constructor can carry an id but no other
     * details.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCalleeUri() {
        return calleeUri;
    }

    public String getDomain() {
        return domain;
    }


    public int getPort() {
        return port;
    }

    public String getConferenceId() {
        return conferenceId;
    }

    public String getPassword() {
        return password;
    }


}
