package com.lansalor.feature.escalated.alert.ui.di.subject

/**
 * Escalated Alert subject specific DI graph
 *
 */
interface EscalatedAlertSubjectComponent {
}
