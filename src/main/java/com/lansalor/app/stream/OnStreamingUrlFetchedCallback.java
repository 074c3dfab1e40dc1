/*
 * Callback delivering a fetched streaming URL with its path, parameters, flag and error.
 */
package com.lansalor.app.stream;

public interface OnStreamingUrlFetchedCallback {
	void onStreamingUrlFetched(String streamingUrl, String streamingPath, String streamingParameters, boolean isTangotel, String errorMsg);
}
