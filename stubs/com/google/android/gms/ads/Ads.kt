// Stand-in for Google Mobile Ads core classes: no ad server, loads succeed while the device is online, ads are plain dialogs.
package com.google.android.gms.ads

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

internal fun onMain(block: () -> Unit) {
    Handler(Looper.getMainLooper()).post(block)
}

/** Answers a load on the main thread: with [ad] while the device is online, else with a failure. */
internal fun <T> loadAd(context: Context, callback: AdLoadCallback<T>, ad: () -> T) = onMain {
    val online = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true
    if (online) callback.onAdLoaded(ad()) else callback.onAdFailedToLoad(LoadAdError())
}

/** Shows a dialog standing for a full-screen ad; [onClose] runs once it is dismissed. */
internal fun showAdDialog(activity: Activity, onClose: () -> Unit) {
    AlertDialog.Builder(activity).setTitle("Ad").setPositiveButton("Close", null)
        .setOnDismissListener { onClose() }.show()
}

object MobileAds {
    @JvmStatic
    fun initialize(context: Context, listener: OnInitializationCompleteListener) =
        listener.onInitializationComplete(InitializationStatus())
}

open class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError

class LoadAdError : AdError()

class AdValue(val currencyCode: String, val valueMicros: Long)

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}

class AdapterResponseInfo(val adSourceName: String)

class ResponseInfo {
    val loadedAdapterResponseInfo: AdapterResponseInfo? = null
    val responseExtras = Bundle()
}

abstract class AdLoadCallback<T> {
    open fun onAdLoaded(ad: T) {}
    open fun onAdFailedToLoad(loadAdError: LoadAdError) {}
}

open class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

abstract class AdListener {
    open fun onAdClicked() {}
    open fun onAdClosed() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdImpression() {}
    open fun onAdLoaded() {}
    open fun onAdOpened() {}
}

/** Banner placeholder: grey box with the text "Ad". */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {
    var adListener: AdListener? = null
    val responseInfo: ResponseInfo? = ResponseInfo()

    init {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setOnClickListener { adListener?.onAdClicked() }
    }

    fun setOnPaidEventListener(listener: OnPaidEventListener?) {}

    fun loadAd(request: AdRequest) = onMain { adListener?.run { onAdLoaded(); onAdImpression() } }
}
