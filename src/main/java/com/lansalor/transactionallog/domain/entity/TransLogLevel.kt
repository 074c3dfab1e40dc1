/*
 * Severity levels for log events, listed from most to least severe.
 */
package com.lansalor.transactionallog.domain.entity

enum class TransLogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE,
}
