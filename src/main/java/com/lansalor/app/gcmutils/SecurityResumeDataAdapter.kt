/*
 * Unpacks the worker's input Data into SecurityResumeData, reading the keys that
 * SecurityResumeActionWorker.createWorkerData writes.
 */
package com.lansalor.app.gcmutils

import androidx.work.Data

import com.lansalor.app.gcmutils.SecurityResumeActionWorker.Companion.EXTRA_CREATED_DATE
import com.lansalor.app.gcmutils.SecurityResumeActionWorker.Companion.EXTRA_UNIQUE_ID
import com.lansalor.app.gcmutils.SecurityResumeActionWorker.Companion.EXTRA_UTC_CREATED_DATE
import com.lansalor.base.function.Adapter

class SecurityResumeDataAdapter : Adapter<Data, SecurityResumeData> {

    override fun convert(input: Data): SecurityResumeData {
        // Missing string keys come back as null. A missing or non-long UTC date reads as -1, which
        // isValid ignores, so only a missing unique id makes the result invalid.
        return SecurityResumeData(
            input.getString(EXTRA_UNIQUE_ID),
            input.getString(EXTRA_CREATED_DATE),
            input.getLong(EXTRA_UTC_CREATED_DATE, -1)
        )
    }
}
