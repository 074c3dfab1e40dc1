/*
 * Exposes a shared helper of environment hooks. In debug builds, addLogCatIfNeed attaches a Logcat
 * appender to a logback logger. Every mask method returns its string argument unchanged, and
 * isSslEnabled returns the supplied default. init, savedPrivatePreferences, sendRequestIfNeed and
 * setCertificatesTrustManagerIfNeeded have empty bodies.
 */
package com.alveria.util;

import android.content.Context;
import android.net.SSLCertificateSocketFactory;
import android.util.Log;

import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.android.LogcatAppender;
import ch.qos.logback.classic.encoder.PatternLayoutEncoder;

import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import calleren.pingidentity.com.BuildConfig;

public class EnvironmentProxyHelper {

    // Singleton
    public static final EnvironmentProxyHelper instance = new EnvironmentProxyHelper();

    private final String TAG;

    public EnvironmentProxyHelper() {
        TAG = "EnvironmentProxyHelper";
    }

    /**
     * Returns the eagerly created shared instance, although the public constructor still allows
     * other instances.
     */
    public static EnvironmentProxyHelper getInstance() {
        return instance;
    }

    public void init() {

    }

    /**
     * Ignores the context, so the caller's default alone decides the result.
     */
    public boolean isSslEnabled(Context context, boolean defaultValue) {
        return defaultValue;
    }

    /**
     * Does nothing in release builds; in debug builds adds a Logcat appender that formats with
     * logPattern.
     */
    public void addLogCatIfNeed(LoggerContext loggerContext, Logger mainLogger, String logPattern) {
        if (BuildConfig.DEBUG) {
            Log.i(TAG, "Adding LogCat to logging output");
            LogcatAppender logCatAppender = new LogcatAppender();
            logCatAppender.setContext(loggerContext);
            PatternLayoutEncoder logCatPatternLayoutEncoder = new PatternLayoutEncoder();
            logCatPatternLayoutEncoder.setContext(loggerContext);
            logCatPatternLayoutEncoder.setPattern(logPattern);
            // The encoder is started before it is handed to the appender, and the appender is
            // started before it is added, because logback only emits through started components.
            logCatPatternLayoutEncoder.start();
            logCatAppender.setEncoder(logCatPatternLayoutEncoder);
            logCatAppender.start();
            mainLogger.addAppender(logCatAppender);
        }
    }

    /**
     * The context is unused, and none of the declared exceptions are thrown by this body.
     */
    public String maskPrivateKey(Context context, String privateKey) throws NoSuchAlgorithmException, InvalidKeySpecException {
        return privateKey;
    }

    public String maskSignature(Context context, String strToSign) throws UnsupportedEncodingException {
        return strToSign;
    }

    public String maskOtp(Context context, String mffaSession) {
        return mffaSession;
    }

    public String maskHierPartOfUrl(Context context, String url) {
        return url;
    }

    public void savedPrivatePreferences(final Context context) {

    }

    public void sendRequestIfNeed(Context context, UnknownHostException ex) {

    }

    public void setCertificatesTrustManagerIfNeeded(SSLCertificateSocketFactory sslCertificateSocketFactory) {

    }

}
