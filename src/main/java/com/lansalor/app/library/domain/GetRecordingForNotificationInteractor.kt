/*
 * Fetches the recordings linked to a notification through HttpApi and hands them to callback as
 * DayRecordingItem objects, or passes a message to errorCallback. The response's library array is
 * parsed item by item inside onSuccess. A null result, a parsing error and an empty output are all
 * sent through the same onFailure, so errorCallback gets them too. The request is wrapped in
 * CancellableAsyncTask so the caller can cancel it.
 */
package com.lansalor.app.library.domain

import com.lansalor.app.communication.HttpApi
import com.lansalor.app.communication.async.CancellableAsyncTask
import com.lansalor.app.recordings.DayRecordingItem
import com.lansalor.base.async.Cancellable
import com.lansalor.app.communication.processor.OnResultProcessor
import com.lansalor.logger.ArloLog
import org.json.JSONObject

class GetRecordingForNotificationInteractor(
    private val collapseId:String,
    private val recordingId:String,
    private val callback: (List<DayRecordingItem>) -> Unit,
    private val errorCallback: (msg:String) -> Unit){

    companion object {
        val TAG = GetRecordingForNotificationInteractor::class.simpleName!!
    }
    operator fun invoke(): Cancellable {

        val cancellable = HttpApi.getInstance().getRecordingsByRecordingId(collapseId,recordingId,object :
            OnResultProcessor<JSONObject?> {
            override fun onSuccess(result: JSONObject?) {
                try {
                    if(result == null){
                        // -1 is the code passed for every failure this method detects itself.
                        onFailure(-1,"result is null")
                        return
                    }

                    val libraryArray = result.getJSONArray("library")
                    val output = ArrayList<DayRecordingItem>()
                    for (i in 0 until libraryArray.length()) {
                        val requestObject: JSONObject = libraryArray.getJSONObject(i)
                        // Empty objects are skipped with a warning instead of producing a blank
                        // item.
                        if (requestObject.length() == 0) {
                            ArloLog.w(TAG, "Empty recording object.")
                            continue
                        }
                        // Both ids keep only the text before the first "!", so "abc!x" becomes
                        // "abc", and an id without "!" stays as it is. The JSON object is edited
                        // in place before DayRecordingItem parses it.
                        if (requestObject.has("uniqueId")) {
                            val tok = requestObject.getString("uniqueId")
                            requestObject.put("uniqueId", tok.substringBefore("!"))
                        }
                        if (requestObject.has("deviceId")) {
                            val tok = requestObject.getString("deviceId")
                            requestObject.put("deviceId", tok.substringBefore("!"))
                        }
                        val dayRecordingItem = DayRecordingItem().apply { parseJsonResponseObject(requestObject) }

                        output.add(dayRecordingItem)
                    }
                    // An array that is empty or holds only empty objects is reported as an error,
                    // never as an empty list.
                    if(output.isEmpty()){
                        onFailure(-1,"No recordings available.")
                        return
                    }
                    callback.invoke(output)
                } catch (e: Exception) {
                    onFailure(-1,e.toString())
                }
            }

            override fun onFailure(code: Int, error: String?) {
                // A null error becomes an empty string for both the log and errorCallback.
                ArloLog.w(TAG,error ?: "")
                errorCallback.invoke(error ?: "")
            }

        })

        return CancellableAsyncTask(cancellable)
    }
}
