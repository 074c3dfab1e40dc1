/*
 * Specializes the generic result processor to callbacks receiving a JSON array.
 */
package com.lansalor.app.communication.processor

import org.json.JSONArray

interface OnArrayResultProcessor : OnResultProcessor<JSONArray>
