/*
 * Error concealment choices for OpenH264, each paired with an explicit integer value from 0
 * (disabled) through 7, matching declaration order.
 */
package com.lansalor.app.sip.pjsip.codec

internal enum class OpenH264ErrorCorrectionMechanism(val value: Int) {
    ERROR_CON_DISABLE(0),
    ERROR_CON_FRAME_COPY(1),
    ERROR_CON_SLICE_COPY(2),
    ERROR_CON_FRAME_COPY_CROSS_IDR(3),
    ERROR_CON_SLICE_COPY_CROSS_IDR(4),
    ERROR_CON_SLICE_COPY_CROSS_IDR_FREEZE_RES_CHANGE(5),
    ERROR_CON_SLICE_MV_COPY_CROSS_IDR(6),
    ERROR_CON_SLICE_MV_COPY_CROSS_IDR_FREEZE_RES_CHANGE(7);
}
