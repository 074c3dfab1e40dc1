/*
 * Reports whether processing a file succeeded, giving the resulting path, or failed.
 */
package com.lansalor.app.youtube

interface OnFileProcessedListener {
    fun onSuccess(filePath: String)

    fun onError()
}
