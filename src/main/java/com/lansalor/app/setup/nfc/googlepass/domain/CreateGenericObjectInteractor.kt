/*
 * Builds the generic pass sent to Google Wallet. It fills either the given object, changing it in
 * place, or a new one. It sets the current user's object id, the configured class, title, logo and
 * colour, and the pass name as header. It then sets the ACTIVE state and a smart tap value.
 */
package com.lansalor.app.setup.nfc.googlepass.domain

import com.lansalor.app.setup.nfc.googlepass.Configuration
import com.lansalor.app.setup.nfc.hasUsers
import com.lansalor.app.setup.nfc.setState
import com.lansalor.devices.setup.nfc.googlepass.GooglePassState
import com.google.api.services.walletobjects.model.GenericObject
import com.google.api.services.walletobjects.model.Image
import com.google.api.services.walletobjects.model.ImageUri
import com.google.api.services.walletobjects.model.LocalizedString
import com.google.api.services.walletobjects.model.TranslatedString

class CreateGenericObjectInteractor(private val passName : String,
                                    private val passObject : GenericObject? = null) {

    operator fun invoke() : GenericObject {
        val obj: GenericObject = passObject ?: GenericObject()

        // Runs before the state is forced to ACTIVE below, so it tests the incoming state; text
        // modules survive only on an object that has users and was already active.
        if (!obj.hasUsers() || obj.state != GooglePassState.ACTIVE.value) {
            obj.textModulesData = emptyList()
        }

        // Create Google Pass object id. For generic pass it has "-maple-nfc-generic" postfix
        obj.id = GetGoogleObjectIdInteractor().invoke()
        obj.classId = Configuration.CLASS_ID

        // Card data
        obj.cardTitle = LocalizedString().apply {
            val cardTitleTranslation = TranslatedString()
            cardTitleTranslation.language = "en-US"
            cardTitleTranslation.value = Configuration.GENERIC_PASS_TITLE
            defaultValue = cardTitleTranslation
        }

        obj.header = LocalizedString().apply {
            val headerTranslation = TranslatedString()
            headerTranslation.language = "en-US"
            headerTranslation.value = passName
            defaultValue = headerTranslation
        }

        obj.logo = Image().apply {
            val imageUri = ImageUri()
            imageUri.uri = Configuration.GENERIC_PASS_LOGO_URL
            sourceUri = imageUri
        }

        obj.hexBackgroundColor = Configuration.GENERIC_PASS_HEX_BACKGROUND_COLOR

        obj.setState(GooglePassState.ACTIVE)


        // Must follow the id assignment, since the smart tap value copies the id, e.g.
        // ISSUER_ID.42-maple-nfc-generic for user 42.
        obj.setSmartTapRedemptionValue(obj.id)

        return obj
    }

}
