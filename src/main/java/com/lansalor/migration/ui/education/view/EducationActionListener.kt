/*
 * Callback that EducationView uses to report action-button clicks to its host.
 */
package com.lansalor.migration.ui.education.view

interface EducationActionListener {
    fun onAction()
}
