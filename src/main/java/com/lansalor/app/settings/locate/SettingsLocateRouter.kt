/*
 * Turns the locate screen's navigation requests into an external map intent and an in-app web
 * page, launched through the inherited navigator and context.
 */
package com.lansalor.app.settings.locate

import android.content.Intent
import android.net.Uri

import com.lansalor.app.R
import com.lansalor.app.settings.base.SettingsRouter
import com.lansalor.app.settings.device.router.SettingsDeviceRouter
import com.lansalor.devices.camera.CameraInfo
import com.lansalor.web.viewer.WebActivity

class SettingsLocateRouter(
    navigator: SettingsRouter.Navigator,
    device: CameraInfo
) : SettingsDeviceRouter<CameraInfo>(
    navigator,
    device
), SettingsLocateContracts.Router {
    override fun toMaps(mapLabel: String, latitude: Double, longitude: Double) {
        // The geo URI's query holds the coordinates followed by the label in parentheses, so 51.5,
        // -0.12 and "Cam" give geo:0,0?q=51.5,-0.12(Cam), which map apps show as a labelled pin.
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(
                "geo:0,0?q=$latitude" +
                        ",$longitude" + "($mapLabel)"
            )
        )
        navigator.startActivity(intent)
    }

    override fun toGpsKbArticle() {
        // The help article's URL comes from a string resource.
        val url = navigator.context.getString(R.string.gps_locate_kb_article)

        WebActivity.start(context, url)
    }
}
