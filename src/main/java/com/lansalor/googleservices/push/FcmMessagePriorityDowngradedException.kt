/*
 * Declares an exception with a fixed message about downgraded FCM message priority.
 */
package com.lansalor.googleservices.push

class FcmMessagePriorityDowngradedException : Exception("FCM message priority downgraded") {
}
