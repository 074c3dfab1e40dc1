/*
 * Dagger module that binds EmergencyResponseOneTimeCodeParser as the implementation for every
 * request for OneTimeVerificationCodeSmsParser.
 */
package com.lansalor.settings.emergency.di.module

import com.lansalor.app.OneTimeVerificationCodeSmsParser
import com.lansalor.settings.emergency.ui.sms.parser.EmergencyResponseOneTimeCodeParser
import dagger.Binds
import dagger.Module

@Module
internal interface SmsModule {
    @Binds
    fun bindOneTimeVerificationCodeSmsParser(impl: EmergencyResponseOneTimeCodeParser): OneTimeVerificationCodeSmsParser
}
