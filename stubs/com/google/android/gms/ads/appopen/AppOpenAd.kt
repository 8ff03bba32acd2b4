// Stand-in for Google Mobile Ads' AppOpenAd: loads succeed while online, show opens a dialog.
package com.google.android.gms.ads.appopen

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.loadAd
import com.google.android.gms.ads.showAdDialog

/**
 * The flag is ignored in this stub, unlike the SDK, which applies it when the ad shows.
 */
class AppOpenAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    val responseInfo: ResponseInfo? = ResponseInfo()

    fun setImmersiveMode(immersiveModeEnabled: Boolean) {}

    private var onPaidEventListener: OnPaidEventListener? = null

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {
        onPaidEventListener = listener
    }

    fun show(activity: Activity) = showAdDialog(activity) { fullScreenContentCallback?.onAdDismissedFullScreenContent() }

    abstract class AppOpenAdLoadCallback : AdLoadCallback<AppOpenAd>()

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) =
            loadAd(context, callback) { AppOpenAd() }
    }
}
