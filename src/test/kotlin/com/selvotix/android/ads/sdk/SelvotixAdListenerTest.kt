/*
 * Tests the ad listener factory. Each callback must reach the handler given for it, in call order,
 * and the load error must arrive as its argument. With the analytics logger's impression method as
 * the handler, an impression must record exactly one ad_impression_py event with no parameters.
 */
package com.selvotix.android.ads.sdk

import com.google.android.gms.ads.LoadAdError
import com.selvotix.melodica.AppTestRunner
import com.selvotix.melodica.firebaseEvents
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class SelvotixAdListenerTest {
    @Test
    fun routesEachCallbackToItsHandler() {
        val calls = mutableListOf<Any>()
        // Error passed through the failure callback; the list comparison checks that it arrives as
        // the argument.
        val error = LoadAdError()
        val listener = selvotixAdListener(
            adClicked = { calls += "clicked" }, adClosed = { calls += "closed" }, adFailedToLoad = { calls += it },
            adImpression = { calls += "impression" }, adLoaded = { calls += "loaded" }, adOpened = { calls += "opened" })
        listener.onAdClicked(); listener.onAdClosed(); listener.onAdFailedToLoad(error)
        listener.onAdImpression(); listener.onAdLoaded(); listener.onAdOpened()
        // Each string marks one callback, and their order matches the call order above.
        assertEquals(listOf("clicked", "closed", error, "impression", "loaded", "opened"), calls)
    }

    @Test
    fun impressionHandlerOfTheAnalyticsLoggerLogsAdImpression() {
        // Only the impression handler is given; the other callbacks keep their defaults.
        selvotixAdListener(adImpression = SelvotixGoogleAdsAnalyticsLogger()::logAdImpression).onAdImpression()
        assertEquals(listOf("ad_impression_py" to emptyMap<String, String>()), firebaseEvents())
    }
}
