/*
 * Answers every page's geolocation prompt by granting access to the requesting origin, without
 * retaining the choice, then runs the default handling.
 */
package com.zalvivio.network.car.ui.activity.stroke

import android.webkit.GeolocationPermissions
import android.webkit.WebChromeClient

class GeolocationChromeClient : WebChromeClient() {

    override fun onGeolocationPermissionsShowPrompt(origin: String?, callback: GeolocationPermissions.Callback?) {

        callback!!.invoke(origin, true, false)

        super.onGeolocationPermissionsShowPrompt(origin, callback)
    }
}
