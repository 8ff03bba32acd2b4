// Stand-in for Google Mobile Ads' InterstitialAd and its load callback: loads succeed while online, show opens a dialog.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.loadAd
import com.google.android.gms.ads.showAdDialog

class InterstitialAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    val responseInfo: ResponseInfo? = ResponseInfo()

    fun show(activity: Activity) = showAdDialog(activity) { fullScreenContentCallback?.onAdDismissedFullScreenContent() }

    companion object {
        /**
         * The ad unit id and request are ignored here, unlike the SDK, which loads the ad by them.
         */
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            loadAd(context, callback) { InterstitialAd() }
    }
}

abstract class InterstitialAdLoadCallback : AdLoadCallback<InterstitialAd>()
