/*
 * Contract for anything that can hand out a SecurityModule.
 */
package com.lansalor.app.security

interface SecurityModuleProvider {

    val securityModule: SecurityModule

}
