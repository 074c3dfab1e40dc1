/*
 * The three outputs a router can send call audio to.
 */
package com.lansalor.app.utils.audio

enum class AudioRoute {

    SPEAKER, BLUETOOTH, EARPIECE
}
