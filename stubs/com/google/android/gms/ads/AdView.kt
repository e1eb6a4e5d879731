// Stand-in for the ad service's banner AdView: a plain view where the banner would be.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(request: AdRequest) {
        // Only logs; the real AdView fetches and draws a banner.
        Log.i("AdView", "Banner loaded")
    }
}
