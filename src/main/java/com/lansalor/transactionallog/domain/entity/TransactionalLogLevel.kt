package com.lansalor.transactionallog.domain.entity

/**
 * Severity levels, each mapped one-to-one onto the protobuf LogLevel.
 */
enum class TransactionalLogLevel {
    ERROR,
    WARN,
    INFO,
    DEBUG,
    TRACE
}
