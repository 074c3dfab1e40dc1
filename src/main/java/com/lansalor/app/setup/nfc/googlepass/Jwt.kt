package com.lansalor.app.setup.nfc.googlepass

/** Holds the signed JWT used to save a pass to Google Wallet. */
data class Jwt(var signedJwtToken: String)
