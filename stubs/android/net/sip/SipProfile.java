// Stand-in for android.net.sip (removed from the SDK): a SIP address with its password.
package android.net.sip;

import java.text.ParseException;

public class SipProfile {

    private final String userName;
    private final String domain;
    private final String password;

    private SipProfile(String userName, String domain, String password) {
        this.userName = userName;
        this.domain = domain;
        this.password = password;
    }

    public String getUriString() {
        return "sip:" + userName + "@" + domain;
    }

    public static class Builder {

        private final String userName;
        private final String domain;
        private String password;

        public Builder(String userName, String serverDomain) throws ParseException {
            // Only nulls fail here; the platform builder also parses both into a SIP URI, throwing
            // ParseException if that fails.
            if (userName == null || serverDomain == null) {
                throw new ParseException("missing user name or domain", 0);
            }
            this.userName = userName;
            this.domain = serverDomain;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public SipProfile build() {
            return new SipProfile(userName, domain, password);
        }
    }
}
