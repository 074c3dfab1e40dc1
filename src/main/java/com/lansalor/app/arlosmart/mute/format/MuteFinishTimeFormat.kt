package com.lansalor.app.arlosmart.mute.format

import java.util.Date

/**
 * Text for when muted notifications come back on.
 */
interface MuteFinishTimeFormat {
    fun format(finishDate: Date): String
}
