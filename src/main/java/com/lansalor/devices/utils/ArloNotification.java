/*
 * Holds the parts of one notification: either a ready NotificationCompat builder, or a title and
 * text, plus an optional pending intent and a silent flag. Each constructor fills only its own
 * fields and leaves the others null.
 */
package com.lansalor.devices.utils;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

public class ArloNotification {
    private String title;
    private String text;
    private NotificationCompat.Builder builder;
    private PendingIntent pendingIntent;
    /**
     * Starts false, and only setSilent changes it.
     */
    private boolean isSilent = false;


    public ArloNotification(NotificationCompat.Builder builder) {
        this.builder = builder;
    }

    public ArloNotification(String text) {
        this.text = text;
    }

    public ArloNotification(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public boolean isSilent() {
        return isSilent;
    }

    public void setSilent(boolean silent) {
        isSilent = silent;
    }

    public NotificationCompat.Builder getBuilder() {
        return builder;
    }
}
