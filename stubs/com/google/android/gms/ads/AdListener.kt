// Stand-in for the ad service's AdListener: the events that the app listens to.
package com.google.android.gms.ads

abstract class AdListener {
    /**
     * The real AdListener also has load and open callbacks.
     */
    open fun onAdClosed() {}
}
