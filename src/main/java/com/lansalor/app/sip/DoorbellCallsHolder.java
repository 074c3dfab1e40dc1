/*
 * Keeps a process-wide map from call id to the DoorbellCallHandler running that call. The lazily
 * built singleton creates handlers for new calls and announces them to the connection manager, and
 * each handler removes itself through removeDoorbellCall once deleted.
 */
package com.lansalor.app.sip;

import android.content.Context;

import com.lansalor.app.sip.connectionservice.DoorbellCallConnectionManager;
import com.lansalor.app.utils.AppSingleton;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DoorbellCallsHolder {

    private static DoorbellCallsHolder mInstance;

    private Map<String, DoorbellCallHandler> mDoorbellsCallsMap = new ConcurrentHashMap<>();

    private final Context mContext;

    private DoorbellCallsHolder(Context context) {
        mContext = context.getApplicationContext();
    }
    
    /**
     * Built on first use from the AppSingleton context, and only the application context is kept.
     */
    public static DoorbellCallsHolder getInstance() {
        if (mInstance == null) {
            mInstance = new DoorbellCallsHolder(AppSingleton.getInstance());
        }
        return mInstance;
    }

    public void createAndShowIncomingCall(DoorbellCallInfo callInfo) {
        String key = callInfo.getId();
        DoorbellCallHandler doorbellCallHandler = new DoorbellCallHandler(mContext, callInfo);
        // A second call with the same id replaces the earlier entry in the map.
        mDoorbellsCallsMap.put(key, doorbellCallHandler);

        // The handler is stored before the manager is told, so getDoorbellCallHandler(key) already
        // finds it.
        DoorbellCallConnectionManager.onIncomingCall(mContext, key);
    }

    public DoorbellCallHandler getDoorbellCallHandler(String key) {
        return mDoorbellsCallsMap.get(key);
    }

    public void removeDoorbellCall(DoorbellCallHandler doorbellCallHandler) {
        String key = doorbellCallHandler.getDoorbellCallInfo().getId();
        // The equality check keeps a replaced handler from removing the newer handler stored under
        // the same id.
        if (mDoorbellsCallsMap.containsKey(key) && doorbellCallHandler.equals(mDoorbellsCallsMap.get(key))) {
            mDoorbellsCallsMap.remove(key);
        }
    }
}
