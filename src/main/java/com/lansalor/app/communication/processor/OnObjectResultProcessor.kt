/*
 * Specializes the generic result processor to a JSON object that may be null.
 */
package com.lansalor.app.communication.processor

import org.json.JSONObject

interface OnObjectResultProcessor : OnResultProcessor<JSONObject?>
