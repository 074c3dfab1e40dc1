/*
 * Holds the content of one notification, either a ready NotificationCompat.Builder or a title and
 * text, plus an optional PendingIntent and a silent flag that default to null and false, all read
 * back through getters.
 */
package com.lansalor.app.utils;

import android.app.PendingIntent;

import androidx.core.app.NotificationCompat;

public class ArloNotification {
	
	private String title;
	private String text;
	private PendingIntent pendingIntent;
    private boolean isSilent = false;
	private NotificationCompat.Builder builder;

	/**
	 * A builder-based instance leaves title and text null, and the string constructors leave
	 * builder null, so getters return null for any part the constructor did not set.
	 */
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

    public void setSilent(boolean isSilent) {
        this.isSilent = isSilent;
    }

	public NotificationCompat.Builder getBuilder() {
		return builder;
	}
}
