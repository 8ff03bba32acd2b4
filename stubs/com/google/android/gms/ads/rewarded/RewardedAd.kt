// Stand-in for Google Mobile Ads' RewardedAd, its load callback and RewardItem: loads succeed while online, show opens a dialog.
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.loadAd
import com.google.android.gms.ads.showAdDialog

class RewardItem

class RewardedAd private constructor() {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    var onPaidEventListener: OnPaidEventListener? = null
    val responseInfo: ResponseInfo? = ResponseInfo()

    /** On close: the reward first, then the dismissal. */
    fun show(activity: Activity, listener: OnUserEarnedRewardListener) = showAdDialog(activity) {
        listener.onUserEarnedReward(RewardItem())
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: RewardedAdLoadCallback) =
            loadAd(context, callback) { RewardedAd() }
    }
}

abstract class RewardedAdLoadCallback : AdLoadCallback<RewardedAd>()
