package syvania.util;

import android.util.Base64;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.JWSVerifier;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.RSASSASigner;
import com.nimbusds.jose.crypto.RSASSAVerifier;

import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import syvania.beans.CommonRequest;

/**
 * Utility class that provide easy sign and verify operation on messages.
 */
public class JWSUtil {

    private static final Logger logger = LoggerFactory.getLogger(JWSUtil.class);
    public final static String jwtKey = "jwt";

    public static String signMessage(CommonRequest commonRequest, PrivateKey privateKey) throws JOSEException {
        String messageToSign = addSignatureToBody(commonRequest);
        return signMessage(messageToSign, privateKey);
    }

    public static String signMessage(String messageToSign, PrivateKey privateKey) throws JOSEException {
        JWSSigner signer = new RSASSASigner((RSAPrivateKey) privateKey);

        // Prepare JWS object with simple string as payload
        JWSObject jwsObject = new JWSObject(
                new JWSHeader.Builder(JWSAlgorithm.RS256).build(),
                new Payload(messageToSign));

        // Compute the RSA signature
        jwsObject.sign(signer);
        return jwsObject.serialize();
    }

    public static String verifyAndParseJwtMessage(String jwtBody, PublicKey publicKey) throws UnsupportedEncodingException, ParseException, JOSEException {
        if (publicKey == null) {
            throw new JOSEException("Public key is missing, cannot verify signature");
        }
        if (publicKey != null) {

            // Parse the JWS object from a URL-safe string
            JWSObject jwsObject = JWSObject.parse(jwtBody);

            // Verify with public RSA key
            JWSVerifier verifier = new RSASSAVerifier((RSAPublicKey) publicKey);
            if (jwsObject.verify(verifier)) {
                logger.info("verifyAndParseJwtMessage verification succeeded");
            } else {
                logger.error("Signature verification failed. jwtMessage=" + jwtBody);
                throw new JOSEException("Signature verification failed");
            }
        }
        String body = getBodyFromJwt(jwtBody); // body
        String jwt = decodeUnsignedJwtBody(body); // decoded jwt body. after base64 decoding
        String msgStr = normalizeMessageToOldView(jwt); // wrapped under a "body" key
        return msgStr;
    }

    private static String normalizeMessageToOldView(String jwt) {
        JSONObject json = new JSONObject();
        JSONObject jwtJson = null;
        try {
            jwtJson = new JSONObject(jwt);
            json.put("body", jwtJson);
        } catch (JSONException e) {
            logger.error("message=\"Exception in normalizeMessageToOldView\"", e);
        }
        return json.toString();
    }

    private static String addSignatureToBody(CommonRequest commonRequest) {
        JSONObject jsonBody;
        try {
            jsonBody = new JSONObject(commonRequest.getBody());
            return jsonBody.toString();
        } catch (JSONException e) {
            logger.error("message=\"Exception addSignatureToBody\"", e);
        }
        return null;
    }

    public static String getBodyFromJwt(String jwtBody) {
        // A simple parsing - the jwt body is what is between the first dot to the last dot
        String body = jwtBody.substring(jwtBody.indexOf(".") + 1, jwtBody.lastIndexOf(".")); // jwt body (base64 encoded)
        return body;
    }

    static String decodeUnsignedJwtBody(String body) throws UnsupportedEncodingException {
        // apply Base64 decoding
        byte[] bodyBytes = Base64.decode(body, Base64.URL_SAFE);
        // back from body bytes to a string representation
        return new String(bodyBytes, "UTF-8");
    }
}
