// Stand-in for the ad service's MobileAds (not served by any registry here): there is no ad
// service to set up, so initialization completes at once.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context, listener: () -> Unit) {
        listener()
    }
}
