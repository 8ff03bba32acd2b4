package com.selvotix.android.ads.sdk

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

/**
 * Callbacks for AdUnit.
 */
class SelvotixAdListener (
    private val adClicked: () -> Unit = {},
    private val adClosed: () -> Unit = {},
    private val adFailedToLoad: (LoadAdError) -> Unit = {},
    private val adImpression: () -> Unit,
    private val adLoaded: () -> Unit = {},
    private val adOpened: () -> Unit = {}
) : AdListener() {

    /**
     * Called when an ad is clicked.
     */
    override fun onAdClicked() = adClicked()

    /**
     * Called when an ad is closed.
     */
    override fun onAdClosed() = adClosed()

    /**
     * Called when an ad fails to load.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) = adFailedToLoad(adError)

    /**
     * Called when an impression is recorded for an ad.
     */
    override fun onAdImpression() = adImpression()

    /**
     * Called when an ad completes loading.
     */
    override fun onAdLoaded() = adLoaded()

    /**
     * Called when an ad has opened an overlay that covers the screen.
     */
    override fun onAdOpened() = adOpened()

}
