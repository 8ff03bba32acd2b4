package com.selvotix.android.ads.sdk

/**
 * Holds SDK constants; const values are inlined into callers when compiled.
 */
object SelvotixGoogleAndroidAdsSdk {

    /**
     * Analytic event name for an ad impression.
     */
    const val AD_IMPRESSION: String = "ad_impression_py"

}
