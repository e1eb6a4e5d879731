// Stand-in for the ad service's InterstitialAd: no ad is fetched or drawn. A loaded ad that is
// shown counts as shown and closes at once through its listener; each show needs a new load.
package com.google.android.gms.ads

import android.content.Context
import android.util.Log

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    private var loaded = false

    fun loadAd(request: AdRequest) {
        // Loaded at once, with no onAdLoaded call, unlike the real asynchronous load.
        loaded = true
        Log.i(TAG, "Ad loaded: $adUnitId")
    }

    fun show() {
        if (!loaded) return
        loaded = false
        Log.i(TAG, "Ad shown: $adUnitId")
        adListener?.onAdClosed()
    }

    private companion object {
        const val TAG = "InterstitialAd"
    }
}
